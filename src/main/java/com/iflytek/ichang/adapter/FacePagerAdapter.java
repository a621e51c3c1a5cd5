/*
 * Shows a list of face panels as ViewPager pages, one panel per page. instantiateItem asks a panel
 * to build its view from the container, its position and the total page count, inserts that view
 * into the pager, and returns the panel's getPanelView result as the page key. isViewFromObject
 * compares that key to pager children by identity, and destroyItem removes the same panel view.
 */
package com.iflytek.ichang.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.ichang.listitem.FacePanel;
import com.iflytek.ichang.utils.EmptyUtils;

import java.util.List;

public class FacePagerAdapter extends PagerAdapter {
	private List<FacePanel> panels;

	public FacePagerAdapter(List<FacePanel> panels) {
		this.panels = panels;
	}

	@Override
	public int getCount() {
		return panels.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removal is skipped when the position is no longer inside the panel list.
		if (EmptyUtils.size(panels) > position) {
			container.removeView(panels.get(position).getPanelView());
		}
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	@Override
	public Object instantiateItem(View container, int position) {
		// An empty list yields no page object.
		if (panels.size() == 0)
			return null;

		ViewPager pager = (ViewPager) container;

		pager.addView(panels.get(position).getView(container, position, panels.size()), 0);

		return panels.get(position).getPanelView();
	}
}
