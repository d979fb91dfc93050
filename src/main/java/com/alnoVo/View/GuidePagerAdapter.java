package com.alnoVo.View;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

/**
 * Each page's key object is its View itself, which is why isViewFromObject compares identity.
 * Views are added to and removed from the pager by position.
 */
class GuidePagerAdapter extends PagerAdapter {
	final ArrayList pageViews;
	final GuideActivity activity;
	GuidePagerAdapter(GuideActivity activity, ArrayList pageViews) {
		this.activity = activity;
		this.pageViews = pageViews;
	}

	@Override
	public Object instantiateItem(View paramView, int paramInt) {
		((ViewPager) paramView)
				.addView((View) this.pageViews.get(paramInt));
		return this.pageViews.get(paramInt);
	}

	@Override
	public void destroyItem(View paramView, int paramInt, Object paramObject) {
		((ViewPager) paramView)
				.removeView((View) this.pageViews.get(paramInt));
	}

	@Override
	public boolean isViewFromObject(View paramView, Object paramObject) {
		return paramView == paramObject;
	}

	@Override
	public int getCount() {
		return this.pageViews.size();
	}
}
