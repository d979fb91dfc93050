/*
 * Rebuilds TitleIndicator.TabInfo objects from a Parcel for Android's Parcelable machinery,
 * through the raw Creator interface, which returns Object.
 */
package com.alnoVo.Widget;

import android.os.Parcel;
import android.os.Parcelable;

final class TabInfoCreator implements Parcelable.Creator
{
    public TitleIndicator.TabInfo createTabInfo(Parcel parcel)
    {
        // Reading the fields is left to TabInfo's Parcel constructor, which has to read them in
        // the order they were written.
        return new TitleIndicator.TabInfo(parcel);
    }

    public TitleIndicator.TabInfo[] newTabInfoArray(int size)
    {
        // The slots of the returned array start out null, and the caller fills them.
        return new TitleIndicator.TabInfo[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel)
    {
        return createTabInfo(parcel);
    }

    @Override
    public Object[] newArray(int size)
    {
        return newTabInfoArray(size);
    }
}
