/*
 * Draws a track with a movable window whose width is the clip length's share of the full length.
 * The track outside the window is shaded, and a handle image marks each window edge.
 * mCurrentDuration holds the full length and mTotalDuration the clip length, both -1 until set.
 * Dragging moves mOffset, the window's left edge in pixels. On release a seekable view reports the
 * matching start time through onSeek, and a non-seekable one calls onFinished; setProgress moves
 * the window from a time.
 */
package com.iflytek.ichang.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import com.iflytek.ttk.chang.R;

public class SlideClipView extends View {

	private Context mContext;
	private final Drawable mHandleDrawable;
	private final Drawable mBackgroundDrawable;
	private int mWidth;
	private int mHeight;
	private final Rect mThumbPadding = new Rect();
	private int mHandleWidth;
	private int mHandleHeight;
	private float mOffset;
	private int mTouchMode;
	private final int mTouchSlop;
	private float mDownX;
	private float mDownY;
	private final VelocityTracker mVelocityTracker = VelocityTracker.obtain();

	private final int mMinFlingVelocity;
	private int mClipTop;
	private int mClipLeft;
	private int mClipRight;
	private int mClipBottom;
	/**
	 * -1 marks an unset duration, which makes the window width fall back to a third of the view
	 * width.
	 */
	private long mCurrentDuration = -1;
	private long mTotalDuration = -1;
	private OnPlaybackListener mClipListener;
	private Paint mPaint;
	private final Bitmap mBitmap;
	private Canvas mCanvas;
	private boolean mSeekable = true;
	private float mProgressRatio;

	public SlideClipView(Context context) {
		this(context, null);
	}

