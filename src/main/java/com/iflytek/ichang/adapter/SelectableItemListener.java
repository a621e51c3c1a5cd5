/*
 * Callbacks for user rows: one for an avatar tap, and one for a row tap whose boolean result
 * decides whether the row's selection mark is redrawn.
 */
package com.iflytek.ichang.adapter;

import com.iflytek.ichang.domain.User;

public interface SelectableItemListener {
	/** 某一个item的头像被单击 */
	void onUserClicked(User user);

	/** 某一个item被单击时回调，返回true时更新该item的选中状态 */
	boolean onUserSelected(User user);
}
