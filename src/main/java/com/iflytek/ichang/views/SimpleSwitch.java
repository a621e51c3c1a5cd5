/*
 * Draws a track and a square thumb at the right end of a CompoundButton, reserving room for them
 * through the right compound padding so any text sits to their left. onMeasure sizes the switch
 * from the drawables, onLayout places its rectangle, and onDraw paints the thumb at
 * mThumbPosition, its pixel offset from the track's left edge. onTouchEvent turns a press near the
 * thumb into a drag once it passes the touch slop, and on release it picks the state by fling
 * direction or by which half the thumb lies in. setChecked and onLayout snap the thumb to 0 or the
 * full scroll range.
 */
package com.iflytek.ichang.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.CompoundButton;

import com.iflytek.ttk.chang.R;

/**
 * A Switch is a two-state toggle switch widget that can select between two options.
 */
public class SimpleSwitch extends CompoundButton {
	private static final String TAG = Switch.class.getSimpleName();
	/**
	 * Merged into the drawable state while checked, so state-list thumb and track drawables can
	 * show the checked look.
	 */
	private static final int[] CHECKED_STATE_SET = { android.R.attr.state_checked };

	private final Drawable mTrackDrawable;
	private final Drawable mThumbDrawable;

	private int mThumbWidth;
	/**
	 * 0 means idle, 1 means a press landed on the thumb but has not moved past the slop, and 2
	 * means the thumb is being dragged.
	 */
	private int mTouchMode;
	private final int mTouchSlop;

	private float mTouchX;
	private float mTouchY;
	private final VelocityTracker mVelocityTracker = VelocityTracker
			.obtain();
	private final int mMinFlingVelocity;

	/**
	 * Runs from 0 when unchecked to getThumbScrollRange() when checked.
	 */
	private float mThumbPosition;

	private int mSwitchWidth;
	private int mSwitchHeight;
	private int mSwitchLeft;
	private int mSwitchTop;
	private int mSwitchRight;
	private int mSwitchBottom;

	private final Rect mPadding = new Rect();

	private final int mSwitchPadding;
	private final int mSwitchMinWidth;

	private CharSequence mTextOn;
	private CharSequence mTextOff;

	private final int mTextPadding;

	private final TextPaint mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

	public SimpleSwitch(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		mTextPaint.density = getResources().getDisplayMetrics().density;

		// Thumb, track, on and off text and the three paddings come from the Switch styleable,
		// with defStyle as the default style attribute.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Switch, defStyle, 0);
		mThumbDrawable = a.getDrawable(R.styleable.Switch_thumb);
		mTrackDrawable = a.getDrawable(R.styleable.Switch_track);
		mTextOn = a.getText(R.styleable.Switch_textOn);
		mTextOff = a.getText(R.styleable.Switch_textOff);
		mTextPadding = a.getDimensionPixelSize(R.styleable.Switch_thumbTextPadding, 0);
		mSwitchMinWidth = a.getDimensionPixelSize(R.styleable.Switch_switchMinWidth, 0);
		mSwitchPadding = a.getDimensionPixelSize(R.styleable.Switch_switchPadding, 0);
		a.recycle();

		ViewConfiguration config = ViewConfiguration.get(context);
		mTouchSlop = config.getScaledTouchSlop();
		mMinFlingVelocity = config.getScaledMinimumFlingVelocity();

		refreshDrawableState();
		// Places the thumb to match the checked state the superclass has already read.
		setChecked(isChecked());
	}

	public SimpleSwitch(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.switchStyle);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int switchWidth;
		int switchHeight;

		mTrackDrawable.getPadding(mPadding);
		switchWidth = Math.max(mSwitchMinWidth,
				mTrackDrawable.getIntrinsicWidth());
		switchHeight = Math.max(mTrackDrawable.getIntrinsicHeight(),
				mThumbDrawable.getIntrinsicHeight());
		// The thumb is square: its width equals the switch height, so the scroll range is the
		// switch width minus that height.
		mThumbWidth = switchHeight;

