/*
 * A ListView that draws a snapshot of one row over its children while that row is dragged.
 * startDrag hides the real row, captures it into a bitmap and starts the autoScroll loop, and
 * dragTo moves the bitmap with the finger. stopDrag finds the target row from the bitmap's centre,
 * resets through cancelDrag, then reports the move to the DropListener in adapter positions. A
 * DragSortController usually makes these calls from touch events.
 */
package com.iflytek.ktv.dslv;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.iflytek.ktv.dragsort.ListDataObserver;
import com.iflytek.ktv.dragsort.ListScaleProfile;
import com.iflytek.ktv.dragsort.ScaleProfile;

/**
 * 可拖动排序的列表: 控制器开始拖动后, 被拖的行以半透明浮层跟随手指,
 * 靠近上下边缘时列表自动滚动, 松手时把新旧位置交给 DropListener.
 */
public class DragSortListView extends ListView {

	public static final int STATE_IDLE = 0;
	public static final int STATE_DRAGGING = 4;

	/** STATE_IDLE, or STATE_DRAGGING while a row is dragged. */
	public int dragState = STATE_IDLE;

	/** Largest auto-scroll step in pixels per frame, scaled by how deep the finger is in the scroll region. */
	public float scaleFactor;

	private DropListener dropListener;
	private DragSortController controller;
	private boolean dragEnabled = true;
	/**
	 * Each edge's auto-scroll region is height * dragScrollStart / 2. With the default 0.33, a 600
	 * px list gets a 99 px region at the top and at the bottom.
	 */
	private float dragScrollStart = 0.33f;
	private final ScaleProfile scaleProfile;
	private final ListDataObserver dataObserver;
	private final Paint floatPaint = new Paint();

	/**
	 * The dragged row's list position, counting header views; -1 when idle.
	 */
	private int dragFrom = -1;
	private Bitmap floatBitmap;
	/**
	 * Top of the floating bitmap in list coordinates.
	 */
	private int floatTop;
	/**
	 * Distance from the row's top to the finger when the drag began. It keeps the same point of
	 * the row under the finger.
	 */
	private int touchOffsetY;
	/**
	 * The latest finger y, read by autoScroll on every frame.
	 */
	private int lastY;

	/**
	 * Reposts itself every 16 ms while dragging. cancelDrag removes it, and the state check also
	 * ends any pass that is already queued.
	 */
	private final Runnable autoScroll = new Runnable() {
		@Override
		public void run() {
			if (dragState != STATE_DRAGGING) {
				return;
			}
			int region = (int) (getHeight() * dragScrollStart / 2);
			int step = 0;
			if (region > 0 && lastY < region) {
				// Example: height 600 gives a region of 99 px. At lastY = 30 the depth is (99 -
				// 30) / 99 ≈ 0.70, which the profile scales and the sign makes an upward scroll.
				step = -(int) scaleProfile.scale((region - lastY) / (float) region);
			} else if (region > 0 && lastY > getHeight() - region) {
				// Mirror of the top case, measured from height - region downward.
				step = (int) scaleProfile.scale((lastY - getHeight() + region) / (float) region);
			}
			if (step != 0) {
				smoothScrollBy(step, 0);
			}
			postDelayed(this, 16);
		}
	};

