/*
 * Builds the two TV-box singer screens from explicit intents and reads the activity_title view
 * from each window's decor view. The singer list must take its title from the TITLE extra and the
 * song list from the NAME extra. MODE and singerNo are passed as each screen is opened.
 */
package com.iflytek.ichang.activity.ktv;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.iflytek.ttk.chang.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The TV box's singer screens are titled with what their intent names: the singers' kind, then the singer. */
@RunWith(RobolectricTestRunner.class)
public class KtvSingerListActivityTest {
	/**
	 * Runs before each test, so both screens are built with an ANDROID_ID in the secure settings.
	 */
	@Before
	public void identifyTheDevice() {
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
	}

	@Test
	public void theSingerListIsTitledWithItsKind() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), KtvSingerListActivity.class).putExtra("MODE", "1").putExtra("TITLE", "男歌手");
		assertEquals("男歌手", title(Robolectric.buildActivity(KtvSingerListActivity.class, intent).setup().get()));
	}

	@Test
	public void theSongListIsTitledWithTheSinger() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), KtvSingerSongListActivity.class).putExtra("singerNo", "sg2").putExtra("NAME", "周远");
		assertEquals("周远", title(Robolectric.buildActivity(KtvSingerSongListActivity.class, intent).setup().get()));
	}

	/**
	 * The title sits in the window's title area, outside the content view, so it is found from the
	 * decor view.
	 */
	private static String title(Activity activity) {
		return ((TextView) activity.getWindow().getDecorView().findViewById(R.id.activity_title)).getText().toString();
	}
}
