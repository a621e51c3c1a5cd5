/*
 * Pages through a list of image URLs, giving each page a zoomable photo view loaded through
 * Universal Image Loader. instantiateItem inflates a fresh page on every call and first tries an
 * already cached 640x640 copy of a sized image. Failing that, it loads the exact URL, with
 * placeholder-free options when that URL is on disk and with placeholders when it is not. Every
 * page gets a tap listener built with this adapter. The two fade animations made in the
 * constructor carry listeners that also hold this adapter, so the action button, the title view
 * and controlsVisible are state they all reach. destroyItem removes the very page object it is
 * given.
 */
package com.iflytek.ichang.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.iflytek.ttk.chang.R;
import com.iflytek.ichang.utils.UrlUtil;
import com.iflytek.ichang.views.photoview.PhotoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BigPhotoPagerAdapter extends PagerAdapter {
	private HashMap<Integer, View> views;
	/**
	 * May be null, which getCount reports as zero pages.
	 */
	private ArrayList<String> urls;
	private Context context;
	Button actionButton;
	TextView titleView;

	// 设置图片的显示参数
	boolean autoLoad = true;
	/**
	 * Used when the image is not on disk yet: one drawable covers loading, an empty URI and
	 * failure, and RGB_565 with IN_SAMPLE_INT decoding keeps each bitmap small.
	 */
	DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.loading_cicle_big).showImageForEmptyUri(R.drawable.loading_cicle_big).showImageOnFail(R.drawable.loading_cicle_big).cacheInMemory(true).cacheOnDisk(true)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).build();
	/**
	 * Same caching and decoding as displayOptions, but with no placeholder drawable at all.
	 */
	DisplayImageOptions previewOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).build();

	Animation fadeInAnimation;
	Animation fadeOutAnimation;

	// 顶部按钮和底部文字是否显示, 单击图片时切换
	boolean controlsVisible = true;

	public BigPhotoPagerAdapter(Context context, ArrayList<String> urls, Button actButton, TextView txtView) {

		this.context = context;
		this.urls = urls;
		views = new HashMap<Integer, View>();
		actionButton = actButton;
		titleView = txtView;

		fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
		fadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_out);
		// Both listeners get this adapter, which links the fades to the controls it holds.
		fadeInAnimation.setAnimationListener(new ShowControlsAnimationListener(this));
		fadeOutAnimation.setAnimationListener(new HideControlsAnimationListener(this));
	}

	@Override
	public int getCount() {
		return urls == null ? 0 : urls.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page View itself as the key object, so an identity
		// comparison is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		// A new view is inflated on every call; nothing is cached per position.
		View view = LayoutInflater.from(context).inflate(R.layout.image_preview_item, null);
		final PhotoView photoView = (PhotoView) view.findViewById(R.id.image);
		final String url = urls.get(position);

		// 加载本地缓存的图片
		Map<String, String> params = UrlUtil.parseUrlParams(url);

		// Both stay 0 when the URL lacks w and h. If parsing fails, h stays 0, which skips the
		// 640x640 path.
		int w = 0;
		int h = 0;
		try {
			if (params.containsKey("w") && params.containsKey("h")) {
				w = Integer.valueOf(params.get("w"));
				h = Integer.valueOf(params.get("h"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 尺寸不是640x640且已缓存640x640版本时，直接显示缓存的图片
		if (w > 0 && h > 0 && (w != 640 || h != 640)) {
			// Example: "a.jpg?w=320&h=480" gives split[0] "a.jpg", which is looked up as
			// "a.jpg?w=640&h=640".
			String[] split = url.split("[?]");
			// Only the text before the first '?' is kept, so any other query parameters are
			// dropped from the 640x640 key. That copy is used only when it is already on disk; it
			// is never fetched here.
			if (split != null && (DiskCacheUtils.findInCache(split[0] + "?w=640&h=640", ImageLoader.getInstance().getDiskCache()) != null)) {
				ImageLoader.getInstance().displayImage(split[0] + "?w=640&h=640", photoView);
				photoView.setOnPhotoTapListener(new PhotoTapAnimationListener(this));
				((ViewPager) container).addView(view, 0);
				// This path skips both the exact-URL disk check and the PictureLoadListener.
				return view;
			}
		}

		// 已缓存的图片不使用占位图
		DisplayImageOptions options = DiskCacheUtils.findInCache(url, ImageLoader.getInstance().getDiskCache()) != null ? previewOptions : displayOptions;
		// The options depend on a check of the exact URL. w and h go to the listener as parsed,
		// possibly 0.
		ImageLoader.getInstance().displayImage(url, photoView, options, new PictureLoadListener(this, w, h, url, photoView));
		photoView.setOnPhotoTapListener(new PhotoTapAnimationListener(this));

		((ViewPager) container).addView(view, 0);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes exactly the object that instantiateItem returned, not a view looked up by
		// position.
		View view = (View) object;
		if (view != null) {
			((ViewPager) container).removeView(view);
		}
	}

}
