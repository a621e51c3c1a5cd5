package com.iflytek.cloud.util.parcel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * iflytek parcel creator
 * 
 * 
 */
final class InfoParcelCreator implements Parcelable.Creator {

	/**
	 * Typed array so that newArray hands back StringInfo[] rather than Object[].
	 */
	public final StringInfo[] createArray(int size) {
		return new StringInfo[size];
	}

	@Override
	public final Object createFromParcel(Parcel p) {
		return readInfo(p);
	}

	/**
	 * Reads the seven strings in a fixed order, part1 to part7; whatever writes a StringInfo must
	 * write them in this same order or every field shifts.
	 */
	public final StringInfo readInfo(Parcel p) {
		StringInfo localStringInfo = new StringInfo();
		localStringInfo.part1 = p.readString();
		localStringInfo.part2 = p.readString();
		localStringInfo.part3 = p.readString();
		localStringInfo.part4 = p.readString();
		localStringInfo.part5 = p.readString();
		localStringInfo.part6 = p.readString();
		localStringInfo.part7 = p.readString();
		return localStringInfo;
	}

	@Override
	public final Object[] newArray(int size) {
		return createArray(size);
	}

}
