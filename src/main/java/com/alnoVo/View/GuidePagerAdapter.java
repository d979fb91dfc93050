/*
 * Pages the guide screen through a fixed list of prepared views: each page is added to the pager
 * when needed and removed when dropped.
 */
package com.alnoVo.View;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

class GuidePagerAdapter extends PagerAdapter {
	final ArrayList pageViews;
	final GuideActivity activity;
	GuidePagerAdapter(GuideActivity activity, ArrayList pageViews) {
		this.activity = activity;
		this.pageViews = pageViews;
	}

	@Override
	public Object instantiateItem(View view, int position) {
		((ViewPager) view)
				.addView((View) this.pageViews.get(position));
		// The page view itself serves as the page's key object.
		return this.pageViews.get(position);
	}

	@Override
	public void destroyItem(View view, int position, Object object) {
		((ViewPager) view)
				.removeView((View) this.pageViews.get(position));
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Works by identity because instantiateItem returns the same view it added.
		return view == object;
	}

	@Override
	public int getCount() {
		return this.pageViews.size();
	}
}
