/*
 * Binds a dynamic entry about joining a K room into a list row, and enters that room when the row
 * is tapped. initObj may take a KRoomAuthorityManager from its third argument, and inflateUI finds
 * the description and count views. refreshItem fills the row from the dynamic's infoData and keeps
 * it in joinInfo. onClick then needs both that saved joinInfo and the manager, so a tap does
 * nothing until both calls have supplied them.
 */
package com.iflytek.ichang.listitem;

import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.domain.KRoom;
import com.iflytek.ichang.domain.PublicDynamicInfo;
import com.iflytek.ichang.domain.controller.KRoomAuthorityManager;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;
import com.umeng.analytics.MobclickAgent;

public class JoinKRoomItem extends WorkItem {

	private PublicDynamicInfo.JoinKRoomDynamic joinInfo;
	private TextView descText;
	private TextView countText;
	private KRoomAuthorityManager authorityManager;

	@Override
	public void initObj(Object... args) {
		super.initObj(args);

		// The manager is optional: with fewer than three arguments, or a third argument of another
		// type, it stays null and row taps never enter a room.
		if (EmptyUtils.length(args) > 2 && args[2] instanceof KRoomAuthorityManager) {
			authorityManager = (KRoomAuthorityManager)args[2];
		}
	}

	@Override
	public int layoutId() {
		return R.layout.list_item_dynamic_join_kroom;
	}

	@Override
	public void inflateUI(View convertView) {
		super.inflateUI(convertView);

		descText = (TextView) rootView.findViewById(R.id.textview_desc);
		countText = (TextView) rootView.findViewById(R.id.textview_count);
	}

	@Override
	public void refreshItem(Object data, int position, int extra) {
		super.refreshItem(data, position, extra);

		titleView.setText(R.string.joinKroom);

		// The cast expects the bound dynamic to carry a join payload; on null only the title above
		// is updated, and the name, description, count and cover keep their previous contents.
		joinInfo = (PublicDynamicInfo.JoinKRoomDynamic) dynamicInfo.infoData;
        if (joinInfo == null) {
            return;
        }

        nameText.setText(joinInfo.name);

        if (StringUtils.isNotBlank(joinInfo.desc)) {
            descText.setText(joinInfo.desc);
            descText.setVisibility(View.VISIBLE);
        } else {
            descText.setVisibility(View.GONE);
        }

		countText.setText(String.format("已有%d人加入K歌房", joinInfo.userCount));

        String poster = joinInfo.posterSmall;
		if (poster != null && !poster.startsWith("http://")) {
			poster = dynamicInfo.domain + poster;
		}
        ImageLoader.getInstance().displayImage(poster, coverImage, normalOptions);
	}

	@Override
    public void onClick(View v) {
        // Only a tap on the whole row is handled here; taps on any other view go to WorkItem's
        // handler.
        if (v == rootView) {
			if(authorityManager!=null && joinInfo!=null){
				MobclickAgent.onEvent(IchangApplication.getAppContext(), "K004");

				// joinInfo is null when refreshItem returned early on null data; such a click
				// does nothing.
				KRoom room = joinInfo.toKRoomItem();
				authorityManager.enterRoom(room);
			}
		} else {
			super.onClick(v);
		}
	}
}
