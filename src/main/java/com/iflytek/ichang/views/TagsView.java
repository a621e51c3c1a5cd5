/*
 * Arranges SearchTag labels into wrapped rows: horizontal row layouts stacked vertically, each
 * filled with TextViews until the next would reach the measured width. setTags copies the list and
 * calls layoutTags; while the width is still 0 it only sets needsRelayout, and onMeasure repeats
 * it once a width is known. Rows and labels from earlier passes are reused by index and surplus
 * ones trimmed. A row's view tag is the index of its last placed label, and a label's tag is the
 * right edge it reached. Clicking a label reports its SearchTag to the listener.
 */
package com.iflytek.ichang.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ttk.chang.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 简单标签视图容器
 */
public class TagsView extends LinearLayout {
	/**
	 * Receives the SearchTag of a clicked label; while it is null, clicks do nothing.
	 */
	OnTagSelectListener listener;
	public final void setOnTagClickListener(OnTagSelectListener listener) {
		this.listener = listener;
	}
	
	
	
	private LayoutParams rowLayoutParams;
	private int tagPaddingH; // tag的水平内边距
	private int tagMargin; // tag之间的间距
	private int availableWidth; // 可用宽度
	private List<SearchTag> tags = new ArrayList<SearchTag>();// 待填充的标签
	/**
	 * Set when tags arrive before a width is known, so that onMeasure lays them out later.
	 */
	private boolean needsRelayout = false;
	private int defaultTagBackground;
	private int defaultTagColor;

	public TagsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TagsView(Context context) {
		super(context);
		init();
	}

