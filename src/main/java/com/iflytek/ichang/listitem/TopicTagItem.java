/*
 * Binds a recommended topic tag as a tappable poster. initObj creates the image options, and
 * inflateUI finds the views and makes the container the click target. refreshItem stores the
 * TopicTag and loads its poster. onClick logs an analytics event and opens HotTopicWorksActivity
 * with the stored tag's name.
 */
package com.iflytek.ichang.listitem;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.activity.HotTopicWorksActivity;
import com.iflytek.ichang.adapter.ItemDelegate;
import com.iflytek.ichang.domain.TopicTag;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 推荐话题
 * 
 */
public class TopicTagItem implements View.OnClickListener, ItemDelegate {
	private View container;
	private ImageView posterView;
	private TextView nameView;
	private DisplayImageOptions imageOptions;
	private TopicTag topicTag;

	@Override
	public void initObj(Object... objs) {
		imageOptions = CommonUtils.createDisplayOptions(R.drawable.topic_default_poster);
	}

	@Override
	public int layoutId() {
		return R.layout.item_topic_tag;
	}

	@Override
	public void inflateUI(View parent) {
		container = parent.findViewById(R.id.container);
		posterView = (ImageView) parent.findViewById(R.id.topic_poster);
		nameView = (TextView) parent.findViewById(R.id.topic_name);
		container.setOnClickListener(this);
	}

	@Override
	public void refreshItem(Object object, int index, int groupIndex) {
		topicTag = (TopicTag) object;
		// Only the first row gets 10 dp of top padding; other rows reset it to zero so a view
		// rebound from row 0 does not keep the gap.
		if (index == 0) {
			container.setPadding(0, CommonUtils.dpToPxApp(10f), 0, 0);
			container.invalidate();
		} else {
			container.setPadding(0, 0, 0, 0);
		}
		nameView.setText(topicTag.name);
		// The name is set but kept hidden, so only the poster is visible.
		nameView.setVisibility(View.GONE);
		ImageLoader.getInstance().displayImage(topicTag.poster, posterView, imageOptions);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.container:
				MobclickAgent.onEvent(IchangApplication.getInstance(), "S_TH02");
				
				HotTopicWorksActivity.startWithCountType(v.getContext(), topicTag.name, "listRecommendTagMV");
				break;
		}
	}

}
