/*
 * Saves signed-in user 1001 and message data straight into the data manager, then hosts
 * MainMsgTabFragment in a plain FragmentActivity and waits on its adapter or page index. The first
 * test stores one conversation with 2002 and checks six rows: four fixed rows, the recent-contacts
 * head and the conversation with its peer's name and last message. Tapping the head starts
 * nothing, and tapping the conversation starts UserChatActivity with the peer's ImUserInfo. The
 * second stores 31 conversations and checks that loading the second page appends the last one
 * without adding a second head.
 */
package com.iflytek.ichang.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.iflytek.ichang.activity.user.UserChatActivity;
import com.iflytek.ichang.domain.MessageUserHeadInfo;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.im.ImUserInfo;
import com.iflytek.ichang.domain.im.MessageEntity;
import com.iflytek.ichang.domain.im.MessageGroup;
import com.iflytek.ichang.utils.AppComponents;
import com.iflytek.ttk.chang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The message tab lists a stored conversation under its four fixed rows, and a tap opens the chat. */
@RunWith(RobolectricTestRunner.class)
public class MainMsgTabFragmentTest {

	@Test
	public void showsAStoredConversationAndOpensItsChat() throws Exception {
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		User me = new User();
		me.setId(1001);
		me.setToken("tok-1001");
		me.setJson(JSON.toJSONString(me));
		AppComponents.dataManager.save(me);
		MessageEntity last = new MessageEntity();
		// vestUserId ties the message to the signed-in user 1001; groupId is the peer's id.
		last.vestUserId = "1001";
		last.from = "2002";
		last.to = "1001";
		last.groupId = "2002";
		last.message = "明天见";
		// The group below points at last.id, which is read only after the message has been saved.
		AppComponents.dataManager.save(last);
		// The peer's stored info supplies the name 小红 that the row shows.
		AppComponents.dataManager.save(new ImUserInfo(2002, null, "小红"));
		MessageGroup group = new MessageGroup();
		group.groupId = "2002";
		group.vestUserId = "1001";
		group.lastMsgId = last.id;
		AppComponents.dataManager.save(group);

		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		MainMsgTabFragment fragment = new MainMsgTabFragment();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		// Runs the add now, so the fragment's view and adapter exist before the wait.
		host.getSupportFragmentManager().executePendingTransactions();
		// four fixed rows, the "recent contacts" head, then the stored conversation
		for (long end = System.currentTimeMillis() + 10000; fragment.adapter.getCount() < 6
				&& System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertEquals(6, fragment.adapter.getCount());
		ListView list = (ListView) fragment.getView().findViewById(R.id.listview_message_list);
		// Position 5 is the conversation; the row is built straight from the adapter instead of
		// from the laid-out list.
		View row = fragment.adapter.getView(5, null, list);
		assertEquals("小红", ((TextView) row.findViewById(R.id.tv_msg_header_name)).getText().toString());
		assertEquals("明天见", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());

		// the "recent contacts" head opens nothing
		list.performItemClick(null, 4, 4);
		assertNull(shadowOf(host).getNextStartedActivity());
		// performItemClick takes the view, position and id; the conversation is at position 5.
		list.performItemClick(row, 5, 5);
		Intent started = shadowOf(host).getNextStartedActivity();
		assertEquals(UserChatActivity.class.getName(), started.getComponent().getClassName());
		// The peer's id arrives in the ImUserInfo under "userInfo", the extra the chat screen
		// opens with.
		assertEquals(Integer.valueOf(2002), ((ImUserInfo) started.getSerializableExtra("userInfo")).userid);
	}

	@Test
	public void theNextPageAddsItsConversationsUnderOneRecentContactsHead() throws Exception {
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		User me = new User();
		me.setId(1001);
		me.setToken("tok-1001");
		me.setJson(JSON.toJSONString(me));
		AppComponents.dataManager.save(me);
		// 31 conversations: a first page of 30, then one more
		for (int i = 0; i < 31; i++) {
			MessageGroup group = new MessageGroup();
			group.groupId = "" + (3000 + i);
			group.vestUserId = "1001";
			// createTime falls as i grows, so group 3030 has the oldest time and is expected last.
			group.createTime = 1000000L - i;
			AppComponents.dataManager.save(group);
		}

		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		MainMsgTabFragment fragment = new MainMsgTabFragment();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		// The first load leaves pageIndex at 2.
		waitForPage(fragment, 2);
		// the list scrolled to its end loads the next page
		fragment.loadMessages(false);
		waitForPage(fragment, 3);

		// Counts the head rows, to check that appending the second page added no second head.
		int heads = 0;
		for (Object item : fragment.messageItems) {
			if (item instanceof MessageUserHeadInfo) {
				heads++;
			}
		}
		assertEquals(1, heads);
		assertEquals("3030", ((MessageGroup) fragment.messageItems.get(fragment.messageItems.size() - 1)).groupId);
	}

	/**
	 * Polls pageIndex every 20 ms for up to 10 s; the assert fails if it never reaches the page
	 * asked for.
	 */
	private static void waitForPage(MainMsgTabFragment fragment, int page) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 10000; fragment.pageIndex < page
				&& System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertEquals(page, fragment.pageIndex);
	}
}
