package com.alnoVo.Widget;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Raw Parcelable.Creator for TitleIndicator.TabInfo.
 */
final class TabInfoCreator implements Parcelable.Creator
{
    public TitleIndicator.TabInfo createTabInfo(Parcel paramParcel)
    {
        return new TitleIndicator.TabInfo(paramParcel);
    }

    public TitleIndicator.TabInfo[] newTabInfoArray(int paramInt)
    {
        return new TitleIndicator.TabInfo[paramInt];
    }

    @Override
    public Object createFromParcel(Parcel paramParcel)
    {
        return createTabInfo(paramParcel);
    }

    /**
     * Returns an actual TabInfo array, so callers can cast the result to TabInfo[].
     */
    @Override
    public Object[] newArray(int paramInt)
    {
        return newTabInfoArray(paramInt);
    }
}
