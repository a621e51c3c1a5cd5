/*
 * Opens the chorus part picker with a Song passed in its intent extras. The first test writes the
 * song's lyrics file at the local download path, encoded the way the picker decodes it, then waits
 * for the list to fill with one item per sentence. The second test marks the song as a joined
 * chorus and checks that the picker hides the red part's button and asks for the other part.
 */
package com.iflytek.ichang.activity.studio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.iflytek.challenge.engine.PitchEngine_1;
import com.iflytek.ichang.domain.studio.Lyrics;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ttk.chang.R;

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

/** The chorus part picker lists the song's lyric lines from its downloaded lyrics file and names the part left to sing. */
@RunWith(RobolectricTestRunner.class)
public class SelectChorusLrcActivityTest {

	@Test
	public void listsTheLyricLines() throws Exception {
		Song song = new Song();
		song.uuid = "s20";
		song.name = "我们的夏天";
		// Lyrics.getDownloadFilePath turns this URL into the local path below, so the file written
		// there is the one the picker looks for.
		song.irc = "http://lyrics.example/s20.exml";
		// Two sentences, each a single tone lasting 4 s (0.5 to 4.5 and 4.5 to 8.5). The word of
		// the second sentence is what the last assertion reads at index 1.
		String xml = "<lyric><sentence><tone begin=\"0.5\" end=\"4.5\"><word>风吹过窗前</word></tone></sentence>"
				+ "<sentence><tone begin=\"4.5\" end=\"8.5\"><word>歌声不会停</word></tone></sentence></lyric>";
		// DES in ECB mode with PKCS5 padding, keyed by the lyrics key, and then Base64 of the
		// ciphertext: the same layers that ApiStandInServer.lyricsUrl applies.
		Cipher des = Cipher.getInstance("DES/ECB/PKCS5Padding");
		des.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
				.generateSecret(new DESKeySpec(PitchEngine_1.getLyricsKey().getBytes(StandardCharsets.UTF_8))));
		File lyrics = new File(Lyrics.getDownloadFilePath(song.irc));
		// The download folder may not exist yet in a fresh test environment.
		lyrics.getParentFile().mkdirs();
		Files.write(lyrics.toPath(), Base64.getEncoder().encode(des.doFinal(xml.getBytes(StandardCharsets.UTF_8))));

		Intent intent = new Intent().putExtra("song", song).putExtra("resNo", song.uuid);
		SelectChorusLrcActivity picker = Robolectric.buildActivity(SelectChorusLrcActivity.class, intent).setup().get();
		// Stops when lines appear, when the picker finishes, or after 10 s. Each idle() runs
		// whatever loading work has posted to the main looper.
		for (long end = System.currentTimeMillis() + 10000; picker.itemList.isEmpty() && !picker.isFinishing()
				&& System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// Checked before the size, so a lyrics file that fails to decode is reported as such and
		// not as a count mismatch.
		assertFalse("the picker closed as if the lyrics were broken", picker.isFinishing());
		assertEquals(2, picker.itemList.size());
		assertEquals("歌声不会停", picker.itemList.get(1).getName());
	}

	@Test
	public void aJoinedChorusAsksForThePartLeft() {
		Song song = new Song();
		song.uuid = "s21";
		song.name = "我们的夏天";
		song.irc = "http://lyrics.example/s21.exml";
		// the one who started the chorus sang the red part (1)
		song.subIrc = 1;
		Intent intent = new Intent().putExtra("song", song).putExtra("resNo", song.uuid);
		SelectChorusLrcActivity picker = Robolectric.buildActivity(SelectChorusLrcActivity.class, intent).setup().get();
		assertEquals(View.GONE, picker.findViewById(R.id.select_red_button).getVisibility());
		assertEquals("你需要演唱蓝色部分以及合唱部分", ((TextView) picker.findViewById(R.id.title_hint_text)).getText().toString());
	}
}
