/*
 * Builds a singer SQLite database under CachePaths.databaseDir with two boy singers and one girl.
 * It opens SingersListActivity titled for male singers and checks the rows built from that
 * database. items holds two row kinds: a SingerListItem grouping singers for the top row, and
 * plain Singer rows after it.
 */
package com.iflytek.ichang.activity.studio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;

import com.iflytek.ichang.domain.studio.Singer;
import com.iflytek.ichang.listitem.SingerListItem;
import com.iflytek.ttk.chang.CachePaths;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** A singer category lists the singers of that type from the offline singer database. */
@RunWith(RobolectricTestRunner.class)
public class SingersListActivityTest {
	@Test
	public void listsTheMaleSingersOfTheSingerDatabase() throws Exception {
		// A fixed device id is set before any screen starts.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5f0c3a9e71d2b486");
		// External storage is mounted before the database directory under it is created.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		new File(CachePaths.databaseDir).mkdirs();
		// The file name is given exactly as the activity opens it, inside the databaseDir created
		// just above.
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(CachePaths.databaseDir + "singer201601251706.db"), null);
		// An artist table whose artistType column separates boy and girl singers.
		db.execSQL("CREATE TABLE artist (uuid TEXT, songCount INTEGER, name TEXT, tag TEXT, firstLetter TEXT, artistType TEXT, poster TEXT, area TEXT, tagHot INTEGER)");
		// a1 and a2 are boys with first letters L and C; a3 is a girl, so the male list sees only
		// two singers.
		db.execSQL("INSERT INTO artist VALUES ('a1', 3, '林晓', '', 'L', 'boy', '', '', 0)");
		db.execSQL("INSERT INTO artist VALUES ('a2', 5, '陈默', '', 'C', 'boy', '', '', 0)");
		db.execSQL("INSERT INTO artist VALUES ('a3', 2, '苏晴', '', 'S', 'girl', '', '', 0)");
		db.close();

		// The title extra picks the category; here it is the male singers title.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingersListActivity.class).putExtra("title", "男歌手");
		SingersListActivity singers = Robolectric.buildActivity(SingersListActivity.class, intent).setup().get();
		// Loading happens after setup, so the loop idles until items fill or 10 seconds pass.
		for (long end = System.currentTimeMillis() + 10000; singers.items.isEmpty() && System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// the first group (C) makes the top row, then the L group follows
		assertEquals(2, singers.items.size());
		// The girl row a3 is left out, so only two rows remain: the group row led by the C singer,
		// then the L singer as a plain Singer.
		assertEquals("陈默", ((SingerListItem) singers.items.get(0)).singers.get(0).name);
		assertEquals("林晓", ((Singer) singers.items.get(1)).name);
	}
}
