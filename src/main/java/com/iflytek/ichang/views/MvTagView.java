/*
 * Lays out tag strings as wrapping rows of text views, each row a LinearLayout stacked vertically.
 * Tags are placed greedily: each row's view tag holds its used width in pixels, and a tag that
 * would overflow the measured width starts a new row. On every relayout, existing rows and tag
 * views are detached into two pools and reused. Layout needs a positive measured width, so tags
 * given earlier are held and laid out from onMeasure. Each tag view gets a TagClickListener
 * carrying its text.
 */
package com.iflytek.ichang.views;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.ichang.utils.ByteLengthFilter;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.EmptyUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.TreeSet;
import com.iflytek.ttk.chang.R;

public class MvTagView extends LinearLayout {

	/**
	 * Given in dp and converted to pixels in the constructor; half of it pads each side of a tag.
	 */
	private int horizontalPadding = 12;
	/**
	 * 5 dp in pixels, used as the left margin between tags in a row and as every tag's bottom
	 * margin.
	 */
	private int tagSpacing = 0;
	/**
	 * -1 means not measured yet. Until a positive width is known, layoutTags only stores the tags
	 * for onMeasure to lay out later.
	 */
	private int measuredWidth = -1;
	/**
	 * With autoSort this is a TreeSet ordered by TagLengthComparator, which drops any tag the
	 * comparator rates equal to one already present; otherwise it is the caller's collection in
	 * its own order.
	 */
	private Collection<String> tags;
	TagSelectListener listener;
	private List<TextView> tagViewPool;
	private List<String> pendingTags;
	private List<LinearLayout> rowPool;
	/**
	 * -1 keeps the inflated layout's background and text color; setDarkStyle sets both.
	 */
	private int tagBackground = -1;
	private int tagTextColor = -1;

	public MvTagView(Context context, AttributeSet attr) {
		super(context, attr);
		setOrientation(VERTICAL);
		rowPool = new ArrayList<LinearLayout>();
		tagViewPool = new ArrayList<TextView>();
		horizontalPadding = CommonUtils.dpToPx(this.getContext(), (float) horizontalPadding);
		tagSpacing = CommonUtils.dpToPx(context, 5.0F);
	}

	public final void setListener(final TagSelectListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Every measure pass with a positive width replays pendingTags, and layoutTags clears it,
		// so stored tags are laid out once.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		measuredWidth = getMeasuredWidth();
		if (measuredWidth > 0 && pendingTags != null) {
			layoutTags(pendingTags, true);
		}
	}

	public final void setTags(List<String> tags) {
		this.layoutTags(tags, true);
	}

	/**
	 * The pools are cleared on the autoSort path and then refilled from the current children, so
	 * only views detached in this call are reused there.
	 */
	public final void layoutTags(List<String> tags, boolean autoSort) {
		if (measuredWidth <= 0) {
			pendingTags = tags;
			return;
		}
		pendingTags = null;
		if (autoSort) {
			if (!(this.tags instanceof TreeSet))
				this.tags = new TreeSet<String>(new TagLengthComparator(
						this));
			this.tags.clear();
			this.rowPool.clear();
			this.tagViewPool.clear();
			if (EmptyUtils.isNotEmpty(tags))
				this.tags.addAll(tags);
		} else {
			this.tags = tags;
		}
		for (int i = 0; i < this.getChildCount(); i++) {
			LinearLayout row = (LinearLayout) this.getChildAt(i);
			for (int j = 0; j < row.getChildCount(); j++) {
				TextView tagView = (TextView) row.getChildAt(j);
				tagView.setText("");
				this.tagViewPool.add(tagView);
			}
			row.removeAllViews();
			this.rowPool.add(row);
		}
		this.removeAllViews();
		LinearLayout currentRow = this.obtainRow();
		currentRow.setTag(0);
		this.addView(currentRow, new LinearLayout.LayoutParams(-1,-2));
		if (this.tags != null) 
			for (String tag : this.tags) {
				final TextView textView;
				if (this.tagViewPool.size() == 0) {
					View view = LayoutInflater.from(getContext()).inflate(
							R.layout.mv_tag_text, null);
					textView = (TextView) view;
				} else {
					textView = this.tagViewPool.remove(0);
				}
				// Only unsorted tags longer than 14 bytes in the default charset get
				// ByteLengthFilter; five Chinese characters take 15 bytes in UTF-8, so they
				// qualify.
				if (!autoSort && tag.getBytes().length > 14)
					textView.setFilters(new InputFilter[] { new ByteLengthFilter() });
				// On an empty row addTagToRow always accepts, because its used width is 0 and the
				// measured width is positive, so the retry always places the tag.
				if (!addTagToRow(currentRow, textView, tag)) {
					currentRow = this.obtainRow();
					currentRow.setTag(0);
					addView(currentRow, new LinearLayout.LayoutParams(
									LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
					addTagToRow(currentRow, textView, tag);
				}
				textView.setText(tag);
				super.invalidate();
				textView.setOnClickListener(new TagClickListener(this,
						tag));
			}
	}

	/**
	 * The estimate is text width + horizontal padding + spacing. The first tag in a row always
	 * goes in without a left margin; later tags go in only if estimate + used width ≤
	 * measuredWidth. The used width is then advanced by the view's real measured width plus
	 * spacing. Example: width 300, row at 250, estimate 60 gives 310 > 300, so false.
	 */
	private boolean addTagToRow(LinearLayout row, TextView tagView,
			String tagText) {
		boolean isAdded;
		int currentWidth = (Integer) row.getTag();
		if (currentWidth >= measuredWidth) {
			isAdded = false;
		} else {
			int parent = (int) (CommonUtils.measureTextWidth(
					tagView, tagText) + horizontalPadding + tagSpacing);
			if (this.tagBackground != -1) 
				tagView.setBackgroundResource(this.tagBackground);
			if (this.tagTextColor != -1)
				tagView.setTextColor(this.tagTextColor);
			if (currentWidth == 0) {
				tagView.setText(tagText);
				tagView.setPadding(horizontalPadding / 2, 0,
						horizontalPadding / 2, 0);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				params.bottomMargin = tagSpacing;
				row.addView(tagView, params);
				tagView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.
						makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				row.setTag(tagView.getMeasuredWidth());
				isAdded = true;
			} else if (parent + currentWidth <= measuredWidth) {
				tagView.setText(tagText);
				tagView.setPadding(horizontalPadding / 2, 0, horizontalPadding / 2, 0);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				params.leftMargin = tagSpacing;
				params.bottomMargin = tagSpacing;
				row.addView(tagView, params);
				tagView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.
						makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				row.setTag(currentWidth + tagView.getMeasuredWidth() + tagSpacing);
				isAdded = true;
			} else {
				isAdded = false;
			}
		}
		return isAdded;
	}

	/**
	 * Reuses the first pooled row, or inflates a new one when the pool is empty.
	 */
	private LinearLayout obtainRow() {
		if (rowPool.size() == 0) {
			View view = LayoutInflater.from(getContext()).inflate(
					R.layout.mv_tag_item, null);
			return (LinearLayout) view;
		} else {
			return this.rowPool.remove(0);
		}
	}

	/**
	 * Takes effect on the next layout, since addTagToRow reads these fields while placing each
	 * tag.
	 */
	public final void setDarkStyle() {
		this.tagBackground = R.drawable.label_color6;
		this.tagTextColor = Color.BLACK;
	}

	public final int getTagPadding() {
		return this.horizontalPadding;
	}
}
