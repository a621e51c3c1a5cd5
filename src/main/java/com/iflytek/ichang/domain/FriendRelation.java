/*
 * Pairs a user id with that user's friend status.
 */
package com.iflytek.ichang.domain;

public class FriendRelation {
	public int oid;
	public String friendStatus;
}
