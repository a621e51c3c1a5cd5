/*
 * Holds one notification about a user's work or dynamic post, either a comment or a flower. It
 * parses its JSON-valued fields as they are set. The setters setJson, setTags and setSourceTags
 * store the raw string and keep a parsed copy. A parse failure or a null result leaves the earlier
 * parsed value in place. toCommentInfo copies the fields into a CommentInfo for display.
 */
package com.iflytek.ichang.domain;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class AboutUserInfo {
	/**
	 * Both type checks ignore case, so "MV" counts as a work. A null type yields false rather than
	 * throwing.
	 */
	public boolean isWork() {
		return TYPE_MV.equalsIgnoreCase(type);
	}

	public boolean isDynamic() {
		return TYPE_DYNAMIC.equalsIgnoreCase(type);
	}

	public boolean isAboutTypeComment() {
		return ABOUT_TYPE_COMMENT.equalsIgnoreCase(aboutType);
	}

	public boolean isAboutTypeFlower() {
		return ABOUT_TYPE_FLOWER.equalsIgnoreCase(aboutType);
	}
	
	public int from;
	public String fromName;
	public String info;
	public long createAt;
	public int to;
	public String toName;
	public String type; //mv,dynamic
	public boolean isReply;
	public String aboutType; //flower,comment
	public String cid;
	private String json;
	private String tags;
	private List<String> tagList = new ArrayList<String>();
	/**
	 * Starts as an empty object and is replaced only by a non-null parse result, so
	 * getUesrCommnetJson never returns null.
	 */
	private UserCommentJson uesrCommnetJson = new UserCommentJson();
	public String posterMiddle;
	public String posterSmall;
	public String posterBig;
	public String rid;
	public String sourceInfo;
	private String sourceTags;
	/**
	 * Unlike tagList, this list starts as null and stays null until setSourceTags parses a
	 * non-null array.
	 */
	private List<String> sourceTagList;

	public String getJson() {
		return json;
	}

	/**
	 * The raw string is stored before parsing, so getJson returns the input even when parsing
	 * fails.
	 */
	public void setJson(String json) {
		this.json = json;
		try {
			UserCommentJson tempJson = JSON.parseObject(json, UserCommentJson.class);
			if (tempJson != null) {
				uesrCommnetJson = tempJson;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public UserCommentJson getUesrCommnetJson() {
		return uesrCommnetJson;
	}

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
		try {
			List<String> tagList = JSON.parseArray(tags, String.class);
			if (tagList != null) {
				this.tagList = tagList;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public List<String> getTagList() {
		return tagList;
	}

	public String getSourceTags() {
		return sourceTags;
	}

	public void setSourceTags(String sourceTags) {
		this.sourceTags = sourceTags;
		try {
			List<String> tagList = JSON.parseArray(sourceTags, String.class);
			if (tagList != null) {
				this.sourceTagList = tagList;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public List<String> getSourceTagList() {
		return sourceTagList;
	}

	/**
	 * The poster and posterSmall fields both receive posterSmall. The tag lists are assigned by
	 * reference, so the CommentInfo shares them with this object.
	 */
	public CommentInfo toCommentInfo() {
		CommentInfo comment = new CommentInfo();
		comment.from = from;
		comment.fromName = fromName;
		comment.content = info;
		comment.createAt = createAt;
		comment.to = to;
		comment.toName = toName;
		comment.type = type;
		comment.isReply = isReply;
		comment.uuid = cid;
		comment.poster = posterSmall;
		comment.posterMiddle = posterMiddle;
		comment.posterSmall = posterSmall;
		comment.tag = tagList;
		comment.sourceContent = sourceInfo;
		comment.sourceTag = sourceTagList;
		return comment;
	}

	public static final String TYPE_MV = "mv";
	public static final String TYPE_DYNAMIC = "dynamic";
	public static final String ABOUT_TYPE_COMMENT = "comment";
	public static final String ABOUT_TYPE_FLOWER = "flower";

	/**
	 * The parse target of setJson. Its field names must match the keys in the json string for
	 * fastjson to fill them.
	 */
	public static class UserCommentJson {
		public String mvid;
		public String mvName;
		public String mvPoster;
		public String mvPosterMiddle;
		public String mvPosterSmall;
		public String mvPosterBig;
		public String dynamicId;
		public String dynamicPoster;
		public String dynamicPosterMiddle;
		public String dynamicPosterSmall;
		public String dynamicPosterBig;
		public String opusType;
	}
}
