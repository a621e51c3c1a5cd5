/*
 * Pages through image viewer items, building each page from the item's own layout and caching the
 * built view by position. On the first visit the layout is inflated, the item binds its child
 * views, and it is then refreshed with its poster URL, position and total count. Later visits
 * reuse the cached view and only refresh it. destroyItem detaches a view from the pager but leaves
 * it in the map, so returning to a page skips inflation.
 */
package com.iflytek.ichang.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.ichang.listitem.ImageViewerItem;

import java.util.HashMap;
import java.util.List;

public class PicturePagerAdapter extends PagerAdapter {
	/**
	 * Built page views keyed by position; entries are only added, never removed, so each position
	 * is inflated at most once during the adapter's life.
	 */
	private HashMap<Integer, View> loadedViews;
	private List<ImageViewerItem> pictures;
	private Context context;

	public PicturePagerAdapter(Context context, List<ImageViewerItem> pictures) {
		this.context = context;
		this.pictures = pictures;
		loadedViews = new HashMap<Integer, View>();
	}

	@Override
	public int getCount() {
		return pictures.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// With an empty list there is nothing to remove.
		if (pictures.size() == 0)
			return;
		if (loadedViews.containsKey(position)) {
			container.removeView(loadedViews.get(position));
		}
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	@Override
	public Object instantiateItem(View container, int position) {
		// An empty list gives no page.
		if (pictures.size() == 0)
			return null;
		View view = loadedViews.get(position);
		ImageViewerItem item = pictures.get(position);
		if (view == null) {
			view = LayoutInflater.from(context).inflate(item.layoutId(), null);
			item.inflateUI(view);
			item.refreshItem(item.posterUrl, position, pictures.size());
			loadedViews.put(position, view);
		} else {
			item.refreshItem(item.posterUrl, position, pictures.size());
		}
		((ViewPager) container).addView(view, 0);
		return view;
	}

}
