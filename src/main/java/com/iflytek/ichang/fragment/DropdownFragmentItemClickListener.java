/*
 * Handles a row click in the dropdown fragment's list: the row becomes the adapter's selection, or
 * the last row starts login, and the click is then forwarded.
 */
package com.iflytek.ichang.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.iflytek.ichang.domain.controller.UserManager;

final class DropdownFragmentItemClickListener implements AdapterView.OnItemClickListener {
	final ActDropdownListFragment.DropdownFragment fragment;

	DropdownFragmentItemClickListener(ActDropdownListFragment.DropdownFragment dropdownFragment) {
		this.fragment = dropdownFragment;
	}

	public final void onItemClick(AdapterView<?> parent, View view, final int position,
			long id) {
		// With 5 rows and no logged-in user, position 4 calls login and leaves the highlighted row
		// unchanged.
		if (((ListView) parent).getAdapter().getCount() - 1 == position
				&& !UserManager.getInstance().isLogin()) {
			UserManager.getInstance().login();
		} else {
			view.setSelected(true);
			fragment.adapter.setSelectedIndex(position);
		}
		// The outer listener hears every click, the login row included.
		if (fragment.itemListener != null) {
			fragment.itemListener.onItemClick(parent, view, position, id);
		}
	}
}
