/*
 * Holds one song of the TV box library as public fields with getters, plus a checked flag that a
 * list can toggle through setChecked without touching the song data.
 */
package com.iflytek.ichang.domain;

import java.io.Serializable;

/**
 * A song of the TV box's song library.
 */
public class KTVSongInfo implements Serializable {
	public String musicno;
	public String musicname;
	public String singer;
	public boolean checked;

	public String getMusicno() {
		return musicno;
	}

	public String getMusicname() {
		return musicname;
	}

	public String getSinger() {
		return singer;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
