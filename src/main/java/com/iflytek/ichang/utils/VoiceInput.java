/*
 * Wraps a speech recognizer dialog. The constructor sets up the speech SDK once for all instances
 * and creates the dialog. startListening pauses playback, configures Mandarin recognition and
 * shows the dialog, while DialogResultListener appends recognized words to resultBuffer. release
 * destroys the dialog.
 */
package com.iflytek.ichang.utils;

import com.iflytek.ttk.chang.R;

import android.content.Context;

import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.iflytek.ichang.service.PlayBroadcaster;
import com.iflytek.ttk.chang.StoragePaths;

public class VoiceInput {
	/**
	 * Shared by all instances; set back to false when setup throws, so the next instance retries.
	 */
	private static boolean initialized = false;
	private static final String TAG = VoiceInput.class.getSimpleName();
	Context context;
	ResultCallback callback;
	StringBuffer resultBuffer;
	private RecognizerDialogListener listener;
	private RecognizerDialog dialog;

	public VoiceInput(Context context, ResultCallback callback) {
		if (!initialized) {
			initialized = true;
			try {
				SpeechUtility.createUtility(context.getApplicationContext(), "appid=" + context.getString(R.string.sg_appid) + ",besturl_search=0,server_url=http://speech-server.example/msp.do");
			} catch (Exception e) {
				initialized = false;
			}
		}
		this.context = context;
		this.callback = callback;
		this.dialog = new RecognizerDialog(this.context, null);
	}

	public final void release() {
		if (this.dialog != null) {
			this.dialog.destroy();
		}
	}

	public final void startListening() {
		// A fresh buffer for each session drops text from the previous one; the listener appends
		// into whichever buffer is current.
		this.resultBuffer = new StringBuffer();

		// Playback is paused before recording starts.
		PlayBroadcaster.sendPauseBroadcast(this.context);

		if (this.dialog == null) {
			this.dialog = new RecognizerDialog(this.context, null);
		}
		this.dialog.setParameter("language", "zh_cn");
		this.dialog.setParameter("accent", "mandarin");
		// Millisecond values for the silence allowed before speech begins and after it ends.
		this.dialog.setParameter("vad_bos", "4000");
		this.dialog.setParameter("vad_eos", "1000");
		this.dialog.setParameter("asr_ptt", "1");
		// Every session writes its recorded audio to the same cache file.
		this.dialog.setParameter("asr_audio_path", StoragePaths.getCacheDir() + "/speechAudio.pcm");

		RecognizerDialog recognizerDialog = this.dialog;
		// The result listener is created once and reused, while a new dismiss listener is attached
		// on every call.
		if (this.listener == null) {
			this.listener = new DialogResultListener(this);
		}
		recognizerDialog.setListener(this.listener);
		this.dialog.setOnDismissListener(new VoiceDismissListener(this));
		this.dialog.show();
	}
}
