/*
 * Tag click handler for comment labels that keeps the chosen label in the activity's tagNames and
 * restyles the tag views. Picking a new label clears tagNames and adds only that name.
 */
package com.iflytek.ichang.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.iflytek.ichang.views.TagSelectListener;
import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;
import com.iflytek.ttk.chang.R;

final class LabelSelectListener implements TagSelectListener {
	/**
	 * The view currently styled as selected, or null. It is used to restore the previous tag's
	 * look when another tag is picked.
	 */
	private View selectedView;
	final WorksCommentActivity activity;
	
	LabelSelectListener(WorksCommentActivity worksCommentActivity) {
		this.activity = worksCommentActivity;
	}
	@Override
	public final boolean onTagClick(View view, String text) {
		if (1 == this.activity.fromType)
			MobclickAgent.onEvent(IchangApplication.getAppContext(), "DTSYYP_010");
		// Clicking a label already in tagNames deselects it. It restores the label_color6
		// background, black text and half padding, then removes the name.
		if (this.activity.tagNames.contains(text)) {
			this.selectedView = null;
			view.setBackgroundResource(R.drawable.label_color6);
			((TextView) view).setTextColor(Color.BLACK);
			((TextView) view).setPadding(
					this.activity.tagView.getTagPadding() / 2, 0,
					this.activity.tagView.getTagPadding() / 2, 0);
			this.activity.tagNames.remove(text);
		} else {
			// When switching labels, the old selected view is reset to the unselected style before
			// the new one gets the label_color7 background and c6 text.
			this.activity.tagNames.clear();
			if (this.selectedView != null) {
				this.selectedView.setBackgroundResource(R.drawable.label_color6);
				((TextView) this.selectedView).setTextColor(Color.BLACK);
				((TextView) this.selectedView)
						.setPadding(this.activity.tagView
								.getTagPadding() / 2, 0, this.activity.tagView
								.getTagPadding() / 2, 0);
			}
			this.selectedView = view;
			((TextView) view).setTextColor(this.activity
					.getResources().getColor(
							R.color.c6));
			view.setBackgroundResource(R.drawable.label_color7);
			((TextView) view).setPadding(
					this.activity.tagView.getTagPadding() / 2, 0,
					this.activity.tagView.getTagPadding() / 2, 0);
			this.activity.tagNames.add(text);
		}
		// Returns false for every click.
		return false;
	}
}
