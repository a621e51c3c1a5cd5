/*
 * Uses the app's data manager with Song rows keyed by uuid. It checks that save inserts and then
 * updates the same row, that update changes only rows that already exist, and that work inside a
 * transaction stays only when commitTransaction runs before endTransaction. Each test uses its own
 * uuids, so rows from other tests do not affect its counts.
 */
package com.iflytek.ichang.db.orm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.utils.AppComponents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's data manager (made at start by DataInitializer) storing a song as the song screens do. */
@RunWith(RobolectricTestRunner.class)
public class SimpleDaoTest {

	private static Song song(String uuid, String name) {
		Song song = new Song();
		song.uuid = uuid;
		song.name = name;
		return song;
	}

	@Test
	public void saveInsertsThenUpdatesTheSameRow() {
		SimpleDao dao = AppComponents.dataManager;
		assertTrue(dao.save(song("s1", "月亮代表我的心")));
		// A second save with the same uuid replaces the name instead of adding a row, so the count
		// below is 1.
		assertTrue(dao.save(song("s1", "甜蜜蜜")));

		assertEquals(1, dao.countWhere(Song.class, "uuid=?", new String[] { "s1" }));
		assertEquals("甜蜜蜜", dao.findById(Song.class, "s1").name);
	}

	@Test
	public void updateChangesOnlyExistingRows() {
		SimpleDao dao = AppComponents.dataManager;
		// update returns false for a missing row and does not insert one.
		assertFalse(dao.update(song("s2", "新歌")));
		assertNull(dao.findById(Song.class, "s2"));

		dao.insert(song("s2", "新歌"));
		assertTrue(dao.update(song("s2", "老歌")));
		assertEquals("老歌", dao.queryFirst(Song.class, "uuid=?", new String[] { "s2" }).name);
	}

	@Test
	public void tableExistsKeepsTheRowsAndOnlyCommittedWorkStays() {
		SimpleDao dao = AppComponents.dataManager;
		dao.save(song("s3", "小城故事"));
		assertTrue(dao.tableExists(Song.class));
		assertEquals("小城故事", dao.findById(Song.class, "s3").name);

		// commitTransaction marks the work to keep, and endTransaction closes the transaction;
		// ending without a commit discards s5.
		dao.beginTransaction();
		dao.save(song("s4", "committed"));
		dao.commitTransaction();
		dao.endTransaction();
		dao.beginTransaction();
		dao.save(song("s5", "rolled back"));
		dao.endTransaction();
		assertEquals("committed", dao.findById(Song.class, "s4").name);
		assertNull(dao.findById(Song.class, "s5"));
	}
}
