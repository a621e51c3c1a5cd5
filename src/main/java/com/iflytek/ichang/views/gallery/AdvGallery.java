/*
 * Turns a URL list into an endless banner strip. With more than one image, the adapter claims
 * Integer.MAX_VALUE items and maps each position back by modulo. start schedules a self-reposting
 * Runnable that simulates a right key press, and stop or detaching from the window removes it.
 */
package com.iflytek.ichang.views.gallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页广告轮播: 图片循环显示, start 后每隔几秒自动翻到下一张.
 * 点击回调的位置可能超过图片数, 使用方对图片数取模.
 */
@SuppressWarnings("deprecation")
public class AdvGallery extends Gallery {

	private static final long AUTO_PLAY_INTERVAL = 4000;

	private final List<String> imageUrls = new ArrayList<String>();
	private final BannerAdapter bannerAdapter = new BannerAdapter();
	private boolean playing = false;

	private final Runnable nextPage = new Runnable() {
		@Override
		public void run() {
			// The Runnable reposts only while playing with two or more images, so the loop ends
			// once either condition fails.
			if (playing && imageUrls.size() > 1) {
				onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
				postDelayed(this, AUTO_PLAY_INTERVAL);
			}
		}
	};

	public AdvGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		setAdapter(bannerAdapter);
	}

	public final void setImageUrls(List<String> urls) {
		imageUrls.clear();
		if (urls != null) {
			imageUrls.addAll(urls);
		}
		bannerAdapter.notifyDataSetChanged();
		// Starts in the middle so the banners can be scrolled both ways.
		if (imageUrls.size() > 1) {
			int middle = Integer.MAX_VALUE / 2;
			// Aligns the start position to a multiple of the list size so the first image shows;
			// with 5 images, 1073741823 - 3 gives 1073741820.
			setSelection(middle - middle % imageUrls.size());
		}
	}

	public final void start() {
		// Clearing first keeps a repeated start from queueing a second Runnable.
		stop();
		playing = true;
		postDelayed(nextPage, AUTO_PLAY_INTERVAL);
	}

	public final void stop() {
		playing = false;
		removeCallbacks(nextPage);
	}

	@Override
	protected void onDetachedFromWindow() {
		stop();
		super.onDetachedFromWindow();
	}

	private final class BannerAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// With one image or none the count is exact, so a single banner does not loop and an
			// empty list shows nothing.
			return imageUrls.size() > 1 ? Integer.MAX_VALUE : imageUrls.size();
		}

		@Override
		public Object getItem(int position) {
			return imageUrls.get(position % imageUrls.size());
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The adapter only ever creates ImageViews, so this cast holds for recycled views.
			ImageView imageView = (ImageView) convertView;
			if (imageView == null) {
				imageView = new ImageView(parent.getContext());
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			}
			ImageLoader.getInstance().displayImage((String) getItem(position), imageView);
			return imageView;
		}
	}
}
