/*
 * Checks HotTopicWorksActivity against an ApiServer that is started before each test and stopped
 * after it. The first test checks that the screen's pager is the one inside its sticky navigation
 * layout and has an adapter. The second replies to tagDetail with a tag that is not hot, then
 * checks that a listMV request ordered by "hot" is still sent for that tag.
 */
package com.iflytek.ichang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.ttk.chang.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A topic's works pages go into the pager that the sticky header layout scrolls and sizes. */
@RunWith(RobolectricTestRunner.class)
public class HotTopicWorksActivityTest {
	private ApiServer server;

	@Before
	public void startServer() throws Exception {
		server = new ApiServer();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void worksPagesAreInTheStickyLayoutsPager() {
		// Names the component in the app's package explicitly, so the activity gets this intent
		// with its extras.
		Intent intent = new Intent(Intent.ACTION_MAIN).setClassName("com.iflytek.ttk.chang", HotTopicWorksActivity.class.getName());
		intent.putExtra("title", "流行").putExtra("countUrlType", "listRecommendTagMV");
		HotTopicWorksActivity topic = Robolectric.buildActivity(HotTopicWorksActivity.class, intent).setup().get();
		// assertSame demands the very same view instance, not an equal one.
		assertSame(topic.stickyNav.findViewById(R.id.id_stickynavlayout_viewpager), topic.viewPager);
		assertNotNull(topic.viewPager.getAdapter());
	}

	@Test
	public void aTagThatIsNeitherHotNorRecommendedStillListsItsHotWorks() throws Exception {
		// The reply's body is a JSON string nested inside the JSON reply, carrying isHot "N" and
		// an empty desc.
		server.replies.put("tagDetail", "{\"status\":200,\"body\":\"{\\\"desc\\\":\\\"\\\",\\\"isHot\\\":\\\"N\\\"}\"}");
		Intent intent = new Intent(Intent.ACTION_MAIN).setClassName("com.iflytek.ttk.chang", HotTopicWorksActivity.class.getName());
		intent.putExtra("title", "好听");
		Robolectric.buildActivity(HotTopicWorksActivity.class, intent).setup();
		JSONObject sent = server.nextIdling();
		// Skips other requests the screen sends until one with order "hot"; nextIdling fails after
		// 10 s if none comes.
		while (!"hot".equals(sent.getString("order"))) {
			sent = server.nextIdling();
		}
		assertEquals("listMV", sent.getString("service"));
		assertEquals("好听", sent.getString("tag"));
	}
}