	public SlideClipView(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.slideClipViewStyle);
	}

	public SlideClipView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlideClipView, defStyle, 0);
		// Attributes are read by position in the SlideClipView styleable: index 0 is the handle
		// image and index 1 the background.
		mHandleDrawable = a.getDrawable(0);
		mBackgroundDrawable = a.getDrawable(1);
		// The background must be a BitmapDrawable; its bitmap is copied into a mutable ARGB_8888
		// bitmap that mCanvas wraps.
		mBitmap = ((BitmapDrawable) mBackgroundDrawable).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
		a.recycle();
		// Nothing has been measured yet, so the measured size is 0 and these start at the
		// background's intrinsic size.
		mWidth = Math.max(getMeasuredWidth(), mBackgroundDrawable.getIntrinsicWidth());
		mHeight = Math.max(getMeasuredHeight(), mBackgroundDrawable.getIntrinsicHeight());
		// The handle spans the clip's share of the whole track, or a third of it when no durations are known
		mHandleWidth = mTotalDuration > 0 && mCurrentDuration >= mTotalDuration ? (int) (float) (mWidth * mTotalDuration / mCurrentDuration) :
				(mWidth > 0 ? mWidth / 3 : 132);
		mHandleHeight = Math.max(mHandleDrawable.getIntrinsicHeight(), mHeight);
		mOffset = 0;
		mTouchMode = 0;

		ViewConfiguration config = ViewConfiguration.get(context);
		mTouchSlop = config.getScaledTouchSlop();
		mMinFlingVelocity = config.getScaledMinimumFlingVelocity();
		mPaint = new Paint();
		mCanvas = new Canvas(mBitmap);
		refreshDrawableState();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		mVelocityTracker.addMovement(ev);
		final int action = Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO ? ev
				.getAction() : ev.getActionMasked();
		switch (action) {
		case MotionEvent.ACTION_DOWN: {
			final float x = ev.getX();
			final float y = ev.getY();
			if (isEnabled()) {
				mHandleDrawable.getPadding(mThumbPadding);
				final int thumbTop = mClipTop - this.mTouchSlop;
				// The hit area is the window grown by the touch slop on every side, plus the
				// handle drawable's horizontal padding on the right.
				final int thumbLeft = mClipLeft + (int) (mOffset + 0.5f) - this.mTouchSlop;
				final int thumbRight = mHandleWidth + thumbLeft + mThumbPadding.left + mThumbPadding.right + this.mTouchSlop;
				final int thumbBottom = mClipBottom + this.mTouchSlop;

				if (x > thumbLeft && x < thumbRight && y > thumbTop && y < thumbBottom) {
					mTouchMode = 1;
					mDownX = x;
					mDownY = y;
				}
			}
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			switch (mTouchMode) {
			case 0:
				break;
			case 1: {
				float x = ev.getX();
				float y = ev.getY();
				if ((Math.abs(x - mDownX) > mTouchSlop) || (Math.abs(y - mDownY) > mTouchSlop)) {
					mTouchMode = 2;
					// Past the slop the drag begins and the parent may no longer intercept, so a
					// scrolling container stays out of it.
					getParent().requestDisallowInterceptTouchEvent(true);
					mDownX = x;
					mDownY = y;
					return true;
				}
				break;
			}
			case 2: {
				float x = ev.getX();
				float y = ev.getY();
				float newOffsetX = mOffset + (x - mDownX);
				float max;
				if (mBackgroundDrawable == null) {
					max = 0.0f;
				} else {
					mBackgroundDrawable.getPadding(mThumbPadding);
					// The window's left edge may go from 0 to the view width minus the window
					// width, which keeps the window inside the track.
					max = mWidth - mHandleWidth;
				}
				newOffsetX = Math.max(0, Math.min(newOffsetX, max));
				if (newOffsetX != mOffset) {
					mOffset = newOffsetX;
					mDownX = x;
					invalidate();
				}
				return true;
			}
			}
			break;
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL: {
			if (mSeekable && mTouchMode == 2) {
				final MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
				// Seek example: a width of 300, a full length of 60000 and a clip length of 20000
				// give a 100 pixel window. An offset of 150 gives ratio 0.5 and time 30000. At the
				// largest offset, 200, the time is 40000, and any result whose end would pass the
				// full length is cut to full minus clip.
				mProgressRatio = ((float) mOffset / mWidth);
				long offsetTime = (long) (mProgressRatio * mCurrentDuration);
				offsetTime = mTotalDuration + offsetTime > mCurrentDuration ? mCurrentDuration - mTotalDuration : offsetTime;
				mClipListener.onSeek(offsetTime);
			} else if (!mSeekable) {
				mClipListener.onFinished();
			}
			mTouchMode = 0;
			mVelocityTracker.clear();
			break;
		}
		}
		// Every event is consumed, so a down anywhere keeps the rest of the gesture here.
		return true;
	}

	public final void setProgress(int progress) {
		// Inverse of the seek mapping: progress 30000 of 60000 on a 300 pixel width puts the
		// window at 150.
		mOffset = ((float) progress / mCurrentDuration) * mWidth;
		invalidate();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		final int width = mWidth;
		final int height = mHeight;
		final int padding = getPaddingRight();
		final int switchRight = getWidth() - padding;
		// The track rectangle is right-aligned inside the right padding, starts at the top padding
		// and uses the measured size.
		final int switchLeft = switchRight - width;
		final int switchTop = getPaddingTop();
		final int switchBottom = switchTop + height;
		mClipLeft = switchLeft;
		mClipTop = switchTop;
		mClipBottom = switchBottom;
		mClipRight = switchRight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = resolveSize(mBackgroundDrawable.getIntrinsicWidth(), widthMeasureSpec);
		int h = resolveSize(mBackgroundDrawable.getIntrinsicHeight(), heightMeasureSpec);
		mWidth = w;
		mHeight = h;
		// Here the window is resized only when the full length is strictly greater than the clip
		// length.
		if (mTotalDuration > 0 && mCurrentDuration > mTotalDuration) {
			mHandleWidth = (int) (float) (mWidth * mTotalDuration / mCurrentDuration);
		}
		setMeasuredDimension(w, h);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		final int height = getHeight();
		final int width = getWidth();
		if (height > 0 && width > 0) {
			final int top = mClipTop;
			final int right = mClipRight;
			final int left = mClipLeft;
			final int bottom = mClipBottom;

			mBackgroundDrawable.getPadding(mThumbPadding);
			mBackgroundDrawable.setBounds(left, top, right, bottom);
			mBackgroundDrawable.draw(canvas);

			// The window width is recomputed on every draw, so duration changes take effect on the
			// next invalidate.
			mHandleWidth = mTotalDuration > 0 && mCurrentDuration >= mTotalDuration ? (int) (float) (mWidth * mTotalDuration / mCurrentDuration) :
					(mWidth > 0 ? mWidth / 3 : 132);
			int offset = (int) (mOffset + 0.5f);
			int handleLongStart = offset;
			int handleShortStart = offset + mHandleWidth;
			canvas.save();

			// Shade the track outside the selected clip
			mPaint.setColor(mContext.getResources().getColor(R.color.simple_clip_color));
			canvas.drawRect(left, top, handleLongStart, bottom, mPaint);
			canvas.drawRect(handleShortStart, top, right, bottom, mPaint);

			int drawableWidth = mHandleDrawable.getIntrinsicWidth();
			// The handle image is drawn inside the window at both edges: the first starts at the
			// left edge and the second ends at the right edge.
			mHandleDrawable.setBounds(handleLongStart, top, handleLongStart + drawableWidth, bottom);
			mHandleDrawable.draw(canvas);

			mHandleDrawable.setBounds(handleShortStart - drawableWidth, top, handleShortStart, bottom);
			mHandleDrawable.draw(canvas);

			canvas.restore();
		}

	}

	public final void setClipListener(OnPlaybackListener listener) {
		this.mClipListener = listener;
	}

	public final void setCurrentDuration(long duration) {
		this.mCurrentDuration = duration;
		// The view is seekable only when both durations are positive and the clip is shorter than
		// the full length; setTotalDuration alone leaves mSeekable unchanged.
		if (mTotalDuration > 0 && duration > 0 && mTotalDuration < duration) {
			mSeekable = true;
		} else {
			mSeekable = false;
		}
		invalidate();
	}

	public final void setTotalDuration(long duration) {
		this.mTotalDuration = duration;
		invalidate();
	}

	public final void setDuration(long currentDuration, long totalDuration) {
		mCurrentDuration = currentDuration;
		mTotalDuration = totalDuration;
		if (mTotalDuration > 0 && mCurrentDuration > 0 && mTotalDuration < mCurrentDuration) {
			mSeekable = true;
		} else {
			mSeekable = false;
		}
		invalidate();
	}

}
