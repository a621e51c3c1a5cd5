/*
 * Drives the two report screens under Robolectric with intents that carry a target id and a target
 * type. In the list screen, ticking a second reason clears the first, and the chosen value lands
 * in reasonType; submitting with nothing ticked leaves submitting false. In the written-reason
 * screen, the title bar's right button sends a "report" request whose desc is the typed text, read
 * back from the ApiServer queue.
 */
package com.iflytek.ichang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.ttk.chang.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Reporting: a listed reason is ticked alone in its list, and the written reason is sent from the title's submit button. */
@RunWith(RobolectricTestRunner.class)
public class ReportActivitiesTest {
	private ApiServer server;

	@Before
	public void startServer() throws Exception {
		server = new ApiServer();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Both screens get target id c1 and type ReportTarget.comment; the explicit class name aims
	 * the intent at the screen under test.
	 */
	private static Intent report(Class<?> screen) {
		Intent intent = new Intent(Intent.ACTION_MAIN).setClassName("com.iflytek.ttk.chang", screen.getName());
		return intent.putExtra("rid", "c1").putExtra("type", ReportTarget.comment);
	}

	@Test
	public void aSecondListedReasonUnticksTheFirst() {
		// visible() attaches the window so the ListView lays out its rows, which getChildAt needs.
		ReportListActivity list = Robolectric.buildActivity(ReportListActivity.class, report(ReportListActivity.class)).setup().visible().get();
		ListView rows = (ListView) list.findViewById(R.id.activity_report_list_view);
		// Idling lets the list adapter's rows be created before they are read.
		shadowOf(Looper.getMainLooper()).idle();
		CheckBox first = (CheckBox) rows.getChildAt(0).findViewById(R.id.checkbox_report);
		CheckBox second = (CheckBox) rows.getChildAt(1).findViewById(R.id.checkbox_report);
		first.performClick();
		second.performClick();
		assertFalse(first.isChecked());
		// reasonType should end as the value for the second listed label, mapped through
		// ReportType.fromLabel.
		assertEquals(ReportType.fromLabel(ReportListActivity.reasons[1]).getValue(), list.reasonType);
	}

	@Test
	public void submitWithNoReasonTickedSendsNothing() {
		ReportListActivity list = Robolectric.buildActivity(ReportListActivity.class, report(ReportListActivity.class)).setup().get();
		list.findViewById(R.id.activity_report_submit_button).performClick();
		// Nothing is ticked, so the click must not put the screen into the submitting state.
		assertFalse(list.submitting);
	}

	@Test
	public void theTitleButtonSendsTheWrittenReason() throws Exception {
		server.replies.put("report", "{\"status\":200}");
		ReportSubmitActivity submit = Robolectric.buildActivity(ReportSubmitActivity.class, report(ReportSubmitActivity.class)).setup().get();
		((EditText) submit.findViewById(R.id.et_content_report)).setText("留了广告电话");
		// The submit button sits in the window's title area, so it is found from the decor view
		// rather than the content view.
		submit.getWindow().getDecorView().findViewById(R.id.right_button).performClick();
		// Reads the request that the click sent to the ApiServer.
		JSONObject sent = server.next();
		assertEquals("report", sent.getString("service"));
		assertEquals("留了广告电话", sent.getString("desc"));
	}
}
