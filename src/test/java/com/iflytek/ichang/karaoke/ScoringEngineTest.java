/*
 * Builds an encrypted two-line lyric file and starts a ScoringEngine on it at 44.1 kHz. It then
 * feeds one second of a 330 Hz tone followed by silence, in 2048-sample chunks each stamped with
 * its millisecond position, and collects one score per lyric line through the callback. The calls
 * run in this order: setCallback, startScoring, feedAudio in a loop, await on a latch of two, then
 * stopAndRelease.
 */
package com.iflytek.ichang.karaoke;

import static org.junit.Assert.assertEquals;

import com.iflytek.challenge.engine.PitchEngine_1;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** While a song is recorded each lyric line gets its score: a sung line scores high, a silent one 0. */
@RunWith(RobolectricTestRunner.class)
public class ScoringEngineTest {
	@Rule
	public final TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void eachLyricLineIsScoredFromTheVoiceHeard() throws Exception {
		String lyrics = "<?xml version=\"1.0\" encoding=\"GBK\"?><lyric>"
				+ "<sentence><tone begin=\"0.0\" end=\"1.0\"><word>晚风</word></tone></sentence>"
				+ "<sentence><tone begin=\"1.0\" end=\"2.0\"><word>吹过</word></tone></sentence></lyric>";
		// The lyric file is written as DES/ECB with PKCS5 padding under the key PitchEngine_1
		// returns, then Base64-encoded, and saved under an .exml name.
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
				.generateSecret(new DESKeySpec(PitchEngine_1.getLyricsKey().getBytes(StandardCharsets.UTF_8))));
		File file = folder.newFile("song.exml");
		Files.write(file.toPath(), Base64.getEncoder().encode(cipher.doFinal(lyrics.getBytes(StandardCharsets.UTF_8))));

		final List<Float> scores = new ArrayList<Float>();
		final CountDownLatch lines = new CountDownLatch(2);
		ScoringEngine engine = new ScoringEngine(RuntimeEnvironment.getApplication(), file.getPath());
		engine.setCallback(new ScoreCallback() {
			public void onScore(float score) {
				scores.add(score);
				lines.countDown();
			}
		});
		engine.startScoring(44100, false);
		// The two sentence elements must yield exactly two lines, one for each second of audio fed
		// below.
		assertEquals(2, engine.getLyricLines().size());

		// the first second sung, the second silent, fed as the recorder does in 2048-sample chunks
		short[] chunk = new short[2048];
		// The bound 2 * 44100 + 2048 keeps feeding past the two-second mark where the second line
		// ends. Chunks start at 0, 2048, … 88064 and 90112, so the chunk at 88064 spans 88200 and
		// the one at 90112 lies wholly after it.
		for (int sample = 0; sample < 2 * 44100 + chunk.length; sample += chunk.length) {
			for (int i = 0; i < chunk.length; i++) {
				// Only samples before 44100 (the first line's second) carry the 6000-amplitude
				// tone. The chunk at 43008 crosses that boundary, so its tail is already zero.
				chunk[i] = sample + i < 44100 ? (short) (6000 * Math.sin(2 * Math.PI * 330 * (sample + i) / 44100)) : 0;
			}
			// The timestamp is the chunk's start in milliseconds by integer division: the chunk at
			// sample 2048 is stamped 2048 * 1000 / 44100 = 46.
			engine.feedAudio(chunk, chunk.length, sample * 1000 / 44100);
		}
		// The await result is not checked; a missing score is caught by the size assertion after
		// release instead.
		lines.await(10, TimeUnit.SECONDS);
		engine.stopAndRelease();
		assertEquals(2, scores.size());
		// The sung line must score within 5 of 100, while the silent line must be exactly 0.
		assertEquals(100f, scores.get(0), 5f);
		assertEquals(0f, scores.get(1), 0f);
	}
}
