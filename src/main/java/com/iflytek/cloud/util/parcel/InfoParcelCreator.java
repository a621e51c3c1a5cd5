/*
 * Rebuilds a StringInfo from a Parcel for the Parcelable creator contract. createFromParcel
 * delegates to readInfo, and newArray delegates to createArray.
 */
package com.iflytek.cloud.util.parcel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * iflytek parcel creator
 * 
 * 
 */
final class InfoParcelCreator implements Parcelable.Creator {

	public final StringInfo[] createArray(int size) {
		return new StringInfo[size];
	}

	@Override
	public final Object createFromParcel(Parcel p) {
		return readInfo(p);
	}

	/**
	 * The strings are read in a fixed order into part1 to part7, so this order must match the
	 * order in which they were written.
	 */
	public final StringInfo readInfo(Parcel p) {
		StringInfo info = new StringInfo();
		info.part1 = p.readString();
		info.part2 = p.readString();
		info.part3 = p.readString();
		info.part4 = p.readString();
		info.part5 = p.readString();
		info.part6 = p.readString();
		info.part7 = p.readString();
		return info;
	}

	@Override
	public final Object[] newArray(int size) {
		return createArray(size);
	}

}