	public DragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Scaled by screen density, so it is 36 px per frame at density 3.
		scaleFactor = 12 * context.getResources().getDisplayMetrics().density;
		scaleProfile = new ListScaleProfile(this);
		dataObserver = new ListDataObserver(this);
		floatPaint.setAlpha(180);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Moves the data observer from the old adapter to the new one, so only the current adapter
		// notifies it.
		ListAdapter old = getAdapter();
		if (old != null) {
			old.unregisterDataSetObserver(dataObserver);
		}
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
		super.setAdapter(adapter);
	}

	public final void setDropListener(DropListener listener) {
		this.dropListener = listener;
	}

	public final void setDragController(DragSortController controller) {
		this.controller = controller;
	}

	public final void setDragEnabled(boolean enabled) {
		this.dragEnabled = enabled;
	}

	/**
	 * 拖到距上下边缘多少比例的高度内时开始自动滚动
	 */
	public final void setDragScrollStart(float fraction) {
		this.dragScrollStart = fraction;
	}

	/**
	 * 开始拖动 position 处的行, y 是手指在列表中的纵坐标
	 */
	public final boolean startDrag(int position, int y) {
		// position is a list position. getChildAt takes an index among the visible children, so
		// the first visible position is subtracted; the result is null when the row is off screen.
		View row = getChildAt(position - getFirstVisiblePosition());
		// Refuses while disabled or already dragging, for an off-screen row, and for header or
		// footer rows.
		if (!dragEnabled || dragState != STATE_IDLE || row == null || position < getHeaderViewsCount()
				|| position >= getCount() - getFooterViewsCount()) {
			return false;
		}
		// Captures the row's current look; dispatchDraw paints this bitmap every frame of the
		// drag.
		floatBitmap = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
		row.draw(new Canvas(floatBitmap));
		if (controller != null && controller.backgroundColor != 0) {
			floatPaint.setColor(controller.backgroundColor);
		}
		dragFrom = position;
		floatTop = row.getTop();
		touchOffsetY = y - row.getTop();
		lastY = y;
		dragState = STATE_DRAGGING;
		// Hides the real row so only the floating copy shows. cancelDrag makes all children
		// visible again.
		row.setVisibility(View.INVISIBLE);
		post(autoScroll);
		invalidate();
		return true;
	}

	public final void dragTo(int y) {
		if (dragState != STATE_DRAGGING) {
			return;
		}
		lastY = y;
		// Keeps the finger at the same point on the floating row.
		floatTop = y - touchOffsetY;
		invalidate();
	}

	/**
	 * 松手: 按浮层中心所在的行算出新位置
	 */
	public final void stopDrag() {
		if (dragState != STATE_DRAGGING) {
			return;
		}
		// The drop target is the row under the list's horizontal middle at the floating row's
		// vertical centre.
		int to = pointToPosition(getWidth() / 2, floatTop + floatBitmap.getHeight() / 2);
		if (to == INVALID_POSITION) {
			// When no row is found there, a float above the top drops on the first visible row and
			// otherwise on the last visible row.
			to = floatTop < 0 ? getFirstVisiblePosition() : getLastVisiblePosition();
		}
		// Clamped to data rows. Example: 2 headers, 10 data rows and 1 footer make 13 rows, so the
		// target ends up in 2..11.
		to = Math.max(getHeaderViewsCount(), Math.min(getCount() - getFooterViewsCount() - 1, to));
		// Read before cancelDrag resets dragFrom to -1.
		int from = dragFrom;
		// Reset first, so the list is idle and every row is visible by the time the listener
		// changes the data.
		cancelDrag();
		if (dropListener != null && from != to) {
			// Only called when the row actually moves. Header views are subtracted from both
			// values, turning them into adapter positions.
			dropListener.drop(from - getHeaderViewsCount(), to - getHeaderViewsCount());
		}
	}

	public final void cancelDrag() {
		removeCallbacks(autoScroll);
		dragState = STATE_IDLE;
		dragFrom = -1;
		floatBitmap = null;
		// All children are shown again because the hidden row may have scrolled to another child
		// slot.
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setVisibility(View.VISIBLE);
		}
		invalidate();
	}

	/**
	 * 横向甩动拖动中的行: 排序列表不支持甩动删除, 按取消处理
	 */
	public final void flingItem(float velocityX) {
		cancelDrag();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// Drawn after the children, so the floating row appears above them.
		if (dragState == STATE_DRAGGING && floatBitmap != null) {
			canvas.drawBitmap(floatBitmap, 0, floatTop, floatPaint);
		}
	}
}
