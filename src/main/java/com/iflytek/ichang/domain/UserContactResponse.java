/*
 * Server match result for one contact, whose isUser flag alone picks the row layout; ruid and
 * friendStatus are carried as received.
 */
package com.iflytek.ichang.domain;

import com.iflytek.ichang.adapter.ViewIdProvider;
import com.iflytek.ttk.chang.R;

import java.io.Serializable;

/**
 * A phone contact as matched by the server: registered user (ruid) or one to invite.
 */
public class UserContactResponse implements Serializable, ViewIdProvider {
	public String cid;
	public String name;
	public String poster;
	public String contactType;
	/**
	 * Defaults to false, so an entry without it renders as an invite row.
	 */
	public boolean isUser;
	public int ruid;
	public String friendStatus;

	/**
	 * Registered users show as contact rows, the others as invite rows.
	 */
	@Override
	public int getViewId() {
		return isUser ? R.layout.contact_item_holder : R.layout.invite_item_holder;
	}
}
