/*
 * Lays out adapter rows left to right and scrolls by changing nextX and requesting layout. Each
 * onLayout turns currentX minus nextX into dx, recycles children that would leave the view,
 * fetches adapter rows to fill gaps at either end, and then shifts every child by dx. Touches
 * reach onDown, onFling and updateOverscroll through HorizontalTouchListener and the
 * GestureDetector. A fling runs in the Scroller, and each pass posts ListLayoutRunnable while the
 * fling is still moving. Adapter notifications arrive through HorizontalDataObserver.
 */
package com.iflytek.ichang.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 横向滚动的列表: 只创建可见的子视图, 移出屏幕的子视图回收复用.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	ListAdapter adapter;
	GestureDetector gestureDetector;
	View.OnClickListener clickListener;

	/** Adapter position of child 0. */
	int firstAdapterPosition = 0;
	/**
	 * Adapter position of the last child; -1 while no child has been added.
	 */
	private int lastAdapterPosition = -1;

	/** Scroll offset to lay out at the next layout pass. */
	int nextX = 0;
	/**
	 * Scroll offset the children are laid out at now; the next layout moves them by currentX minus
	 * nextX.
	 */
	private int currentX = 0;
	/**
	 * Largest scroll offset. It stays MAX_VALUE until the last row has been added, so scrolling is
	 * not capped before then.
	 */
	private int maxX = Integer.MAX_VALUE;
	/**
	 * Left edge of child 0 relative to the view; negative once that child is partly scrolled off.
	 */
	private int displayOffset = 0;

	/** Set when a touch stopped a fling, so that touch does not count as a tap. */
	boolean blockTouchAction = false;

	private boolean dataChanged = false;
	private final Scroller scroller;
	/**
	 * Children removed while scrolling, passed back to the adapter as convertView in first-in,
	 * first-out order.
	 */
	private final Queue<View> recycledViews = new LinkedList<View>();
	private final DataSetObserver dataObserver = new HorizontalDataObserver(this);
	private ScrollState scrollState = ScrollState.SCROLL_STATE_IDLE;
	private View touchedChild;
	private final Rect hitRect = new Rect();

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new HorizontalGestureListener(this));
		setOnTouchListener(new HorizontalTouchListener(this));
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataObserver);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
		// A new adapter always starts at position 0 with no children.
		clearState();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
		// Selection is not kept: rows are picked through the item click listener.
	}

	@Override
	public void setOnClickListener(View.OnClickListener listener) {
		// AdapterView refuses plain click listeners; taps outside the rows go here.
		this.clickListener = listener;
	}

	final void markDataChanged() {
		dataChanged = true;
	}

	final void resetDataNotifyState() {
		// A data notification stops any fling and unpresses the touched row.
		scroller.forceFinished(true);
		releaseTouchedChild();
	}

	final void refreshState() {
		setCurrentScrollState(ScrollState.SCROLL_STATE_IDLE);
	}

	final void clearState() {
		firstAdapterPosition = 0;
		lastAdapterPosition = -1;
		displayOffset = 0;
		currentX = 0;
		nextX = 0;
		maxX = Integer.MAX_VALUE;
		scroller.forceFinished(true);
		// Children are dropped without being recycled, so the queue holds only views removed by
		// scrolling.
		removeAllViewsInLayout();
		requestLayout();
	}

	final boolean onDown(MotionEvent event) {
		// A touch that stops a running fling is not a tap on a row.
		blockTouchAction = !scroller.isFinished();
		scroller.forceFinished(true);
		setCurrentScrollState(ScrollState.SCROLL_STATE_IDLE);
		// The child under the finger shows as pressed until dispatchTouchEvent releases it on up
		// or cancel.
		int index = getChildIndex((int) event.getX(), (int) event.getY());
		if (index >= 0 && !blockTouchAction) {
			touchedChild = getChildAt(index);
			touchedChild.setPressed(true);
		}
		return true;
	}

	final boolean onFling(float velocityX) {
		// Velocity is negated because a leftward swipe, with negative velocity, must raise the
		// offset; for example -1000 becomes 1000. The fling is bounded to 0 through maxX.
		scroller.fling(nextX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
		setCurrentScrollState(ScrollState.SCROLL_STATE_FLING);
		requestLayout();
		return true;
	}

	final void disallowParentIntercept(boolean disallow) {
		ViewParent parent = getParent();
		if (parent != null) {
			parent.requestDisallowInterceptTouchEvent(disallow);
		}
	}

	final void setCurrentScrollState(ScrollState state) {
		this.scrollState = state;
	}

	final void releaseTouchedChild() {
		if (touchedChild != null) {
			touchedChild.setPressed(false);
			touchedChild = null;
		}
	}

	/**
	 * Stops scrolling once a drag of dx reaches either end of the list.
	 */
	final void updateOverscroll(int dx) {
		// For example, at nextX 0 a drag with dx -20 stops the scroller, while dx 20 does not.
		if ((nextX <= 0 && dx < 0) || (nextX >= maxX && dx > 0)) {
			scroller.forceFinished(true);
		}
	}

	/**
	 * 返回坐标所在子视图的下标, 没有时返回 -1
	 */
	public final int getChildIndex(int x, int y) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).getHitRect(hitRect);
			if (hitRect.contains(x, y)) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = super.dispatchTouchEvent(ev);
		int action = ev.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			// The row is released and the parent may intercept again after normal dispatch, so a
			// parent blocked during a drag sees later gestures.
			releaseTouchedChild();
			disallowParentIntercept(false);
		}
		return handled;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (adapter == null) {
			return;
		}
		// After a data change every child is rebuilt from position 0, with maxX unknown again.
		// nextX is set to the old offset, so this pass has dx equal to minus that offset and
		// scrolls back to where the user was.
		if (dataChanged) {
			int oldX = currentX;
			clearState();
			nextX = oldX;
			dataChanged = false;
		}
		// While a fling runs, the scroller's position replaces nextX on every pass.
		if (scroller.computeScrollOffset()) {
			nextX = scroller.getCurrX();
		}
		// Clamping to either end also ends a fling that has reached it.
		if (nextX <= 0) {
			nextX = 0;
			scroller.forceFinished(true);
		}
		if (nextX >= maxX) {
			nextX = maxX;
			scroller.forceFinished(true);
		}
		// Positive dx moves children right, toward the start; negative dx moves them left. For
		// example, currentX 300 and nextX 350 give dx -50.
		int dx = currentX - nextX;
		// Removal runs first so freed views can be reused by fillList. All three steps take dx
		// because the children still sit at the old offset.
		removeNonVisibleItems(dx);
		fillList(dx);
		positionItems(dx);
		currentX = nextX;
		if (!scroller.isFinished()) {
			// The fling is still moving, so ListLayoutRunnable is posted to run another pass.
			post(new ListLayoutRunnable(this));
		} else if (scrollState == ScrollState.SCROLL_STATE_FLING) {
			// A fling drops back to idle once the scroller stops.
			setCurrentScrollState(ScrollState.SCROLL_STATE_IDLE);
		}
	}

	private void addAndMeasureChild(View child, int index) {
		ViewGroup.LayoutParams params = child.getLayoutParams();
		if (params == null) {
			// Rows without layout params wrap their width and fill the height.
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
		// Index -1 appends at the right end; index 0 inserts at the left.
		addViewInLayout(child, index, params, true);
		child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
	}

	private void fillList(int dx) {
		int edge = 0;
		View child = getChildAt(getChildCount() - 1);
		if (child != null) {
			edge = child.getRight();
		}
		// Adds rows on the right while the last child's right edge, after moving by dx, still
		// leaves a gap.
		while (edge + dx < getWidth() && lastAdapterPosition + 1 < adapter.getCount()) {
			child = adapter.getView(lastAdapterPosition + 1, recycledViews.poll(), this);
			addAndMeasureChild(child, -1);
			edge += child.getMeasuredWidth();
			lastAdapterPosition++;
			if (lastAdapterPosition == adapter.getCount() - 1) {
				// Once the last row is in, maxX is the offset at which its right edge meets the
				// view's right edge. For example, currentX 0, edge 1500 and width 1080 give 420.
				// Rows narrower than the view give 0.
				maxX = Math.max(0, currentX + edge - getWidth());
			}
		}
		edge = 0;
		child = getChildAt(0);
		if (child != null) {
			edge = child.getLeft();
		}
		// Adds rows on the left while child 0's left edge, after the shift, would still leave a
		// gap.
		while (edge + dx > 0 && firstAdapterPosition > 0) {
			child = adapter.getView(firstAdapterPosition - 1, recycledViews.poll(), this);
			addAndMeasureChild(child, 0);
			edge -= child.getMeasuredWidth();
			// displayOffset moves left by each prepended width, so positionItems starts child 0
			// that much further left.
			displayOffset -= child.getMeasuredWidth();
			firstAdapterPosition--;
		}
	}

	private void removeNonVisibleItems(int dx) {
		View child = getChildAt(0);
		// A child whose right edge would sit at or left of 0 is recycled. displayOffset grows by
		// its width so the next child keeps its place.
		while (child != null && child.getRight() + dx <= 0) {
			displayOffset += child.getMeasuredWidth();
			recycledViews.offer(child);
			removeViewInLayout(child);
			firstAdapterPosition++;
			child = getChildAt(0);
		}
		child = getChildAt(getChildCount() - 1);
		// Right-side removals leave displayOffset alone because it is measured from the left.
		while (child != null && child.getLeft() + dx >= getWidth()) {
			recycledViews.offer(child);
			removeViewInLayout(child);
			lastAdapterPosition--;
			child = getChildAt(getChildCount() - 1);
		}
	}

	private void positionItems(int dx) {
		if (getChildCount() > 0) {
			// Children are placed edge to edge from displayOffset by measured width, each starting
			// at the top with its measured height.
			displayOffset += dx;
			int left = displayOffset;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				int width = child.getMeasuredWidth();
				child.layout(left, 0, left + width, child.getMeasuredHeight());
				left += width;
			}
		}
	}
}
