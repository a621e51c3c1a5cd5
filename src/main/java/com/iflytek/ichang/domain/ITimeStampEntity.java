/*
 * Implementers report their time stamp as a long through getTimeStamp.
 */
package com.iflytek.ichang.domain;

/**
 * An item of the upload list, ordered by its time stamp.
 */
public interface ITimeStampEntity {
	long getTimeStamp();
}
