/*
 * Moves avatar upload results onto the activity's handler. Any status callback posts the failure
 * task, and success posts the poster task with the reply text.
 */
package com.iflytek.ichang.activity.user;

import com.iflytek.ichang.upload.http.HttpUploadListener;

final class PersonCenterUploadListener implements HttpUploadListener {
	final PersonCenterActivity activity;

	PersonCenterUploadListener(PersonCenterActivity centerActivity) {
		this.activity = centerActivity;
	}

	@Override
	public final void onStatus(int status) {
		// With no handler, the result is dropped and no toast appears.
		if (this.activity.handler != null) {
			this.activity.handler.post(new PersonCenterUploadFailedTask(this));
		}
	}

	@Override
	public final void onSuccess(String reply) {
		if (this.activity.handler != null) {
			this.activity.handler.post(new PersonCenterPosterTask(this, reply));
		}
	}
}
