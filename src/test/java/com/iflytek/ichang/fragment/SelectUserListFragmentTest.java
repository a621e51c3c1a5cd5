/*
 * Hosts the invite-list fragment in a bare FragmentActivity once for each mode, forces its empty
 * state and reads the empty view's text. Mode 0 and mode 1 are each expected to show their own
 * message.
 */
package com.iflytek.ichang.fragment;

import static org.junit.Assert.assertEquals;

import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.iflytek.ttk.chang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The invite list's empty view names what its mode lists: the users followed (mode 0) or the fans (mode 1). */
@RunWith(RobolectricTestRunner.class)
public class SelectUserListFragmentTest {

	@Test
	public void anEmptyListSaysWhatItLists() {
		// The device id is set before any fragment is built.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		assertEquals("还没有关注任何人", emptyText(0));
		assertEquals("还没有粉丝", emptyText(1));
	}

	private static String emptyText(int mode) {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		SelectUserListFragment list = SelectUserListFragment.newInstance(mode);
		// Added under the content root so that the fragment gets a view.
		// executePendingTransactions runs the commit at once, because getView() would still be
		// null until the transaction runs.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		// Called directly, so the result does not depend on whether the list's data load ever
		// finishes.
		list.showEmpty();
		return ((TextView) list.getView().findViewById(R.id.loading_empty_text_view)).getText().toString();
	}
}
