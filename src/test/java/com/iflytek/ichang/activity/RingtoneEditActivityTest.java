/*
 * Builds the ringtone editor for a 68-second work and moves its seek bar. The shown current time
 * must follow the bar's progress, while positionMs, the start of the chosen part, must stay where
 * it was set.
 */
package com.iflytek.ichang.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.iflytek.ichang.domain.WorksInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The ringtone editor: the player's progress shows as the current time and leaves the chosen part's start as it is. */
@RunWith(RobolectricTestRunner.class)
public class RingtoneEditActivityTest {

	@Test
	public void playbackProgressShowsTheTimeAndKeepsTheChosenStart() {
		WorksInfo works = new WorksInfo();
		works.uuid = "w4";
		works.seconds = 68;
		Intent intent = new Intent(Intent.ACTION_MAIN).setClassName("com.iflytek.ttk.chang", RingtoneEditActivity.class.getName());
		intent.putExtra("works_info", works);
		RingtoneEditActivity editor = Robolectric.buildActivity(RingtoneEditActivity.class, intent).setup().get();
		// Set before the seek bar moves, so the last check shows that the progress change leaves
		// it at 8160.
		editor.positionMs = 8160;
		editor.seekBar.setMax(68000);
		// Progress is in milliseconds against a max of 68000, so 5000 shows as 00:05.
		editor.seekBar.setProgress(5000);
		assertEquals("00:05", editor.currentTimeText.getText().toString());
		assertEquals(8160, editor.positionMs);
	}
}
