/*
 * Two-level serializable payload: the alert text plus a nested Extend whose three strings are
 * carried as received.
 */
package com.iflytek.ichang.domain;

import java.io.Serializable;

/**
 * Push payload: the alert text and what it is about.
 */
public class PushBaseInfo implements Serializable {
	public String alert;
	public Extend extend;

	public static class Extend implements Serializable {
		public String type;
		public String uuid;
		public String v;
	}
}
