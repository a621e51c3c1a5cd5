/*
 * Implements a two-state CompoundButton that paints a track and a square thumb at the right end of
 * its padded area, and changes state by tap or by dragging the thumb. The constructor reads
 * drawables, minimum sizes and an optional text appearance from styled attributes. onMeasure fixes
 * switchWidth, switchHeight and thumbWidth, onLayout stores the switch rectangle in the
 * thumbLeft/Top/Right/Bottom fields, and onDraw paints from those values. thumbPosition is the
 * shared horizontal thumb offset: setChecked and onLayout snap it to 0 or getThumbScrollRange(),
 * and onTouchEvent moves it during a drag. setChecked also swaps thumbDrawable between the on and
 * off drawables.
 */
package com.iflytek.ichang.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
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
 * A two-state toggle switch widget. The user may drag the thumb back and
 * forth to choose the state, or simply tap to toggle as if it were a checkbox.
 */
public class Switch extends CompoundButton {
    /**
     * State set merged into the drawable state while checked, so track and thumb selectors can
     * react to state_checked.
     */
    private static final int[] CHECKED_STATE_SET = { android.R.attr.state_checked };

    private Drawable thumbDrawable;
    private final Drawable trackDrawable;
    private final Drawable onDrawable;
    private final Drawable offDrawable;
    private CharSequence textOn;
    private CharSequence textOff;

    private final int switchMinWidth;
    private final int switchMinHeight;
    private final int switchMinSize;
    private int switchWidth;
    private int switchHeight;
    private final int switchPadding;
    /**
     * These four fields hold the whole switch rectangle computed in onLayout; onDraw uses them as
     * the track bounds and onTouchEvent as the base of the thumb hit box.
     */
    private int thumbTop;
    private int thumbLeft;
    private int thumbRight;
    private int thumbBottom;
    private int thumbWidth;

    /**
     * Touch state: 0 is idle, 1 means a down landed on the thumb but has not yet moved past
     * touchSlop, and 2 means the thumb is being dragged.
     */
    private int touchMode;
    private final int touchSlop;
    private float downX;
    private float downY;
    /**
     * Thumb offset in pixels, kept between 0 (unchecked) and getThumbScrollRange() (checked); it
     * is rounded to the nearest pixel when drawn or hit-tested.
     */
    private float thumbPosition;
    /**
     * Receives every event passed to onTouchEvent, so a fling speed is available when a drag ends.
     */
    private final VelocityTracker velocityTracker = VelocityTracker.obtain();
    private final int minFlingVelocity;

    /**
     * Scratch rectangle shared by every getPadding call in this class; its contents hold only the
     * padding of the drawable most recently asked.
     */
    private final Rect thumbPadding = new Rect();

    /**
     * Anti-aliased paint scaled by display density; the constructor configures it from the
     * switchTextAppearance attribute.
     */
    private final TextPaint textPaint;
    private ColorStateList textColors;

    /**
     * Construct a new Switch with default styling.
     * 
     * @param context
     *            The Context that will determine this widget's theming.
     */
    public Switch(Context context) {
        this(context, null);
    }

