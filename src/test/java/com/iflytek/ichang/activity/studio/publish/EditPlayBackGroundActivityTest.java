/*
 * Opens EditPlayBackGroundActivity two ways. The first passes a Works in the WORK extra with
 * ACTION 0 and checks that the tips text counts the backgrounds still allowed. The second passes a
 * work id string in WORK with ACTION 1. It checks that ensureLocalWorks takes up a local work
 * already registered with WorksManager whose coverId matches the network work.
 */
package com.iflytek.ichang.activity.studio.publish;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.domain.controller.WorksManager;
import com.iflytek.ichang.domain.studio.Works;
import com.iflytek.ttk.chang.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The playing background editor opens on the work it is given. */
@RunWith(RobolectricTestRunner.class)
public class EditPlayBackGroundActivityTest {
	/**
	 * A fresh temporary folder for each test, used as the work's local folder.
	 */
	@Rule
	public final TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void showsTheWorksBackgroundCount() throws Exception {
		// A fixed device id is set before the screen starts.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5f0c3a9e71d2b486");
		Works work = new Works();
		work.localPath = folder.getRoot().getPath() + "/";
		// picNum 2 with nothing chosen yet, so the tip reads 0 chosen and 2 more allowed.
		work.picNum = 2;
		Intent intent = new Intent().putExtra("WORK", work).putExtra("ACTION", 0);
		EditPlayBackGroundActivity editor = Robolectric.buildActivity(EditPlayBackGroundActivity.class, intent).setup().get();
		String tips = ((TextView) editor.findViewById(R.id.tips)).getText().toString();
		// Uses startsWith because more text may follow the counts; the full tip becomes the
		// failure message.
		assertTrue(tips, tips.startsWith("已选0张播放背景，还可以添加2张"));
	}

	@Test
	public void aNetworkWorkWithALocalCopyEditsThatCopy() throws Exception {
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5f0c3a9e71d2b486");
		Works local = new Works();
		local.workId = "local-1";
		local.coverId = "mv-1";
		// coverId mv-1 is what ties this local work to the network work whose uuid is mv-1.
		WorksManager.getInstance().addWork(local, false);
		// With ACTION 1, WORK carries the network work's id as a string, not a Works object.
		Intent intent = new Intent().putExtra("WORK", "mv-1").putExtra("ACTION", 1);
		EditPlayBackGroundActivity editor = Robolectric.buildActivity(EditPlayBackGroundActivity.class, intent).setup().get();
		WorksInfo info = new WorksInfo();
		info.uuid = "mv-1";
		// Returns true when a local copy exists for the info's uuid, and currentWorks is then set
		// to it.
		assertTrue(editor.ensureLocalWorks(info));
		// the local copy of that network work is taken up, not a new one made
		assertSame(local, editor.currentWorks);
	}
}
