/*
 * Builds one fragment per tab of a detail screen and gives them to a ViewPager by position.
 * prepare turns each TitleIndicator.TabInfo into a fragment of that tab's class, and every
 * fragment gets the same argument Bundle. Pages exist only after prepare: before it, or after
 * reset, getCount is 0 and the pager shows nothing.
 */
package com.alnoVo.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.alnoVo.Widget.TitleIndicator;

import java.util.ArrayList;

/**
 * The fragments of a detail screen's tabs.
 */
public class DetailPagerAdapter extends FragmentPagerAdapter {
    private final FragmentActivity activity;
    /**
     * Untyped; prepare casts each element to TitleIndicator.TabInfo.
     */
    private final ArrayList tabs;
    /**
     * This one Bundle is handed to every tab's fragment.
     */
    private final android.os.Bundle args;
    private final ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    public DetailPagerAdapter(FragmentActivity activity, FragmentManager manager, ArrayList tabs, android.os.Bundle args) {
        super(manager);
        this.activity = activity;
        this.tabs = tabs;
        this.args = args;
    }

    /** Creates the fragment of each tab. */
    public void prepare() {
        // Clearing first lets prepare run again without doubling the pages; with three tabs, a
        // second call still leaves three fragments.
        fragments.clear();
        for (Object tab : tabs) {
            // Fragment.instantiate creates the fragment by class name through its no-argument
            // constructor and sets args as its arguments.
            fragments.add(Fragment.instantiate(activity, ((TitleIndicator.TabInfo) tab).getFragmentClass().getName(), args));
        }
    }

    /** Drops the fragments, so that the next screen makes its own. */
    public void reset() {
        fragments.clear();
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when its FragmentManager holds no fragment for the
        // position yet; an index past the prepared list throws.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
