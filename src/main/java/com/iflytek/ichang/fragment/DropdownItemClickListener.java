/*
 * Closes the dropdown on any row click, then stores the position in selection only when
 * dropdownHost exists and its onItemSelected returns true.
 */
package com.iflytek.ichang.fragment;

import android.view.View;
import android.widget.AdapterView;

final class DropdownItemClickListener implements AdapterView.OnItemClickListener {
	final ActDropdownListFragment fragment;

	DropdownItemClickListener(ActDropdownListFragment fragment) {
		this.fragment = fragment;
	}

	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		fragment.dismissIfShown();
		// With no host, or a false reply, selection keeps its old value.
		if (fragment.dropdownHost != null ? fragment.dropdownHost
				.onItemSelected(parent, position) : false) {
			fragment.selection = position;
		}
	}
}
