/*
 * Runs a timed slideshow on two full-size ImageViews stacked in a RelativeLayout, with frontView
 * holding the previous image and backView, added last and so drawn on top, holding the next one.
 * setPictures chooses the mode: an empty list switches to cycling the five bundled drawables,
 * otherwise each URL becomes a CoverAndPicture loaded through ImageLoader with loadListener.
 * showBitmap swaps the images, plays one of five animation pairs on the two views and calls
 * scheduleNext, which posts switchMessage to a main-looper handler after five seconds. stop
 * removes a pending message and sets paused, after which scheduleNext posts nothing.
 */
package com.iflytek.ichang.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.iflytek.ttk.chang.R;
import com.iflytek.ichang.activity.ActivityStack;
import com.iflytek.ichang.activity.BaseFragmentActivity;
import com.iflytek.ichang.domain.CoverAndPicture;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.utils.ScreenMetrics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 相片鉴赏控件
 */
public class PhotosAppreciateControl extends RelativeLayout {

	// 播放周期为5秒
	private final int cycleLength = 5;

	// 切换图片消息
	private final int switchMessage = 101;

	/**
	 * Keys of animationMap, one per animation pair built in init; showBitmap picks a key as
	 * animIndex % cycleLength, so with cycleLength 5 every index lands on one of these five keys.
	 */
	private final int animKind0 = 0;
	private final int animKind1 = 1;
	private final int animKind2 = 2;
	private final int animKind3 = 3;
	private final int animKind4 = 4;

	/**
	 * Scratch list reused in init to build each pair; after init it refers to the last pair put in
	 * the map.
	 */
	private List<Animation> animations;
	Map<Integer, List<Animation>> animationMap;
	private List<String> urls;

	private Context context;
	/**
	 * Advances by one per shown image and selects both the animation pair and, in local mode, the
	 * next drawable.
	 */
	private int animIndex = 0;
	
	/**
	 * Bundled images cycled in local mode, indexed by animIndex % 5.
	 */
	private static final int pictureIds[] = {
			R.drawable.pic01,
			R.drawable.pic02,
			R.drawable.pic03,
			R.drawable.pic04,
			R.drawable.pic05,
	};
	
	/**
	 * Image currently shown in URL mode; it goes on frontView in the next transition and on
	 * backView while the next URL loads.
	 */
	private Bitmap lastBitmap;
	/**
	 * Counts URL loads and is read modulo pictures.size() so it wraps, e.g. with 3 pictures, index
	 * 4 loads picture 1.
	 */
	private int pictureIndex = 0;
	
	public List<CoverAndPicture> pictures;
	
	private ImageView backView;
	
	ImageView frontView;
	private boolean isLocalFile = false;
	private DisplayImageOptions imageOptions = null;
	private Drawable placeholder;

	/**
	 * True once setPictures got an empty list; then the bundled pictureIds are cycled instead of
	 * URLs.
	 */
	private boolean usingLocal = false;
	/**
	 * Drawable shown on frontView in the next local transition, i.e. the one backView showed last
	 * time.
	 */
	private int currentResId = R.drawable.pic01;
	/**
	 * volatile so a write to paused made on one thread is seen by the others.
	 */
	private volatile boolean paused;
	/**
	 * Bound to the main looper, so switchMessage is handled on the UI thread whichever thread
	 * posts it.
	 */
	private Handler handler = new PhotosAppreciateHandler(this, Looper.getMainLooper());

	public PhotosAppreciateControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PhotosAppreciateControl(Context context) {
		super(context);
		init(context);
	}

