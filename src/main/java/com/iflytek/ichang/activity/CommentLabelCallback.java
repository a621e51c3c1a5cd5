/*
 * HTTP callback for the comment label request. On success it caches the returned list in
 * preferences under comment_label_list, and if the activity has no labels yet it adopts them and
 * shows their tag texts in the tag view.
 */
package com.iflytek.ichang.activity;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.CommentLabel;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class CommentLabelCallback implements HttpCallback {
	final WorksCommentActivity activity;
	
	CommentLabelCallback(WorksCommentActivity worksCommentActivity) {
		this.activity = worksCommentActivity;
	}
	@Override
	public final void resultUI(VolleyError error, HttpResponse quest) {
		if (quest.result.isSuccess()) {
			List<CommentLabel> labels = quest.result.getListBody(CommentLabel.class);
			PreferenceHelper.getInstance(this.activity.getApplicationContext()).putObject("comment_label_list",
					labels);
			// Labels already held by the activity are kept, so only the first successful response
			// fills the tag view. Later responses still overwrite the cached preference.
			if (this.activity.labels == null && labels != null) {
				this.activity.labels = labels;
				List<String> labelNames = new ArrayList<String>();
				Iterator<CommentLabel> labelIterator = this.activity.labels
						.iterator();
				while (labelIterator.hasNext()) {
					CommentLabel label = labelIterator.next();
					// Labels with a null tag are skipped, so the tag view can show fewer names
					// than there are labels.
					if (label.tag != null)
						labelNames.add(label.tag);
				}
				this.activity.tagView.setTags(labelNames);
			}
		}
	}
}
