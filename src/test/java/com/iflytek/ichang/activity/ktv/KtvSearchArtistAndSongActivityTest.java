/*
 * Runs KtvSearchArtistAndSongActivity under Robolectric: a mic click, then spoken words passed
 * straight to onTextResult, then one character typed into the search field. After the main looper
 * idles, the fragment tagged KtvSearchWordsMatchFragment must be present, which shows the typed
 * character was matched again as typing.
 */
package com.iflytek.ichang.activity.ktv;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;

import com.iflytek.ttk.chang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** KTV search by voice: the spoken words search at once, and a character typed after them is matched as typing again. */
@RunWith(RobolectricTestRunner.class)
public class KtvSearchArtistAndSongActivityTest {
	@Test
	public void aKeyTypedAfterAVoiceSearchShowsMatches() {
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
		KtvSearchArtistAndSongActivity activity = Robolectric.buildActivity(KtvSearchArtistAndSongActivity.class).setup().get();
		// The mic is clicked first, then the spoken text goes straight to onTextResult without any
		// real speech input.
		activity.findViewById(R.id.mic_button).performClick();
		activity.onTextResult("小雨");
		((EditText) activity.findViewById(R.id.search_text)).append("天");
		// Idling lets the text change take effect before the fragment is looked up by its tag.
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("KtvSearchWordsMatchFragment"));
	}
}
