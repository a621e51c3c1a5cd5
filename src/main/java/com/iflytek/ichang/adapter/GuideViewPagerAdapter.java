/*
 * Shows a fixed list of pre-built views as ViewPager pages, with each view acting as its own page
 * key so isViewFromObject compares by identity. The public views list is read on every call, so
 * any change to its size must be followed by notifyDataSetChanged, as PagerAdapter requires.
 */
package com.iflytek.ichang.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 引导页面的ViewPager适配器
 */
public class GuideViewPagerAdapter extends PagerAdapter {

	public List<View> views;

	public GuideViewPagerAdapter(List<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		((ViewPager) container).addView(views.get(position), 0);
		return views.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position));
	}
}
