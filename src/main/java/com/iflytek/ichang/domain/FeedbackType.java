/*
 * A serializable category with public fields and bean accessors; content has a getter but no
 * setter, so it can be assigned only through the public field.
 */
package com.iflytek.ichang.domain;

import java.io.Serializable;
import java.util.List;

/**
 * A feedback category.
 */
public class FeedbackType implements Serializable {
	public String type;
	public String typeLabel;
	public List<String> content;

	public String getType() {
		return type;
	}

	public String getTypeLabel() {
		return typeLabel;
	}

	public List<String> getContent() {
		return content;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setTypeLabel(String typeLabel) {
		this.typeLabel = typeLabel;
	}
}
