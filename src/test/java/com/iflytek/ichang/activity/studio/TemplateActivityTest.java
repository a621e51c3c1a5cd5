/*
 * Makes a local Works with a file already at its download path and opens TemplateActivity on it.
 * It then hands the activity a finished DownloadTask by hand and checks the coverType the activity
 * gives its own work.
 */
package com.iflytek.ichang.activity.studio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.iflytek.ichang.domain.studio.Works;
import com.iflytek.ichang.download.service.DownloadTask;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The template screen goes on once the work it makes an MV for has downloaded. */
@RunWith(RobolectricTestRunner.class)
public class TemplateActivityTest {
	@Rule
	public final TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void theDownloadedWorkIsTakenUp() throws Exception {
		// A fixed device id is set before the screen starts.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5f0c3a9e71d2b486");
		Works work = new Works();
		work.localPath = folder.getRoot().getPath();
		work.resNo = "s08";
		// coverType starts at 128, so a 64 afterwards can only have been set by the activity.
		work.coverType = 128;
		// Three bytes at the work's download path inside the temporary folder, so the file exists
		// when the download is reported.
		Files.write(new File(work.getDownloadFilePath()).toPath(), new byte[] { 1, 2, 3 });
		Intent intent = new Intent().putExtra("TYPE", "local").putExtra("WORK", work);
		TemplateActivity templates = Robolectric.buildActivity(TemplateActivity.class, intent).setup().get();

		// The task is built with a null second argument; only its type and status are set below.
		DownloadTask download = new DownloadTask(templates, null);
		download.type = work.getDownloadType();
		// The type is taken from the work and the status is set to 600; these are the only fields
		// the message carries here.
		download.status = 600;
		templates.sendDownloadMessage(download, true);
		// One idle runs whatever sendDownloadMessage queued on the main looper before the check.
		shadowOf(Looper.getMainLooper()).idle();
		// the downloaded work is saved as a song for the MV (coverType 64)
		assertEquals(64, templates.work.coverType);
	}
}
