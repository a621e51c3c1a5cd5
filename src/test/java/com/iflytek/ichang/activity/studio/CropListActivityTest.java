/*
 * Writes an encrypted lyrics file at the path Lyrics.getDownloadFilePath gives for an address. It
 * then opens CropListActivity with that same address and waits for its sections to fill. The file
 * holds the lyric XML, DES-encrypted in ECB mode with PKCS5 padding under
 * ApiStandInServer.LYRICS_KEY, then Base64-encoded.
 */
package com.iflytek.ichang.activity.studio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.iflytek.ichang.domain.studio.Lyrics;
import com.iflytek.ichang.server.ApiStandInServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The crop screen lists the lyrics the recording downloaded, which are stored under the song's lyrics address. */
@RunWith(RobolectricTestRunner.class)
public class CropListActivityTest {
	@Test
	public void listsTheDownloadedLyrics() throws Exception {
		// Two sentences, each with one tone holding its begin and end times and one word, so two
		// sections are expected.
		String xml = "<lyric><sentence><tone begin=\"1.0\" end=\"3.0\"><word>第一句</word></tone></sentence>"
				+ "<sentence><tone begin=\"3.0\" end=\"5.0\"><word>第二句</word></tone></sentence></lyric>";
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
				.generateSecret(new DESKeySpec(ApiStandInServer.LYRICS_KEY.getBytes(StandardCharsets.UTF_8))));
		// The path comes from the same address passed below as the irc extra, so the activity
		// looks for the lyrics here.
		File lyrics = new File(Lyrics.getDownloadFilePath("http://files/s01.irc"));
		// getDownloadFilePath only names the file; the parent directories are created before
		// writing.
		lyrics.getParentFile().mkdirs();
		Files.write(lyrics.toPath(), Base64.getEncoder().encode(cipher.doFinal(xml.getBytes(StandardCharsets.UTF_8))));

		// The intent names the activity by package and class, as a launch from outside would.
		Intent intent = new Intent(Intent.ACTION_MAIN).setClassName("com.iflytek.ttk.chang", CropListActivity.class.getName());
		intent.putExtra("isSingCrop", true).putExtra("mResNo", "r01").putExtra("irc", "http://files/s01.irc");
		CropListActivity crop = Robolectric.buildActivity(CropListActivity.class, intent).setup().get();
		// Sections can fill after queued work, so the loop idles the main looper until some appear
		// or 10 seconds pass.
		for (long end = System.currentTimeMillis() + 10000; crop.sections.isEmpty() && System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// One section per sentence in the XML.
		assertEquals(2, crop.sections.size());
	}
}