		mSwitchWidth = switchWidth;
		mSwitchHeight = switchHeight;

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		final int measuredHeight = getMeasuredHeight();
		// The superclass measures the text, and the height is only ever raised here, so the track
		// and thumb always fit.
		if (measuredHeight < switchHeight) {
			setMeasuredDimension(getMeasuredWidth(), switchHeight);
		}
	}

	@SuppressLint("ClickableViewAccessibility")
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
				mThumbDrawable.getPadding(mPadding);
				// The hit rectangle is the thumb's bounds grown by the touch slop on every side,
				// plus the thumb drawable's horizontal padding on the right.
				final int thumbTop = mSwitchTop - this.mTouchSlop;
				final int thumbLeft = mSwitchLeft
						+ (int) (mThumbPosition + 0.5f) - this.mTouchSlop;
				final int thumbRight = mThumbWidth + thumbLeft
						+ mPadding.left + mPadding.right + this.mTouchSlop;
				final int thumbBottom = mSwitchBottom + this.mTouchSlop;

				if (x > thumbLeft && x < thumbRight && y > thumbTop
						&& y < thumbBottom) {
					mTouchMode = 1;
					mTouchX = x;
					mTouchY = y;
				}
			}
			break;
		}

		case MotionEvent.ACTION_MOVE: {
			switch (mTouchMode) {
			case 0:
				break;

			case 1: {
				final float x = ev.getX();
				final float y = ev.getY();
				if (Math.abs(x - mTouchX) > mTouchSlop
						|| Math.abs(y - mTouchY) > mTouchSlop) {
					// Once the finger moves beyond the slop on either axis the drag starts, and
					// the parent is told not to intercept, so a scrolling container cannot take
					// the gesture.
					mTouchMode = 2;
					getParent().requestDisallowInterceptTouchEvent(true);
					mTouchX = x;
					mTouchY = y;
					return true;
				}
				break;
			}

			case 2: {
				final float x = ev.getX();
				// The thumb moves by the finger's x delta, clamped to between 0 and the scroll
				// range; mTouchX advances only when the position actually changes.
				final float newPos = Math.max(0,
						Math.min(x - mTouchX + mThumbPosition,
								getThumbScrollRange()));
				if (newPos != mThumbPosition) {
					mThumbPosition = newPos;
					mTouchX = x;
					invalidate();
				}
				return true;
			}
			}
			break;
		}

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL: {
			if (mTouchMode == 2) {
				mTouchMode = 0;

				final boolean commitChange = ev.getAction() == MotionEvent.ACTION_UP
						&& isEnabled();

				// Sending a cancel copy to the superclass clears the pressed state without letting
				// the release count as a click, which would toggle the state a second time.
				final MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();

				if (commitChange) {
					mVelocityTracker.computeCurrentVelocity(1000);
					final float xvel = mVelocityTracker.getXVelocity();
					boolean newState;
					// A fast fling decides by direction, with rightwards meaning checked;
					// otherwise the thumb's side decides. With a switch 80 wide and a thumb 30
					// wide the range is 50, so a thumb at 26 is at least 25 and the switch turns
					// on.
					if (Math.abs(xvel) > mMinFlingVelocity) {
						newState = xvel > 0;
					} else {
						newState = mThumbPosition >= getThumbScrollRange() / 2;
					}
					setChecked(newState);
				} else {
					// On cancel, or when disabled, the state is kept and the thumb snaps back to
					// it.
					setChecked(isChecked());
				}

				return true;
			}

			// Taps that never became drags fall through to the superclass, which handles them as
			// ordinary presses and clicks.
			mTouchMode = 0;
			mVelocityTracker.clear();
			break;
		}
		}

		return super.onTouchEvent(ev);
	}

	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		mThumbPosition = checked ? getThumbScrollRange() : 0;
		invalidate();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Layout resets the thumb to the end that matches the checked state, dropping any partial
		// drag position.
		mThumbPosition = isChecked() ? getThumbScrollRange() : 0;

		final int width = getWidth();
		final int height = getHeight();
		final int padding = getPaddingRight();
		// The switch is right-aligned inside the right padding.
		int switchRight = width - padding;
		int switchLeft = switchRight - mSwitchWidth;
		int switchTop = 0;
		int switchBottom = 0;
		switch (getGravity() & Gravity.VERTICAL_GRAVITY_MASK) {
		default:
		case Gravity.TOP:
			switchTop = getPaddingTop();
			switchBottom = switchTop + mSwitchHeight;
			break;

		case Gravity.CENTER_VERTICAL:
			// Centring example: top and bottom paddings of 4, a height of 48 and a switch height
			// of 30 give top (4 + 48 - 4) / 2 - 15 = 9 and bottom 39.
			switchTop = (getPaddingTop() + height - getPaddingBottom()) / 2
					- mSwitchHeight / 2;
			switchBottom = switchTop + mSwitchHeight;
			break;

		case Gravity.BOTTOM:
			switchBottom = height - getPaddingBottom();
			switchTop = switchBottom - mSwitchHeight;
			break;
		}
		mSwitchLeft = switchLeft;
		mSwitchTop = switchTop;
		mSwitchBottom = switchBottom;
		mSwitchRight = switchRight;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		final int switchLeft = mSwitchLeft;
		final int switchTop = mSwitchTop;
		final int switchRight = mSwitchRight;
		final int switchBottom = mSwitchBottom;

		mTrackDrawable
				.setBounds(switchLeft, switchTop, switchRight, switchBottom);
		mTrackDrawable.draw(canvas);

		canvas.save();

		mTrackDrawable.getPadding(mPadding);
		mThumbDrawable.getPadding(mPadding);
		// The thumb is drawn from mThumbPosition plus mSwitchLeft, like the hit
		// test in onTouchEvent.
		final int thumbLeft = switchLeft + (int) (mThumbPosition + 0.5f);
		// The thumb spans the full switch height.
		final int thumbTop = switchTop;
		final int thumbRight = mThumbWidth + thumbLeft;
		final int thumbBottom = switchBottom;
		mThumbDrawable.setBounds(thumbLeft, thumbTop, thumbRight,
				thumbBottom);

		mThumbDrawable.draw(canvas);
		canvas.restore();
	}

	@Override
	public int getCompoundPaddingRight() {
		// Reserving the switch width, plus the text padding when there is text, keeps the text
		// from being drawn under the switch.
		int padding = super.getCompoundPaddingRight() + mSwitchWidth;
		if (!TextUtils.isEmpty(getText())) {
			padding += mTextPadding;
		}
		return padding;
	}

	private int getThumbScrollRange() {
		// The null check covers calls from the superclass constructor, such as setChecked, that
		// run before the drawables are assigned.
		if (mTrackDrawable == null) {
			return 0;
		}
		mTrackDrawable.getPadding(mPadding);
		return mSwitchWidth - mThumbWidth;
	}

	@Override
	protected int[] onCreateDrawableState(int extraSpace) {
		// One extra slot is requested so that the checked state can be merged in.
		final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
		if (isChecked()) {
			mergeDrawableStates(drawableState, CHECKED_STATE_SET);
		}
		return drawableState;
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();

		final int[] myDrawableState = getDrawableState();

		// drawableStateChanged can run during superclass construction, before the final drawable
		// fields are set.
		if (mThumbDrawable != null) {
			mThumbDrawable.setState(myDrawableState);
		}

		if (mTrackDrawable != null) {
			mTrackDrawable.setState(myDrawableState);
		}

		invalidate();
	}

	@Override
	protected boolean verifyDrawable(Drawable who) {
		return super.verifyDrawable(who) || who == mThumbDrawable
				|| who == mTrackDrawable;
	}

}
