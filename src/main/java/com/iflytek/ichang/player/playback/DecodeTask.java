/*
 * Does the playback work on its own thread. It opens the source, builds a streaming AudioTrack
 * from the returned format, then moves buffers from the source to the track until the source ends
 * or running is cleared. A pending seek is applied before each read. A failure posts message 2 and
 * stops the player, a normal end posts message 3, and the finally block releases the track and
 * closes the source on every path.
 */
package com.iflytek.ichang.player.playback;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Message;
import android.os.Process;

import java.io.IOException;

/**
 * 音频源数据播放任务
 *
 */
final class DecodeTask implements Runnable {
	final AudioPlayer player;

	DecodeTask(AudioPlayer player) {
		this.player = player;
	}

	@Override
	public final void run() {
		try {
			player.format = player.source.open(player);
			if (player.format == null) {
				throw new Exception("准备源数据异常!");
			}
			player.duration = player.source.getDuration();
			int channelConfig = player.format.channels == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
			int dataFormat = player.format.bitDepth == 8 ? AudioFormat.ENCODING_PCM_8BIT : AudioFormat.ENCODING_PCM_16BIT;
			// The track buffer is four times the platform minimum.
			player.bufferSize = AudioTrack.getMinBufferSize(player.format.sampleRate, channelConfig, dataFormat);
			player.track = new AudioTrack(AudioManager.STREAM_MUSIC, player.format.sampleRate, channelConfig, dataFormat, player.bufferSize * 4,
					AudioTrack.MODE_STREAM);
			// This is 20 ms expressed in frames, for example 882 at 44100 Hz; PositionListener
			// counts 20 ms on each callback.
			int notificationPeriod = (player.format.sampleRate * 20) / 1000;
			player.track.setPositionNotificationPeriod(notificationPeriod);
			int notificationMarkerPosition = (int) (((long) player.format.sampleRate * player.format.channels * player.duration) / 1000);
			player.track.setNotificationMarkerPosition(notificationMarkerPosition);
			player.track.setPlaybackPositionUpdateListener(new PositionListener(player));
			// 缓冲区对应的时长(毫秒), 限制在 10 到 50 之间
			player.chunkSize = AudioPlayer.bytesToMs(16, player.format.sampleRate, player.format.channels, player.bufferSize);
			if (player.chunkSize < 10) {
				player.chunkSize = 10;
			} else if (player.chunkSize > 50) {
				player.chunkSize = 50;
			} else {
				player.chunkSize -= 5;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Message msg = player.handler.obtainMessage();
			msg.what = 2;
			msg.obj = e.toString();
			player.handler.sendMessage(msg);
			player.stop();
			return;
		}
		Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
		// With the state at prepare, the first awaitResume blocks until resume(); message 0 fires
		// onPrepared after 50 ms.
		player.state = PlayerState.prepare;// 准备数据
		player.handler.sendEmptyMessageDelayed(0, 50);
		byte[] buffer = new byte[player.bufferSize];
		try {
			while (player.running && !player.awaitResume()) {
				// A seek is applied before any read, and continue re-checks running and the pause
				// state first.
				if (player.seekFrom != -1) {
					player.source.seek(player.seekFrom, player.seekTo);
					player.seekFrom = -1;
					player.seekTo = -1;
					continue;
				}
				int br = player.source.read(buffer);
				if (br == -1) {
					break;
				}
				// stop() may have cleared running during the read, in which case the chunk is
				// dropped.
				if (player.running) {
					player.track.write(buffer, 0, br);
				}
			}
			// Only the end of the source completes; stop() and cancel() have cleared running.
			if (player.running) {
				player.running = false;
				player.state = PlayerState.complete;
				Message msg = player.handler.obtainMessage();
				msg.what = 3;
				player.handler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Message msg = player.handler.obtainMessage();
			msg.what = 2;
			msg.obj = e.toString();
			player.handler.sendMessage(msg);
			player.stop();
		} finally {
			// Always clears running and releases the track, whichever path ended the loop.
			player.cancel();
			AudioTrack track = player.track;
			// The field is nulled before release so that AudioPlayer.seek ignores the released
			// track.
			player.track = null;
			if (track != null) {
				track.release();
			}
			try {
				player.source.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
