/*
 * Saves user 1001 with a token straight through AppComponents.dataManager instead of logging in,
 * then opens MessageNotificationActivity. The test checks that the first request carries that uid
 * and page 1, waits for the single item, and reads its title and nickname through the adapter.
 * Once a page has loaded, page has moved on to 2.
 */
package com.iflytek.ichang.activity.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.ichang.activity.ApiServer;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.listitem.MessageNotificationItem;
import com.iflytek.ichang.utils.AppComponents;
import com.iflytek.ttk.chang.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The signed-in user's notifications, first page from the app's API on loopback. */
@RunWith(RobolectricTestRunner.class)
public class MessageNotificationActivityTest {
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
	public void listsTheFirstPageOfNotifications() throws Exception {
		User me = new User();
		me.setId(1001);
		me.setToken("tok-1001");
		// The JSON is taken after the id and token are set, so the stored copy includes both.
		me.setJson(JSON.toJSONString(me));
		AppComponents.dataManager.save(me);
		server.replies.put("messageNotifyList", "{\"status\":200,\"body\":\"[{\\\"uuid\\\":\\\"n1\\\",\\\"type\\\":\\\"MAKE_MV\\\","
				+ "\\\"title\\\":\\\"MV已生成\\\",\\\"nickname\\\":\\\"小秘书\\\",\\\"uid\\\":9}]\"}");
		MessageNotificationActivity activity = Robolectric.buildActivity(MessageNotificationActivity.class).setup().get();

		// This is the first request because no login was sent.
		JSONObject sent = server.next();
		assertEquals(1001, sent.getIntValue("uid"));
		assertEquals(1, sent.getIntValue("page"));
		for (long end = System.currentTimeMillis() + 10000; activity.items.isEmpty() && System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertEquals(1, activity.adapter.getCount());
		assertEquals("MV已生成", ((MessageNotificationItem) activity.adapter.getItem(0)).title);
		// getView with null convertView and null parent inflates a new row.
		assertEquals("小秘书", ((TextView) activity.adapter.getView(0, null, null).findViewById(R.id.nickname_text)).getText().toString());
		// Loading page 1 moves page on by one, so the next load asks for page 2.
		assertEquals(2, activity.page);
	}
}
