/*
 * Calls CodeScanActivity.a(String) directly with scanned text under Robolectric, then reads the
 * latest toast. Plain words and a URL on some other host must both give the "无法识别的二维码" toast, so
 * neither is sent on as a request.
 */
package com.iflytek.ichang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A scanned code that holds no URL of the app's own service is not looked up: the scanner says it can't read it. */
@RunWith(RobolectricTestRunner.class)
public class CodeScanActivityTest {

	@Test
	public void aCodeWithoutAUrlIsNotRecognised() {
		CodeScanActivity activity = Robolectric.buildActivity(CodeScanActivity.class).setup().get();
		// a() is called directly, so no camera or preview is involved.
		activity.a("今晚八点 K-101 包厢见");
		// Idling the main looper lets the toast show before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("无法识别的二维码", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
		// No activity is started from the screen either.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void aCodeOnAnotherHostIsNotRecognised() {
		// A device id is put in secure settings before the activity is built.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
		CodeScanActivity activity = Robolectric.buildActivity(CodeScanActivity.class).setup().get();
		// The host is not one of the service base addresses, so the prefix check in a() rejects
		// it.
		activity.a("http://other.example/room/code?roominfo=K-101");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("无法识别的二维码", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
	}
}
