/*
 * Opens the suggestion feedback screen with a FeedbackType extra and presses its title's right
 * button twice. With nothing written, the press must only show the refusal toast. With text
 * written, it must send a feedback request to the ApiServer carrying that text.
 */
package com.iflytek.ichang.activity.setting;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.ichang.activity.ApiServer;
import com.iflytek.ichang.domain.FeedbackType;
import com.iflytek.ttk.chang.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The title's 提交 button refuses an empty suggestion and sends a written one as a feedback request. */
@RunWith(RobolectricTestRunner.class)
public class SuggestionFeedbackActivityTest {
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
	public void submitRefusesAnEmptySuggestionAndSendsAWrittenOne() throws Exception {
		// Queued before either press; only the second press is expected to use it.
		server.replies.put("feedback", "{\"status\":200}");
		FeedbackType type = new FeedbackType();
		type.setType("SUGGESTION");
		type.setTypeLabel("功能建议");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SuggestionFeedbackActivity.class);
		intent.putExtra("key_extra_feedback_type", type);
		SuggestionFeedbackActivity activity = Robolectric.buildActivity(SuggestionFeedbackActivity.class, intent).setup().get();

		activity.rightButton.performClick();
		// The toast uses its own view, so its text is read from toast_label; no request is sent,
		// so the next() below gets the one from the second press.
		assertEquals("反馈信息未填写，请完善后再提交", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_label)).getText().toString());

		((EditText) activity.findViewById(R.id.contentEdit)).setText("希望多一些老歌");
		activity.rightButton.performClick();
		JSONObject sent = server.next();
		assertEquals("feedback", sent.getString("service"));
		// The request's content must be exactly the text typed into contentEdit.
		assertEquals("希望多一些老歌", sent.getString("content"));
	}
}