	/**
	 * In local mode this hands straight to showBitmap(null), which ignores its argument there.
	 * Otherwise it picks the URL size matching CommonUtils.getScreenLevel (0 small, 1 middle, 2
	 * big); any other level leaves url null, which becomes the empty string.
	 */
	final void loadCurrentPicture(){
		String url = null;
		if (usingLocal ) {
			showBitmap(null);
			return;
		} else {
			// No pictures in URL mode: nothing is loaded and nothing is scheduled.
			if (pictures.size() == 0) {
				return;
			}
			switch (CommonUtils.getScreenLevel()) {
			case 0:
				url = pictures.get(pictureIndex % pictures.size()).smallpictureurl;
				break;
			case 1:
				url = pictures.get(pictureIndex % pictures.size()).middlepictureurl;
				break;
			case 2:
				url = pictures.get(pictureIndex % pictures.size()).bigpictureurl;
				break;
			default:
				break;
			}
			if (url == null) {
				url = "";
			}
			if(isLocalFile){
				// Puts the last image back on backView so the previous picture stays visible while
				// the new one loads.
				backView.setImageBitmap(lastBitmap) ;
				ImageLoader.getInstance().displayImage("file://" + url, backView, imageOptions, loadListener);
			}else{
				backView.setImageBitmap(lastBitmap) ;
				ImageLoader.getInstance().displayImage(url, backView, imageOptions, loadListener);
			}
			// Advanced after the load starts, so the next call moves to the following picture.
			pictureIndex++;
		}
	}
	
	/**
	 * Every string fills all three size fields, so the screen level makes no difference here.
	 * Pictures are appended to any already in the list, and only the current one is loaded now.
	 */
	public final void setPictures(List<String> thePictures) {
		if (EmptyUtils.isEmpty(thePictures)) {
			usingLocal = true;
			loadCurrentPicture();
			return;
		}
		for(String picture : thePictures){
			CoverAndPicture cover = new CoverAndPicture();
			cover.middlepictureurl = picture ;
			cover.bigpictureurl = picture ;
			cover.smallpictureurl = picture ;
			pictures.add(cover);
		}
		
		loadCurrentPicture() ;
	}

	public final void stop(){
		handler.removeMessages(switchMessage );
		paused = true ;
	}

	final void scheduleNext(){
		// A single URL picture is not cycled; local mode cycles whenever not paused.
		if (pictures.size() > 1 || usingLocal) {
			if (!paused) {
				// cycleLength seconds converted to milliseconds: 5 * 1000 = 5000.
				handler.sendEmptyMessageDelayed(switchMessage , cycleLength * 1000);
			}
		}
	}