    /**
     * Construct a new Switch with default styling, overriding specific style
     * attributes as requested..
     * 
     * @param context
     *            The Context that will determine this widget's theming.
     * @param attrs
     *            Specification of attributes that should deviate from default
     *            styling.
     */
    public Switch(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.switchStyle);
    }

    /**
     * Construct a new Switch with a default style determined by the given theme
     * attribute, overriding specific style attributes as requested.
     * 
     * @param context
     *            The Context that will determine this widget's theming.
     * @param attrs
     *            Specification of attributes that should deviate from the
     *            default styling.
     * @param defStyle
     *            An attribute ID within the active theme containing a reference
     *            to the default style for this widget.
     */
    public Switch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.density = getResources().getDisplayMetrics().density;

        // Values come from the attribute set first and then from the style referenced by defStyle;
        // absent attributes yield null drawables or text and 0 pixel sizes.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.Switch,
                defStyle, 0);
        thumbDrawable = array.getDrawable(R.styleable.Switch_thumb);
        onDrawable = array.getDrawable(R.styleable.Switch_thumbOn);
        offDrawable = array.getDrawable(R.styleable.Switch_thumbOff);
        trackDrawable = array.getDrawable(R.styleable.Switch_track);
        textOn = array.getText(R.styleable.Switch_textOn);
        textOff = array.getText(R.styleable.Switch_textOff);
        switchMinWidth = array.getDimensionPixelSize(
                R.styleable.Switch_switchMinWidth, 0);
        switchMinHeight = array.getDimensionPixelSize(
                R.styleable.Switch_switchMinHeight, 0);
        switchMinSize = array.getDimensionPixelSize(R.styleable.Switch_switchMinSize,
                0);
        switchPadding = array.getDimensionPixelSize(
                R.styleable.Switch_switchPadding, 0);

        int appearance = array.getResourceId(
                R.styleable.Switch_switchTextAppearance, 0);
        // The text appearance is optional; without it textColors stays null and the paint keeps
        // its default size and typeface.
        if (appearance != 0) {
            TypedArray appearanceArray = context.obtainStyledAttributes(appearance,
                    R.styleable.TextAppearance);

            ColorStateList colors = appearanceArray
                    .getColorStateList(R.styleable.TextAppearance_android_textColor);
            if (colors != null) {
                textColors = colors;
            } else {
                // If no color set, fall back to the button's text colors.
                textColors = getTextColors();
            }

            int textSize = appearanceArray
                    .getDimensionPixelSize(
                            R.styleable.TextAppearance_android_textSize, 0);
            // A size of 0 means the attribute was absent, and a layout pass is requested only when
            // the size actually changes.
            if ((textSize != 0) && (textSize != textPaint.getTextSize())) {
                textPaint.setTextSize(textSize);
                requestLayout();
            }

            int typefaceIndex = appearanceArray.getInt(
                    R.styleable.TextAppearance_android_typeface, -1);
            int style = appearanceArray.getInt(
                    R.styleable.TextAppearance_android_textStyle, -1);

            Typeface tf = null;
            // The typeface enum maps 1, 2 and 3 to the sans, serif and monospace families; any
            // other value, including the -1 default, leaves tf null.
            switch (typefaceIndex) {
            case 1:
                tf = Typeface.SANS_SERIF;
                break;

            case 2:
                tf = Typeface.SERIF;
                break;

            case 3:
                tf = Typeface.MONOSPACE;
                break;
            }

            // With a requested style, the chosen family is recreated in that style; with no
            // family, the default typeface for that style is used.
            if (style > 0) {
                if (tf == null) {
                    tf = Typeface.defaultFromStyle(style);
                } else {
                    tf = Typeface.create(tf, style);
                }

                setSwitchTypeface(tf);
                // now compute what (if any) algorithmic styling is needed
                int typefaceStyle = tf != null ? tf.getStyle() : 0;
                // Style bits the typeface cannot render are simulated: for style BOLD|ITALIC (3)
                // on a typeface whose getStyle() is BOLD (1), need is 2, so fake bold stays off
                // and the text is skewed by -0.25.
                int need = style & ~typefaceStyle;
                textPaint.setFakeBoldText((need & Typeface.BOLD) != 0);
                textPaint.setTextSkewX((need & Typeface.ITALIC) != 0 ? -0.25f : 0);
            } else {
                // Without a style, fake bold and skew are reset so that only the family is
                // applied.
                textPaint.setFakeBoldText(false);
                textPaint.setTextSkewX(0);
                setSwitchTypeface(tf);
            }

            appearanceArray.recycle();
        }
        array.recycle();

        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        minFlingVelocity = config.getScaledMinimumFlingVelocity();

        // Pulls the initial drawable state into the thumb and track before the first draw.
        refreshDrawableState();
        // Re-applying the current state replaces thumbDrawable with onDrawable or offDrawable, so
        // the drawable read from the thumb attribute is used only until here; thumbPosition is
        // reset as well.
        setChecked(isChecked());
    }

    /**
     * Layout and redraw are requested only when the typeface object differs, so repeating the same
     * typeface does nothing.
     */
    private void setSwitchTypeface(Typeface tf) {
        if (textPaint.getTypeface() != tf) {
            textPaint.setTypeface(tf);

            requestLayout();
            invalidate();
        }
    }

    /**
     * Sizes the view to the switch alone. Height is the larger intrinsic height of track and
     * thumb, capped by switchMinSize. Width is the track's intrinsic width, capped by
     * switchMinHeight. Each is then raised to whatever resolveSize returns. For example, with
     * switchMinHeight 60, a 100px-wide track and an EXACTLY spec of 80, width becomes max(60, 80)
     * = 80; with AT_MOST 40 it stays max(60, 40) = 60. The track and thumb drawables must be
     * non-null here.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        trackDrawable.getPadding(thumbPadding);

        int switchHeight = Math.max(trackDrawable.getIntrinsicHeight(),
                thumbDrawable.getIntrinsicHeight());

        int switchWidth = Math.min(switchMinHeight,
                trackDrawable.getIntrinsicWidth());

        switchHeight = Math.min(switchMinSize, switchHeight);

        final int measuredWidth = resolveSize(switchWidth, widthMeasureSpec);
        final int measuredHeight = resolveSize(switchHeight, heightMeasureSpec);

        this.switchWidth = Math.max(switchWidth, measuredWidth);
        this.switchHeight = Math.max(switchHeight, measuredHeight);

        // The thumb is square, as wide as the switch is tall, so the scroll range becomes
        // switchWidth minus switchHeight.
        thumbWidth = this.switchHeight;

        setMeasuredDimension(this.switchWidth, this.switchHeight);
    }

    /**
     * A down inside the thumb sets touchMode 1, movement beyond touchSlop switches to dragging,
     * and release picks the new state from fling velocity or thumb position. Events not consumed
     * by a drag fall through to CompoundButton, which treats a plain tap as a click that toggles
     * the state.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        velocityTracker.addMovement(ev);

        final int action;
        // getActionMasked exists only from API level 8, so older platforms read the raw action.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            action = ev.getAction();
        } else {
            action = ev.getActionMasked();
        }
        switch (action) {
        case MotionEvent.ACTION_DOWN: {
            final float x = ev.getX();
            final float y = ev.getY();
            if (isEnabled()) {
                thumbDrawable.getPadding(thumbPadding);
                // The hit box's left edge is the thumb's left minus touchSlop and its right edge
                // is that left plus thumbWidth, thumb padding and touchSlop; top and bottom grow
                // by touchSlop. For thumbLeft 100, thumbPosition 40, touchSlop 8, thumbWidth 50
                // and zero padding, x must lie strictly between 132 and 190.
                int thumbTop = this.thumbTop - touchSlop;
                int thumbLeft = this.thumbLeft + (int) (thumbPosition + 0.5f)
                        - touchSlop;
                int thumbRight = thumbLeft + thumbWidth + thumbPadding.left
                        + thumbPadding.right + touchSlop;
                int thumbBottom = this.thumbBottom + touchSlop;
                // Only a down inside this box prepares a drag; elsewhere touchMode stays 0 and the
                // event goes to the default click handling.
                if (x > thumbLeft && x < thumbRight && y > thumbTop
                        && y < thumbBottom) {
                    touchMode = 1;
                    downX = x;
                    downY = y;
                }
            }
            break;
        }

        case MotionEvent.ACTION_MOVE: {
            switch (touchMode) {
            case 1: {
                final float x = ev.getX();
                final float y = ev.getY();
                // Either axis exceeding touchSlop starts a drag, so a mostly vertical move also
                // captures the gesture.
                if (Math.abs(x - downX) > touchSlop || Math.abs(y - downY) > touchSlop) {
                    touchMode = 2;
                    // Stops a scrolling parent from taking the rest of the gesture; the down point
                    // is reset so the thumb does not jump by the slop distance.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    downX = x;
                    downY = y;
                    return true;
                }
                break;
            }

            case 2: {
                final float x = ev.getX();
                // The finger's horizontal delta is added to the thumb offset and clamped to [0,
                // range]. downX advances only when the offset changes. Once the thumb is pinned at
                // an end, moving further out and back does nothing until the finger returns past
                // the point where the thumb hit that end.
                float thumbPosition = Math.max(0, Math.min(x - downX
                        + this.thumbPosition, getThumbScrollRange()));
                if (thumbPosition != this.thumbPosition) {
                    this.thumbPosition = thumbPosition;
                    downX = x;
                    invalidate();
                }
                return true;
            }
            }
            break;
        }

        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL: {
            // Only a finished drag is resolved here; a plain tap is reset below and reaches super
            // as a normal click.
            if (touchMode == 2) {
                touchMode = 0;

                // The new state is committed only for ACTION_UP on an enabled view; a cancel keeps
                // the current state.
                final boolean commitChange = ev.getAction() == MotionEvent.ACTION_UP
                        && isEnabled();
                final boolean newState;
                if (commitChange) {
                    // Velocity is in pixels per second. A fling faster than minFlingVelocity picks
                    // the side by direction, with rightward meaning checked. Otherwise the thumb
                    // position decides: with range 50, an offset of 25 or more gives checked.
                    velocityTracker.computeCurrentVelocity(1000);
                    final float xvel = velocityTracker.getXVelocity();
                    if (Math.abs(xvel) > minFlingVelocity) {
                        newState = xvel > 0;
                    } else {
                        newState = thumbPosition >= getThumbScrollRange() / 2;
                    }
                } else {
                    newState = isChecked();
                }

                // A cancel copy is sent to super so the pressed state is cleared without the
                // release counting as a click that would toggle again.
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();

                // In both branches setChecked snaps thumbPosition to 0 or the range, so the thumb
                // leaves its dragged position.
                if (commitChange) {
                    setChecked(newState);
                } else {
                    setChecked(isChecked());
                }
                return true;
            }

            // A non-drag up or cancel resets the mode and drops the velocity samples before
            // default handling.
            touchMode = 0;
            velocityTracker.clear();
            break;
        }
        }

        return super.onTouchEvent(ev);
    }

    /**
     * Keeps the thumb drawable and offset in step with the state before CompoundButton records it.
     * Before the first measure, switchWidth and thumbWidth are 0, so the range is 0; onLayout
     * recomputes the offset once sizes exist.
     */
    @Override
    public void setChecked(boolean checked) {
        if (checked) {
            thumbDrawable = onDrawable;
        } else {
            thumbDrawable = offDrawable;
        }
        thumbPosition = checked ? getThumbScrollRange() : 0f;
        invalidate();
        super.setChecked(checked);
    }

    /**
     * The switch is right-aligned inside the padding and placed by vertical gravity, with unlisted
     * gravities treated as TOP. thumbPosition is recomputed here because the scroll range depends
     * on the sizes found in onMeasure.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        thumbPosition = isChecked() ? getThumbScrollRange() : 0f;

        int switchRight = getWidth() - getPaddingRight();
        int switchLeft = switchRight - switchWidth;
        final int switchTop;
        final int switchBottom;
        switch (getGravity() & Gravity.VERTICAL_GRAVITY_MASK) {
        default:
        case Gravity.TOP:
            switchTop = getPaddingTop();
            switchBottom = switchTop + switchHeight;
            break;

        // Centers within the padded area: paddingTop 10, height 100, paddingBottom 10 and
        // switchHeight 40 give switchTop (10 + 100 - 10) / 2 - 20 = 30.
        case Gravity.CENTER_VERTICAL:
            switchTop = (getPaddingTop() + getHeight() - getPaddingBottom()) / 2
                    - switchHeight / 2;
            switchBottom = switchTop + switchHeight;
            break;

        case Gravity.BOTTOM:
            switchBottom = getHeight() - getPaddingBottom();
            switchTop = switchBottom - switchHeight;
            break;
        }

        thumbLeft = switchLeft;
        thumbTop = switchTop;
        thumbBottom = switchBottom;
        thumbRight = switchRight;
    }

    /**
     * After the superclass draws its content, the track fills the switch rectangle. The thumb is
     * drawn thumbWidth wide over the switch's full height, with its left edge at the rounded
     * thumbPosition.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final Drawable trackDrawable = this.trackDrawable;
        final int switchLeft = thumbLeft;
        final int switchTop = thumbTop;
        final int switchRight = thumbRight;
        final int switchBottom = thumbBottom;
        trackDrawable.setBounds(switchLeft, switchTop, switchRight,
                switchBottom);
        trackDrawable.draw(canvas);

        canvas.save();

        trackDrawable.getPadding(thumbPadding);

        final int trackPaddingLeft = thumbPadding.left;
        final int trackPaddingTop = thumbPadding.top;
        final int trackPaddingRight = thumbPadding.right;
        final int trackPaddingBottom = thumbPadding.bottom;

        thumbDrawable.getPadding(thumbPadding);

        // Adding 0.5 before truncation rounds the offset, e.g. 24.6 becomes 25.
        final int thumbLeft = (int) (thumbPosition + 0.5f);
        final int thumbRight = this.thumbWidth + thumbLeft;
        thumbDrawable.setBounds(thumbLeft, switchTop, thumbRight, switchBottom);
        thumbDrawable.draw(canvas);
        canvas.restore();
    }

    /**
     * Reserves switchWidth on the right so the button's text is laid out to the left of the
     * switch; switchPadding is added as a gap only when there is text.
     */
    @Override
    public int getCompoundPaddingRight() {
        int padding = super.getCompoundPaddingRight() + switchWidth;
        if (!TextUtils.isEmpty(getText())) {
            padding += switchPadding;
        }
        return padding;
    }

    /**
     * Maximum thumb offset: for switchWidth 80 and thumbWidth 40 the thumb travels 40px. It is 0
     * when there is no track.
     */
    private int getThumbScrollRange() {
        if (trackDrawable == null) {
            return 0;
        }

        trackDrawable.getPadding(thumbPadding);
        return switchWidth - thumbWidth;
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is requested so state_checked can be merged in without overflowing the
        // array.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    /**
     * Pushes the view's current state to both drawables and redraws, so the selectors show the
     * matching image.
     */
    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        final int[] state = getDrawableState();
        if (thumbDrawable != null) {
            thumbDrawable.setState(state);
        }
        if (trackDrawable != null) {
            trackDrawable.setState(state);
        }
        invalidate();
    }

    /**
     * Lets the thumb and track drawables schedule invalidation on this view.
     */
    @Override
    protected boolean verifyDrawable(Drawable who) {
        return super.verifyDrawable(who) || who == thumbDrawable
                || who == trackDrawable;
    }

}
