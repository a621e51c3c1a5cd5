/*
 * Runs CappellaTuneSaveTask.doInBackground directly on the test thread and checks that it returns
 * the same Works instance it was given.
 */
package com.iflytek.ichang.activity.studio;

import static org.junit.Assert.assertSame;

import com.iflytek.ichang.domain.studio.Works;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Saving an a cappella take copies its mix into the work's folder and hands the work on. */
@RunWith(RobolectricTestRunner.class)
public class CappellaTuneSaveTaskTest {
	@Test
	public void savingHandsTheWorkOn() throws Exception {
		// get() without setup(), so none of the activity's lifecycle callbacks have run.
		CappellaTuneActivity tune = Robolectric.buildActivity(CappellaTuneActivity.class).get();
		Works works = new Works();
		// The work's folder lies under the JVM temp directory and ends with a slash.
		works.localPath = System.getProperty("java.io.tmpdir") + "/cappella-save/";
		works.resNo = "";
		// execute(works) hands the task an Object[] holding the work
		assertSame(works, new CappellaTuneSaveTask(tune).doInBackground(new Object[] { works }));
	}
}
