/*
 * Handles taps on the photo items of a KtvPersonCenterTitle. Position 4 opens the full photo list
 * for the title's user. Any other position opens BigPhotoActivity with the posterSmall value of
 * every photo the title currently holds.
 */
package com.iflytek.ktv.view;

import android.view.View;
import android.widget.AdapterView;

import com.iflytek.ichang.activity.BigPhotoActivity;
import com.iflytek.ichang.activity.ktv.KtvMyPhotoActivity;
import com.iflytek.ichang.domain.UserPhotoInfo;

import java.util.ArrayList;
import java.util.Iterator;

final class KtvPhotoItemClickListener implements AdapterView.OnItemClickListener {
	
	/**
	 * The listener reads the title's activity, userId and photoItems at click time, so it always
	 * sees the latest loaded photos.
	 */
	final KtvPersonCenterTitle title;

	KtvPhotoItemClickListener(KtvPersonCenterTitle title) {
		this.title = title;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// the fifth item opens the full photo list, the others show the big photo viewer
		if (position == 4) {
			KtvMyPhotoActivity.start(title.activity, title.userId);
		} else {
			// The list keeps the order of title.photoItems. The clicked position is passed along
			// with it, so position 2 goes with the third posterSmall in the list.
			ArrayList<String> list = new ArrayList<String> ();
			Iterator iterator = title.photoItems.iterator();
			while (iterator.hasNext()) {
				UserPhotoInfo photoInfo = (UserPhotoInfo)iterator.next();
				list.add(photoInfo.posterSmall);
			}
			BigPhotoActivity.start(title.activity, position, list);
		}
	}
}
