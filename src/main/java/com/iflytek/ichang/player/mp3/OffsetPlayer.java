package com.iflytek.ichang.player.mp3;

import android.content.Context;

public final class OffsetPlayer extends Mp3Player {
	private long offset = 0L;
	private int limit = 0;

	public OffsetPlayer(Context context) {
		super(context);
	}

	public void setOffset(long offset) {
		this.offset = offset;
	}

	@Override
	public int getDuration() {
		if ((this.limit > 0) && (super.getDuration() + this.offset >= this.limit)) {
			return limit;
		}

		return (int) (super.getDuration() + this.offset);
	}

	@Override
	public int getPosition() {
		return (int) (super.getPosition() + this.offset);
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}
}
