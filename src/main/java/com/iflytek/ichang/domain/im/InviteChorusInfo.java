/*
 * Plain serializable fields of one chorus invitation, read directly by callers; no logic.
 */
package com.iflytek.ichang.domain.im;

import java.io.Serializable;

/**
 * A chorus invitation carried in a chat message.
 */
public class InviteChorusInfo implements Serializable {
	public String uuid;
	public String poster;
	public String content;
	public int subIrc;
}
