/*
 * Holds one flower notification, rendered with the item_my_message_flower layout.
 */
package com.iflytek.ichang.domain;

import com.iflytek.ttk.chang.R;

import com.iflytek.ichang.adapter.ViewIdProvider;

import java.util.List;

@Deprecated
public class FlowerListToUserInfo extends AboutUserInfo implements ViewIdProvider {
	/**
	 * from, fromName, to, toName, createAt and type hide the AboutUserInfo fields of the same
	 * names. Code typed as this class reads these, while inherited methods such as toCommentInfo
	 * read the parent's copies.
	 */
	public int from;
	public String fromName;
	public String desc;
	public String fromPoster;
	public String fromPosterMiddle;
	public String fromPosterSmall;
	public int to;
	public String toName;
	public String mvid;
	public String opusType;
	public String mvName;
	public String mvDesc;
	public String mvPoster;
	public String mvPosterSmall;
	public String mvPosterMiddle;
	public String mvUrl;
	public String gender;
	public List<String> logos;
	public long createAt;
	public String coverType;
	public int count;
	public String type;

	@Override
	public int getViewId() {
		return R.layout.item_my_message_flower;
	}
}
