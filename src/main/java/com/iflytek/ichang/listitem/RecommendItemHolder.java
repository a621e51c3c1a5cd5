/*
 * Row for a work the user just uploaded: it shows the poster and title, and its button opens the
 * template screen for that work. On tap, a logged-in user whose item has worksInfo gets a new
 * Works copied from the network data and matched by hash against local works; otherwise login is
 * requested.
 */
package com.iflytek.ichang.listitem;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.activity.studio.TemplateActivity;
import com.iflytek.ichang.adapter.ItemDelegate;
import com.iflytek.ichang.domain.HostRecommendInfo;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.domain.controller.WorksManager;
import com.iflytek.ichang.domain.studio.Works;
import com.iflytek.ichang.utils.DeviceUuid;
import com.iflytek.ttk.chang.R;

public class RecommendItemHolder implements View.OnClickListener, ItemDelegate {

	private ImageView coverImage;
	private TextView titleText;
	private Button workButton;

	private HostRecommendInfo info;

	@Override
	public void initObj(Object... args) {

	}

	@Override
	public int layoutId() {
		return R.layout.user_recommend_item;
	}

	@Override
	public void inflateUI(View convertView) {
		coverImage = (ImageView) convertView.findViewById(R.id.icon);
		titleText = (TextView) convertView.findViewById(R.id.title_text);
		workButton = (Button) convertView.findViewById(R.id.work_button);
		workButton.setOnClickListener(this);
	}

	@Override
	public void refreshItem(Object object, int position, int itemType) {
		info = (HostRecommendInfo) object;
		if (info.poster != null) {
			// Without a poster the previous image stays on a recycled row; no display options are
			// passed, so the loader's configured defaults apply.
			ImageLoader.getInstance().displayImage(info.poster, coverImage);
		}
		titleText.setText("你刚上传的作品《" + info.coverName);
	}

	@Override
	public void onClick(final View v) {
		if (v == workButton) {
			if (UserManager.getInstance().isLogin() && info.worksInfo != null) {
				Works works = new Works();
				// The new work's id comes from DeviceUuid.createDeviceUuid for this view's
				// context.
				works.workId = DeviceUuid.createDeviceUuid(v.getContext());
				works.copyNetWorkToWorks(info.worksInfo);
				works.hashCode = info.hashCode;
				// The lookup by the item's hashCode decides the path: with no local match the new
				// work is registered with addWork and opened as net, but only if addWork returns
				// true; with a match it opens as local_copy with both works.
				Works localWorks = WorksManager.getInstance().searchLocalWorksByMD5(info.hashCode);

				if (localWorks == null) {
					if (WorksManager.getInstance().addWork(works, true)) {
						TemplateActivity.start(v.getContext(), "net", works);
					}
				} else {
					TemplateActivity.startWithLocal(v.getContext(), "local_copy", works, localWorks);
				}

			} else {
				// Reached when logged out or when worksInfo is null; in the second case a
				// logged-in user is also sent to login.
				UserManager.getInstance().login();
			}

		}
	}

}
