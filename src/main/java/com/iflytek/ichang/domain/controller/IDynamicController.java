/*
 * Callback contract through which a feed item hands every tap back to its screen, which owns all
 * navigation and dialogs; the item passes the tapped PublicDynamicInfo, a uid for a person, or
 * also the row position for the result-returning detail screen.
 */
package com.iflytek.ichang.domain.controller;

import android.widget.AdapterView;

import com.iflytek.ichang.domain.PublicDynamicInfo;

/**
 * What a dynamic (feed) list item asks of its screen when it is tapped.
 */
public interface IDynamicController {
	void showDynamicBottomMenu(PublicDynamicInfo publicDynamicInfo);

	void showDeleteDynamicDialog(PublicDynamicInfo selected);

	void startDynamicDetailActivity(PublicDynamicInfo publicDynamicInfo);

	AdapterView.OnItemClickListener getOnDynamicItemClickListener();

	void startPersonDetailActivity(int uid);

	void showSendFlowerDialog(PublicDynamicInfo publicDynamicInfo);

	void startDynamicDetailActivityForResult(PublicDynamicInfo publicDynamicInfo, int position);

	void startWorkCommentActivity(PublicDynamicInfo publicDynamicInfo);

	void startWorkDetailActivity(PublicDynamicInfo publicDynamicInfo);
}