	/**
	 * Shared by both constructors: rows stack vertically, padding and margin are converted from
	 * dp, and labels without their own colors use the red defaults.
	 */
	private void init() {
		setOrientation(LinearLayout.VERTICAL);
		this.tagPaddingH = CommonUtils.dpToPx(getContext(), 6.0F);
		this.tagMargin = CommonUtils.dpToPx(getContext(), 5.0F);
		this.defaultTagBackground = R.drawable.label_red;
		this.defaultTagColor = R.color.label_text_red;
		this.rowLayoutParams = new LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * 设置标签
	 * 
	 * @param tags
	 */
	public final void setTags(List<SearchTag> tags) {
		// The caller's list is copied, so later changes to it do not affect the labels; a null or
		// empty list clears all rows.
		this.tags.clear();
		if (tags != null && !tags.isEmpty()) {
			this.tags.addAll(tags);
		}
		layoutTags();
	}

	/**
	 * availableWidth is refreshed on every measure, but a deferred layout runs only once, after
	 * the first positive width.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		this.availableWidth = this.getMeasuredWidth();
		if (this.availableWidth > 0 && this.needsRelayout) {
			layoutTags();
		}
	}

	/**
	 * Fills rows in order while reusing existing row and label views; a new row starts whenever
	 * addTagToRow reports no room. Tags with empty names are skipped.
	 */
	private void layoutTags() {
		if (availableWidth <= 0) {
			this.needsRelayout = true;
			return;
		}
		needsRelayout = false;
		if (this.tags.isEmpty()) {
			this.removeAllViews();
			return;
		}
		// Row count from the previous pass, used at the end to drop rows this pass no longer
		// needs.
		final int lastRowIndex = this.getChildCount();
		LinearLayout parent = getOrCreateRow(0);
		int rowIndex = 0;
		for (SearchTag tag : tags) {
			if (TextUtils.isEmpty(tag.getName())) {
				continue;
			}
			// On a failed fit, children after the row's last placed index are leftovers from an
			// earlier pass and are removed. The tag then goes into the next row without a width
			// check, so a label wider than availableWidth still gets a row of its own.
			if (!addTagToRow(parent, tag)) {
				// 移除后面放不进去的tags
				int startIndexToRemove = ((Integer) parent.getTag()) + 1;
				// For a row whose tag is 2 and which holds 5 children, 5 - 3 = 2 views are removed
				// from the end.
				for (int i = parent.getChildCount() - startIndexToRemove; i > 0; i--) {
					View child = parent.getChildAt(parent.getChildCount() - 1);
					if (child != null) {
						parent.removeView(child);
					}
				}
				rowIndex++;
				parent = getOrCreateRow(rowIndex);
				addTagToRow(parent, tag);
			}
		}

		// 移除最后一行中多余的tags
		for (int i = parent.getChildCount() - (((Integer) parent.getTag()) + 1); i > 0; i--) {
			// Same trimming for the final row, which no failed fit has cleaned.
			parent.removeViewAt(parent.getChildCount() - 1);
		}

		// 移除后面放不进去的行
		int startRowIndexToRemove = rowIndex + 1;
		// Rows from index rowIndex + 1 onward are removed from the end; for example, 4 old rows
		// with rowIndex 1 lose 2.
		for (int i = lastRowIndex - startRowIndexToRemove; i > 0; i--) {
			View child = this.getChildAt(this.getChildCount() - 1);
			if (child != null) {
				this.removeView(child);
			}
		}
	}

	/**
	 * Reuses the child after the row's last placed index or inflates a new label, then styles it
	 * and measures it unconstrained. It checks the fit after the previous label's stored right
	 * edge and returns false without advancing the row index when the label does not fit. The
	 * first label of a row is accepted whatever its width.
	 */
	@SuppressWarnings("deprecation")
	private boolean addTagToRow(LinearLayout parent, final SearchTag tag) {
		boolean isLastTag = false;
		int index = (Integer) parent.getTag();
		TextView tv = (TextView) parent.getChildAt(index + 1);
		if (tv == null) {
			tv = (TextView) LayoutInflater.from(getContext()).inflate(
					R.layout.tag, null);
			// -1 marks a freshly inflated label that is not yet in the row.
			tv.setTag(-1);
		}
		tv.setText(tag.getName());
		tv.setTextColor(getContext().getResources()
				.getColor(-1 == tag.getColorResId() ? this.defaultTagColor : tag.getColorResId()));

		tv.setBackgroundResource(-1 == tag.getBgResId() ? this.defaultTagBackground
				: tag.getBgResId());
		tv.setPadding(tagPaddingH, 0, tagPaddingH, 0);

		LayoutParams lp = new LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		tv.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		// Width includes one margin: a 40px label with a 5px margin ends at 45, and a following
		// 30px label ends at 80, fitting only if 80 < availableWidth.
		int w = tv.getMeasuredWidth() + tagMargin;
		int left = 0;
		if (index == -1) {
			left = 0;
		} else {
			// 本行剩余宽度放不下时返回false
			left = (Integer) parent.getChildAt(index).getTag();
			if (left + w < availableWidth) {
				lp.leftMargin = tagMargin;
			} else {
				return false;
			}
		}
		lp.bottomMargin = tagMargin;
		// A reused label already holds a positive right edge from an earlier pass and is still in
		// the row, so only a new label (tag -1) is added, and only it receives these layout
		// params.
		isLastTag = ((Integer) tv.getTag() > 0);
		if (!isLastTag) {
			parent.addView(tv, index + 1, lp);
		}
		// Advances the row index and stores this label's right edge for the next fit check.
		parent.setTag(index + 1);
		tv.setTag(left + w);

		// The listener field is read at click time, so a listener set after layout still receives
		// clicks.
		tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onTagSelected(tag);
				}
			}
		});
		return true;
	}

	/**
	 * Returns the existing row at rowIndex or inflates and inserts a horizontal one; either way
	 * the row's tag is reset to -1 so labels are placed from its start.
	 */
	private LinearLayout getOrCreateRow(int rowIndex) {
		LinearLayout parent = (LinearLayout) this.getChildAt(rowIndex);
		if (parent == null) {
			parent = (LinearLayout) LayoutInflater.from(getContext()).inflate(
					R.layout.tags_row, null);
			parent.setOrientation(LinearLayout.HORIZONTAL);
			this.addView(parent, rowIndex, this.rowLayoutParams);
		}
		// 标识当前行最后一个已放置tag的下标
		parent.setTag(-1);
		return parent;
	}

}
