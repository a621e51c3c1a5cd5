/*
 * Feeds speech recognizer dialog results into a VoiceInput: each result, partial or final, is
 * parsed into words and appended to the owner's resultBuffer, which startListening creates first;
 * errors are ignored.
 */
package com.iflytek.ichang.utils;

import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.ui.RecognizerDialogListener;

final class DialogResultListener implements RecognizerDialogListener {
	final VoiceInput owner;

	DialogResultListener(VoiceInput voiceInput) {
		this.owner = voiceInput;
	}

	@Override
	public final void onError(SpeechError error) {
	}

	@Override
	public final void onResult(RecognizerResult result, boolean isLast) {
		String words = RecognitionResultParser.parseWords(result.getResultString());
		owner.resultBuffer.append(words);
	}
}
