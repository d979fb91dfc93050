/*
 * Supplies InfoView's ViewPager with a fixed list of page views: each page is added to the pager
 * when instantiated and removed when destroyed, and the view itself serves as the page key.
 */
package com.alnoVo.DanMuKu.View;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

class InfoPagerAdapter extends PagerAdapter
{
	final InfoView owner;
	final ArrayList views;
	final ArrayList titles;

	InfoPagerAdapter(InfoView view, ArrayList tViews, ArrayList tTitles)//view表示这个适配器的InfoView对象，tViews表示各页的视图列表
	{
		owner = view;
		views = tViews;
		titles = tTitles;
	}

	@Override
	public Object instantiateItem(View collection, int position)//用于初始化每个item
	{
		((ViewPager) collection).addView((View) views.get(position));//将视图加载到当前的ViewPager对象中

		return views.get(position);
	}

	@Override
	public void destroyItem(View container, int position, Object object)
	{
		((ViewPager) container).removeView((View)views.get(position));
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		// The identity check works because instantiateItem returns the same view it added.
		return view == object;
	}

	@Override
	public int getCount()
	{
		return views.size();
	}
}
