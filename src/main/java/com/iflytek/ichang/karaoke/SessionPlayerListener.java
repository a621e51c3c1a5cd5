/*
 * Handles player events for a session: onPrepared launches ScoreStartTask, player errors halt the
 * session with error 0, and onProgress drives the pre-roll. While pre-roll is pending it reports a
 * countdown or the position. Near seekPosition it starts recording, reports onSeek(-1), and clears
 * preRollMs so this happens once.
 */
package com.iflytek.ichang.karaoke;

import com.iflytek.ichang.player.mp3.AudioFormatInfo;
import com.iflytek.ichang.player.mp3.Mp3Player;
import com.iflytek.ichang.player.mp3.PlayerListener;
import com.iflytek.ichang.recorder.AudioRecorder;
import com.iflytek.ichang.recorder.WavRecorder;

final class SessionPlayerListener implements PlayerListener {
	final RecordSession session;

	SessionPlayerListener(RecordSession session) {
		this.session = session;
	}

	public void onPrepared(Mp3Player player) {
		new ScoreStartTask(this).execute(new Void[0]);
	}

	@Override
	public void onBuffering(int percent) {
	}

	public void onEnd() {
	}

	public void onError(String message) {
		this.session.halt();
		if (this.session.callback != null)
			this.session.callback.onError(0);
	}

	public void onProgress(int progress) {
		if (this.session.preRollMs > 0) {
			if ((this.session.active) || (this.session.stopped)) {
				// Still in pre-roll while progress is more than (latency - 50) ms before
				// seekPosition, e.g. with latency 300 and seek 60000, progress 59700 gives -300 <
				// -250 and keeps counting, while 59760 gives -240 and starts recording.
				if (progress - this.session.seekPosition < -(AudioRecorder.startLatencyMs - 50L)) {
					if (this.session.stopAtMs != -1
							&& this.session.stopAtMs <= progress) {
						this.session.stop();
					} else if (this.session.startOffset != -1) {
						// With a start offset, listeners get the milliseconds left until recording
						// starts.
						if (this.session.callback != null)
							this.session.callback
									.onSeek((int) (this.session.seekPosition - progress));
					} else if (this.session.callback != null) {
						this.session.callback.onPosition(progress);
					}
				} else {
					this.session.player.setAutoPlay(false);

					// The recorder is created here from the decoded format when ScoreStartTask
					// left it to the pre-roll; an existing one is just restarted.
					if (this.session.recorder == null) {
						this.session.playerReady = true;
						AudioFormatInfo format = this.session.player.getDecoder();
						this.session.recorder = new WavRecorder(
								format.getSampleRate());
						if (!this.session.separateRecording) {
							this.session.recorder.setChannels(1);
						} else {
							this.session.recorder
									.setChannels(format
											.getChannelMode());
						}

						this.session.recorder
								.setPath(this.session.recordFile);
						this.session.recorder.setCallback(this.session
								.createRecorderListener());
						this.session.recorder.startRecording();
					} else {
						this.session.recorder.startRecording();
					}

					if (this.session.callback != null)
						this.session.callback.onSeek(-1);
					this.session.preRollMs = 0;
				}

			} else {
				this.session.player.setAutoPlay(false);
			}
		}

	}

}
