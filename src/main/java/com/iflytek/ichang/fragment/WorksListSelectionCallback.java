/*
 * Toggles a work in WorksListFragment's selectedWorks map, keyed by uuid. It then has the host
 * AbsWorksListActivity update its layout with the selected and total counts, and returns true when
 * the work ends up selected.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.ichang.activity.user.AbsWorksListActivity;
import com.iflytek.ichang.listitem.ChooseCallback;
import com.iflytek.ichang.domain.WorksInfo;

/**
 * Selection listener.
 */
final class WorksListSelectionCallback implements ChooseCallback
{
	final WorksListFragment	fragment;

	WorksListSelectionCallback(WorksListFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public boolean chooseWorks(WorksInfo works)
	{
		// Toggle check first
		boolean checked = fragment.selectedWorks.containsKey(works.uuid);
		// Selection is keyed by uuid, so two works sharing a uuid count as one entry.
		if (checked)
		{
			fragment.selectedWorks.remove(works.uuid);
		}
		else
		{
			fragment.selectedWorks.put(works.uuid, works);
		}
		// Update UI again
		((AbsWorksListActivity) fragment.getHostActivity()).updateLayout(fragment.selectedWorks.size(), fragment.works.size());
		// Whether the works is now selected
		return !checked;
	}
}
