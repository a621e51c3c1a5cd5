/*
 * Holds one comment to show in a list, and names comment_info_item as the row layout to inflate.
 * It is Serializable so it can be passed between screens. AboutUserInfo.toCommentInfo is one
 * producer of it.
 */
package com.iflytek.ichang.domain;

import com.iflytek.ttk.chang.R;

import com.iflytek.ichang.adapter.ViewIdProvider;

import java.io.Serializable;
import java.util.List;

public class CommentInfo implements ViewIdProvider, Serializable {
	private static final long serialVersionUID = 1L;
	public String uuid;
	public int from;
	public String fromName;
	public String gender;
	public List<String> logos;
	public String content;
	public long createAt;
	public int to;
	public String toName;
	public String type;
	public boolean isReply;
	public String posterMiddle;
	public String posterSmall;
	public String poster;
	public int praise;
	public List<String> tag;
	public String sourceContent;
	public List<String> sourceTag;

	@Override
	public int getViewId() {
		// List adapters use this id to choose and inflate the row layout for each item.
		return R.layout.comment_info_item;
	}
}
