/*
 * Checks that both photo listeners, the one for a dynamic's photo grid and the one for posted
 * photos, start the photo viewer with a URL for every photo. Each URL is built from the dynamic's
 * domain, the file name and a 400×400 size query. The started intent is read back from the
 * application shadow's queue of started activities.
 */
package com.iflytek.ichang.listitem;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;

import com.iflytek.ichang.domain.PublicDynamicInfo;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A tap on a dynamic's photo grid opens the big photo viewer with the photos at the size it shows them. */
@RunWith(RobolectricTestRunner.class)
public class PhotoGridClickListenerTest {
	@Test
	public void theViewerGetsTheLargePhotos() {
		Application app = RuntimeEnvironment.getApplication();
		PublicDynamicInfo info = new PublicDynamicInfo();
		info.domain = "http://img.example/";
		PhotoGridItem grid = new PhotoGridItem();
		grid.dynamicInfo = info;
		grid.photos = Arrays.asList("a.jpg", "b.jpg");
		// Position 1 is the second photo, yet the urls extra still holds both photos, in list
		// order.
		new PhotoGridClickListener(grid).onItemClick(null, new View(app), 1, 1);
		assertEquals(Arrays.asList("http://img.example/a.jpg?w=400&h=400", "http://img.example/b.jpg?w=400&h=400"),
				shadowOf(app).getNextStartedActivity().getStringArrayListExtra("urls"));
		PostedPhotosItem posted = new PostedPhotosItem();
		posted.dynamicInfo = info;
		posted.photoList = Arrays.asList("a.jpg", "b.jpg");
		new PhotoItemClickListener(posted).onItemClick(null, new View(app), 1, 1);
		// getNextStartedActivity takes the next intent off the queue, so this reads what the
		// second listener started and not the first.
		assertEquals("http://img.example/b.jpg?w=400&h=400", shadowOf(app).getNextStartedActivity().getStringArrayListExtra("urls").get(1));
	}
}
