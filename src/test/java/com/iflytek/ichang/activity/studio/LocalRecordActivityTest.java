/*
 * Adds one Works through WorksManager and opens LocalRecordActivity, waiting until it shows that
 * work. It then confirms the delete through the activity's button callback and checks that both
 * the screen's list and WorksManager no longer hold it.
 */
package com.iflytek.ichang.activity.studio;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.iflytek.ichang.domain.controller.WorksManager;
import com.iflytek.ichang.domain.studio.Works;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The local recordings screen: a work deleted after its confirm dialog leaves the list and the device. */
@RunWith(RobolectricTestRunner.class)
public class LocalRecordActivityTest {

	/**
	 * Idles the main looper in 20 ms steps until done holds or 10 seconds pass, then asserts done,
	 * so a timeout fails here.
	 */
	private static void idleUntil(BooleanSupplier done) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(done.getAsBoolean());
	}

	@Test
	public void confirmedDeleteRemovesTheWork() throws Exception {
		Works works = new Works();
		works.workId = "w-1";
		works.resNo = "s-7";
		works.workName = "小情歌";
		// The work's folder lies inside the app's files directory and ends with a slash, so the
		// delete touches only the test's own files.
		works.localPath = new File(RuntimeEnvironment.getApplication().getFilesDir(), "works/w-1").getPath() + "/";
		// Registered before the screen is built, because the activity fills works from
		// WorksManager.
		WorksManager.getInstance().addWork(works, true);
		LocalRecordActivity activity = Robolectric.buildActivity(LocalRecordActivity.class).setup().get();
		idleUntil(() -> activity.works.size() == 1);

		// Button 1 with the work as its data confirms the delete dialog.
		activity.onButtonClicked(null, 1, activity.works.get(0));

		idleUntil(() -> activity.works.isEmpty());
		// getWorkById returns null once the work with that id is gone.
		assertNull(WorksManager.getInstance().getWorkById("w-1"));
	}
}
