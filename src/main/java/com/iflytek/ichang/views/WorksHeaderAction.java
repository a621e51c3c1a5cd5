package com.iflytek.ichang.views;

import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.utils.TransferCallback;

/**
 * Starts playback if the transfer is allowed, and closes the activity if it is denied.
 */
final class WorksHeaderAction implements TransferCallback {
	final WorksDetailHeader header;
	final boolean isMusic;
	final boolean isFollow;
	final WorksInfo works;

	/**
	 * The play argument is stored as isFollow and passed straight to prepare.
	 */
	WorksHeaderAction(WorksDetailHeader header, boolean isMusic, boolean play, WorksInfo works) {
		this.header = header;
		this.isMusic = isMusic;
		this.isFollow = play;
		this.works = works;
	}

	@Override
	public final void onAllowed() {
		// The player view plays the works, then takes the started player and asks whether the work is a
		// favourite (the like button waits for that); the media type is taken from isMusic.
		this.header.getMediaPlayView().play(this.isMusic ? MediaType.MUSIC : MediaType.VIDEO, this.isFollow, this.works);
		this.header.getMediaPlayView().attachPlayer();
		this.header.getMediaPlayView().refreshPlayState();
	}

	@Override
	public final void onDenied() {
		// Denial ends the whole activity, not only playback.
		this.header.activity.finish();
	}
}
