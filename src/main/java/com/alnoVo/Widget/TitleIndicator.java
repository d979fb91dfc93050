/*
 * Builds one equal-width title per TabInfo in init, restyles all the titles in onSwitched, and
 * draws a sliding underline in onDraw from the pager's scroll offset. The strip does not register
 * on the pager, so the pager's listener must forward page changes to onSwitched and scroll offsets
 * to onScrolled. onClick, onSwitched and reset use the tabs and pager stored by init, so init must
 * run first.
 */
package com.alnoVo.Widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * The title strip of a tab pager: one title per tab, the current one marked and underlined; a
 * tap shows that tab. A tab with tips shows a dot until reset.
 */
public class TitleIndicator extends LinearLayout implements View.OnClickListener {
    private List tabs;
    private ViewPager pager;
    private int current;
    private int scrollOffset;
    private final Paint linePaint = new Paint();

    public TitleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // LinearLayout skips onDraw by default; without this call the underline would never be
        // drawn.
        setWillNotDraw(false);
        linePaint.setColor(0xFF2E7D32);
    }

    public void init(int current, List tabs, ViewPager pager) {
        this.tabs = tabs;
        this.pager = pager;
        removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            TextView title = new TextView(getContext());
            title.setGravity(Gravity.CENTER);
            // The tag holds the tab index that onClick hands to the pager.
            title.setTag(i);
            title.setOnClickListener(this);
            // Width 0 with weight 1 shares the strip evenly among the tabs.
            addView(title, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        onSwitched(current);
    }

    @Override
    public void onClick(View v) {
        pager.setCurrentItem((Integer) v.getTag());
    }

    public void onSwitched(int position) {
        current = position;
        // Loops over the child views but reads tabs by the same index, so tabs needs at least as
        // many entries as there are titles.
        for (int i = 0; i < getChildCount(); i++) {
            TabInfo tab = (TabInfo) tabs.get(i);
            TextView title = (TextView) getChildAt(i);
            // The dot is part of the text, so only restyling the titles removes it.
            title.setText(tab.hasTips ? tab.title + " ●" : tab.title);
            title.setSelected(i == position);
            title.setTextColor(i == position ? 0xFF2E7D32 : 0xFF757575);
        }
        invalidate();
    }

    /** The pager's scroll across all pages, in pixels. */
    public void onScrolled(int offset) {
        scrollOffset = offset;
        invalidate();
    }

    /** Clears the tips of every tab. */
    public void reset() {
        for (Object tab : tabs) {
            ((TabInfo) tab).hasTips = false;
        }
        // Restyles with the current tab so cleared dots disappear at once.
        onSwitched(current);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn before init or before the pager has been measured.
        if (tabs == null || tabs.isEmpty() || pager == null || pager.getWidth() == 0) {
            return;
        }
        float width = getWidth() / (float) tabs.size();
        // E.g. a 720 px strip with 3 tabs gives a 240 px underline; a 1080 px pager with no
        // margin, scrolled 540 px, puts its left edge at 120 px.
        float left = scrollOffset * width / (pager.getWidth() + pager.getPageMargin());
        canvas.drawRect(left, getHeight() - 6, left + width, getHeight(), linePaint);
    }

    /** One tab: its position, title, whether it has tips, and the fragment that shows it. */
    public static class TabInfo implements Parcelable {
        public static final Parcelable.Creator CREATOR = new TabInfoCreator();

        final int index;
        final String title;
        boolean hasTips;
        final Class fragmentClass;

        public TabInfo(int index, String title, boolean hasTips, Class fragmentClass) {
            this.index = index;
            this.title = title;
            this.hasTips = hasTips;
            this.fragmentClass = fragmentClass;
        }

        public TabInfo(int index, String title, Class fragmentClass) {
            this(index, title, false, fragmentClass);
        }

        /**
         * Reads in writeToParcel's order: index, title, hasTips as an int, then the fragment class
         * name.
         */
        public TabInfo(Parcel in) {
            index = in.readInt();
            title = in.readString();
            hasTips = in.readInt() != 0;
            Class read = null;
            try {
                // An unknown class name leaves fragmentClass null.
                read = Class.forName(in.readString());
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            fragmentClass = read;
        }

        public String getTitle() {
            return title;
        }

        public Class getFragmentClass() {
            return fragmentClass;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeInt(index);
            out.writeString(title);
            out.writeInt(hasTips ? 1 : 0);
            // fragmentClass must be non-null to be written.
            out.writeString(fragmentClass.getName());
        }
    }
}
