/*
 * Binds a system notification with an optional image into the item_system_msg_image layout.
 * inflateUI must run first: it takes the hosting SystemMsgActivity from the view's context and
 * looks up the views that refreshItem later fills. refreshItem sets the title and description,
 * asks the activity whether this row needs a time label, and loads the poster through ImageLoader
 * with the options created in initObj.
 */
package com.iflytek.ichang.listitem;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.activity.SystemMsgActivity;
import com.iflytek.ichang.adapter.ItemDelegate;
import com.iflytek.ichang.domain.im.PushSystemInfo;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ttk.chang.R;

/**
 * 系统通知（带图片）
 * 
 */
public class SystemMsgImageItem implements ItemDelegate {
	private SystemMsgActivity activity;
	private TextView descView;
	private TextView timeView;
	private TextView titleView;
	private ImageView posterView;
	private  DisplayImageOptions imageOptions;
	private PushSystemInfo pushInfo;

	@Override
	public void initObj(Object... objs) {
		imageOptions = CommonUtils.createDisplayOptions(R.drawable.push_poster_default);
	}

	@Override
	public int layoutId() {
		return R.layout.item_system_msg_image;
	}

	@Override
	public void inflateUI(View parent) {
		activity = (SystemMsgActivity) parent.getContext();
		timeView = (TextView) parent.findViewById(R.id.time);
		titleView = (TextView) parent.findViewById(R.id.title);
		posterView = (ImageView) parent.findViewById(R.id.msg_poster);
		descView = (TextView) parent.findViewById(R.id.desc);
	}

	@Override
	public void refreshItem(Object object, int index, int groupIndex) {
		pushInfo = (PushSystemInfo) object;
		descView.setText(pushInfo.desc);
		titleView.setText(pushInfo.title);
		// Passes the previous row's index (-1 for the first row) with this row's createAt, and the
		// activity decides whether the time label shows; createAt is multiplied by 1000L so the
		// product is computed in long arithmetic.
		if (activity.isExpired(index - 1, pushInfo.createAt)) {
			timeView.setVisibility(View.VISIBLE);
			timeView.setText(CommonUtils.formatRelativeTime(pushInfo.createAt * 1000L));
		} else {
			timeView.setVisibility(View.GONE);
		}
		// An empty poster hides the image view instead of loading a placeholder.
		if (EmptyUtils.isNotEmpty(pushInfo.poster)) {
			posterView.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(pushInfo.poster, posterView, imageOptions);
		} else {
			posterView.setVisibility(View.GONE);
		}

	}
}
