/*
 * Transcodes one file in the background with RecordTask.convert and reports the outcome through a
 * MakeMvTranscodeCallback that holds the source File. onPreExecute shows a progress message. Only
 * the success path dismisses that message, once the last pending job has finished.
 */
package com.iflytek.ichang.activity.studio;

import android.os.AsyncTask;

import com.iflytek.ichang.karaoke.RecordTask;

import java.io.File;

final class MakeMvTranscodeTask extends AsyncTask {
		final MakeMvActivity activity;

		MakeMvTranscodeTask(MakeMvActivity activity) {
			this.activity = activity;
		}

		@Override
        protected final Object doInBackground(Object... params) {
			// The varargs array is cast to String[], so it must really be a String[] at runtime,
			// or the cast throws ClassCastException. It must hold the input path first and the
			// output path second.
			String[] paths = (String[]) params;
            String inputPath = paths[0];
            String outputPath = paths[1];
            File file = new File(inputPath);
            // A missing input is reported through the failure callback, which closes the screen.
            if (file.exists() && file.isFile()) {
                RecordTask task = new RecordTask();
                task.convert(inputPath, outputPath, new MakeMvTranscodeCallback(this, file));
            } else {
                new MakeMvTranscodeCallback(this, file).onError();
            }
            // No result is returned and onPostExecute is not used, so all follow-up goes through
            // the callback.
            return null;
		}

		@Override
		protected final void onPreExecute() {
			super.onPreExecute();
			activity.showMessageDialog("转码中...", true, null);
		}

	}
