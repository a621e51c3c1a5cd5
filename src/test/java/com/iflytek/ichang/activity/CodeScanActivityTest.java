/*
 * One test: the scan activity's a is given text without a URL, then the test checks that the toast
 * reads "无法识别的二维码" and that no other screen is started.
 */
package com.iflytek.ichang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A scanned code that holds no URL is not looked up: the scanner says it can't read it. */
@RunWith(RobolectricTestRunner.class)
public class CodeScanActivityTest {

	@Test
	public void aCodeWithoutAUrlIsNotRecognised() {
		CodeScanActivity activity = Robolectric.buildActivity(CodeScanActivity.class).setup().get();
		// Chinese text with a room number and no URL in it.
		activity.a("今晚八点 K-101 包厢见");
		// Runs the main looper's queued tasks so a toast posted there is shown before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("无法识别的二维码", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
		// null means the activity started nothing, so no lookup screen opened.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
