/*
 * Builds GradeSpecificationActivity and calls its level list's adapter directly, passing one
 * position's row view in as the convertView for another. It checks the grade text colour in both
 * directions: a header view reused for a data row, and a data-row view reused for the header.
 */
package com.iflytek.ichang.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.ttk.chang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The grade tables: a row view that the list hands on from the header to a data row, and back, takes that row's colours. */
@RunWith(RobolectricTestRunner.class)
public class GradeAdapterTest {
	@Test
	public void aReusedRowViewTakesTheColoursOfItsNewRow() {
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
		GradeSpecificationActivity activity = Robolectric.buildActivity(GradeSpecificationActivity.class, new Intent()).setup().get();
		ListView levels = (ListView) activity.findViewById(R.id.levelList);
		ListAdapter adapter = levels.getAdapter();
		// getView(0) builds the header view, which is then passed as the convertView for position
		// 1, the first data row.
		View row = adapter.getView(1, adapter.getView(0, null, levels), levels);
		// A data row should show color_727272 even though the view it was given came from the
		// header.
		assertEquals(activity.getResources().getColor(R.color.color_727272), ((TextView) row.findViewById(R.id.v220_grade_text)).getCurrentTextColor());
		// The reverse: a data-row view from position 2 is reused for the header at position 0,
		// which should show color_303030.
		View header = adapter.getView(0, adapter.getView(2, null, levels), levels);
		assertEquals(activity.getResources().getColor(R.color.color_303030), ((TextView) header.findViewById(R.id.v220_grade_text)).getCurrentTextColor());
	}
}