	private void init(Context context) {
		this.context = context;
		// Load options sized to the screen width of the activity on top of ActivityStack when this
		// view is built.
		imageOptions = CommonUtils.createDisplayOptionsSized(0, ScreenMetrics.getInstance(ActivityStack.getInstance().peekTopActivity()).getScreenWidth());
		pictures = new ArrayList<CoverAndPicture>();
		frontView = new ImageView(context);
		backView = new ImageView(context);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		frontView.setLayoutParams(layoutParams);
		backView.setLayoutParams(layoutParams);
		// Any Exception or OutOfMemoryError here is swallowed, leaving placeholder null, so
		// frontView starts with no drawable.
		try{
			placeholder = getContext().getResources().getDrawable(R.drawable.bg_transparent);
		}catch(Exception e){
		}catch(OutOfMemoryError error){
		}

		addView(frontView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Added after frontView, so backView is drawn above it.
		addView(backView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		frontView.setImageDrawable(placeholder);
		backView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		frontView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		urls = new ArrayList<String>();
		animationMap = new HashMap<Integer, List<Animation>>();
		animations = new ArrayList<Animation>();
		// Each pair holds the animation for frontView at index 0 and the one for backView at index
		// 1.
		Animation animation = AnimationUtils.loadAnimation(this.context, R.anim.pic_show_alpha_inshow);
		animations.add(animation);
		animation = AnimationUtils.loadAnimation(this.context, R.anim.pic_show_alpha_outshow);
		animations.add(animation);
		animationMap.put(animKind0, animations);

		animations = new ArrayList<Animation>();
		animation = AnimationUtils.loadAnimation(this.context,R.anim.pic_show_scroll_rightin);
		animations.add(animation);
		animation = AnimationUtils.loadAnimation(this.context,R.anim.pic_show_scroll_rightout);
		animations.add(animation);
		animationMap.put(animKind1, animations);

		animations = new ArrayList<Animation>();
		animation = AnimationUtils.loadAnimation(this.context,R.anim.pic_show_zoom_inin);
		animations.add(animation);
		animation = AnimationUtils.loadAnimation(this.context,R.anim.pic_show_zoom_inout);
		animations.add(animation);
		animationMap.put(animKind2, animations);

		animations = new ArrayList<Animation>();
		animation = AnimationUtils.loadAnimation(this.context,R.anim.pic_show_zoom_outin);
		animations.add(animation);
		animation = AnimationUtils.loadAnimation(this.context,R.anim.pic_show_zoom_outout);
		animations.add(animation);
		animationMap.put(animKind3, animations);

		animations = new ArrayList<Animation>();
		animation = AnimationUtils.loadAnimation(this.context,R.anim.pic_show_scroll_leftin);
		animations.add(animation);
		animation = AnimationUtils.loadAnimation(this.context,R.anim.pic_show_scroll_leftout);
		animations.add(animation);
		animationMap.put(animKind4, animations);
	}
	
	public final void showBitmap(Bitmap bitmap) {
		if (frontView == null || backView == null) {
			return;
		}
		if (usingLocal) {
			Context context = getContext();
			// A finishing activity ends the local cycle, since returning here skips scheduleNext.
			if (context instanceof Activity && ((Activity)context).isFinishing()) {
				return;
			}
			if(context instanceof BaseFragmentActivity){
				BaseFragmentActivity myContext = (BaseFragmentActivity) context;
				// Bitmaps come from the activity's cache first and are decoded only on a miss; the
				// decoded result is cached even when null.
				Bitmap resourceBitmap = myContext.getCachedBitmap(currentResId);
				if(resourceBitmap!=null){
					frontView.setImageBitmap(resourceBitmap);
				}else{
					resourceBitmap = CommonUtils.decodeResourceBitmap(context, currentResId);
					myContext.putCachedBitmap(currentResId, resourceBitmap);
					if(resourceBitmap!=null){
						frontView.setImageBitmap(resourceBitmap);
					}
				}
				resourceBitmap = myContext.getCachedBitmap(pictureIds[animIndex % pictureIds.length]);
				if(resourceBitmap!=null){
					backView.setImageBitmap(resourceBitmap);
				}else{
					resourceBitmap = CommonUtils.decodeResourceBitmap(context, pictureIds[animIndex % pictureIds.length]) ;
					myContext.putCachedBitmap(pictureIds[animIndex % pictureIds.length], resourceBitmap);
					if(resourceBitmap!=null){
						backView.setImageBitmap(resourceBitmap);
					}
				}
			}else{
				// Outside a BaseFragmentActivity the drawables are loaded from resources each
				// time, with no cache.
				frontView.setImageDrawable(getResources().getDrawable(currentResId)) ;
				backView.setImageDrawable(getResources().getDrawable(pictureIds[animIndex % pictureIds.length]));
			}
			if (animationMap != null) {
				frontView.clearAnimation();
				backView.clearAnimation();
				// E.g. animIndex 7 gives key 7 % 5 = 2, the zoom_in pair; the map holds only keys
				// 0 to 4, so this lookup relies on cycleLength being 5.
				frontView.startAnimation(animationMap.get(animIndex % cycleLength).get(0));
				backView.startAnimation(animationMap.get(animIndex % cycleLength).get(1));
				// The image just put on backView becomes the next round's frontView image, so
				// transitions join up: at animIndex 1 front shows pic01 and back pic02, then pic02
				// moves to front.
				currentResId = pictureIds[animIndex % pictureIds.length];
				animIndex++;
				scheduleNext() ;
			}
		} else {
			// Same swap in URL mode, with the last loaded bitmap in front and the new one behind.
			frontView.setImageBitmap(lastBitmap);
			backView.setImageBitmap(bitmap);
			if (animationMap != null) {
				frontView.clearAnimation();
				backView.clearAnimation();
				frontView.startAnimation(animationMap.get(animIndex % cycleLength).get(0));
				backView.startAnimation(animationMap.get(animIndex % cycleLength).get(1));
				animIndex++;
				lastBitmap = bitmap;
				scheduleNext() ;
			}
		}
	}
	
	/**
	 * Passed with every URL load in loadCurrentPicture; field initializers run before the
	 * constructor body, so this and handler exist before init.
	 */
	private ImageLoadingListener loadListener = new PhotosImageLoadListener(this) ;
}
