/*
 * Specializes the person-center title for the KTV screen. It turns on caching, requests photos
 * with its own request type and sends taps on the photo items to KtvPhotoItemClickListener.
 */
package com.iflytek.ktv.view;

import android.widget.AdapterView;

import com.iflytek.ichang.activity.user.PersonCenterActivity;
import com.iflytek.ichang.views.PersonCenterTitle;

public class KtvPersonCenterTitle extends PersonCenterTitle {

	public KtvPersonCenterTitle(PersonCenterActivity activity, int userId) {
		super(activity, userId);
		cacheable = true;
	}
	
	@Override
	protected final String getRequestType() {
		return "pluginListPhoto";
	}

	@Override
	protected final AdapterView.OnItemClickListener createItemClickListener() {
		return new KtvPhotoItemClickListener(this);
	}
}
