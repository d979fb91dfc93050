/*
 * Shows a fixed list of views as ViewPager pages, one view per page. A view is added to the pager
 * when its page is created and removed when the page is destroyed. The view itself serves as the
 * page's key, so isViewFromObject is an identity check.
 */
package com.alnoVo.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

/**
 * Pages of pictures, each page its own view.
 */
public class ImageSliderAdapter extends PagerAdapter {
    private final ArrayList<? extends View> views;

    public ImageSliderAdapter(ArrayList<? extends View> views) {
        // The list is kept, not copied; the pager must be notified if it changes.
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public Object instantiateItem(View pager, int position) {
        ((ViewPager) pager).addView(views.get(position));
        // Adding a view that already has a parent throws, so each view may belong only to this
        // page. The view is returned as the page's key.
        return views.get(position);
    }

    @Override
    public void destroyItem(View pager, int position, Object view) {
        ((ViewPager) pager).removeView((View) view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
