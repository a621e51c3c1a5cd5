/*
 * Runs two background steps of the MV-making screen by calling their doInBackground directly on
 * the test thread. The first gives the transcode task a recording path in a folder that is never
 * created, then drains the main looper so anything the task posted runs, and expects the activity
 * to be finishing. The second writes a one-entry zip into the template cache folder and expects
 * the unzip task to return 100 and to place the entry, with its non-ASCII name intact, under the
 * alternate template folder.
 */
package com.iflytek.ichang.activity.studio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.iflytek.ichang.domain.mv.Template;
import com.iflytek.ttk.chang.CachePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The MV screen's transcode of a work's recording ends in a result, whatever the file; its template unzips under the entries' names. */
@RunWith(RobolectricTestRunner.class)
public class MakeMvTranscodeTaskTest {
	@Test
	public void aMissingRecordingClosesTheScreen() {
		MakeMvActivity mv = Robolectric.buildActivity(MakeMvActivity.class).get();
		// The make-mv-none folder is never created here, so neither the input path nor the output
		// path derived from it can be opened.
		String pcm = System.getProperty("java.io.tmpdir") + "/make-mv-none/s01.pcm";
		new MakeMvTranscodeTask(mv).doInBackground(new String[] { pcm, pcm + ".mp3" });
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(mv.isFinishing());
	}

	@Test
	public void aTemplateKeepsItsChineseFileNames() throws Exception {
		MakeMvActivity mv = Robolectric.buildActivity(MakeMvActivity.class).get();
		mv.template = new Template();
		mv.template.uuid = "mt9";
		// The folder must exist first, because FileOutputStream does not create missing parent
		// folders.
		new File(CachePaths.templateDir).mkdirs();
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(CachePaths.templateDir + "mt9.zip"))) {
			// The entry name begins with the uuid folder, which is why the extracted file is
			// looked for as mt9/ under templateDirAlt.
			zip.putNextEntry(new ZipEntry("mt9/片头.mp4"));
			zip.write(new byte[] { 1, 2, 3 });
		}
		assertEquals(100, (int) new TemplateUnzipTask(mv).doInBackground());
		assertTrue(new File(CachePaths.templateDirAlt + "mt9/片头.mp4").isFile());
	}
}
