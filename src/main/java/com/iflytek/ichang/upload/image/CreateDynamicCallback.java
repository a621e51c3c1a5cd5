/*
 * Handles the reply to the createDynamic request by deleting the finished group's local records:
 * first the image upload tasks under the prefixed group id, then the dynamic task under the bare
 * id.
 */
package com.iflytek.ichang.upload.image;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.studio.DynamicTask;
import com.iflytek.ichang.domain.studio.ImageUploadTask;
import com.iflytek.ichang.http.ApiResultListener;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.AppComponents;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.utils.StringUtils;

final class CreateDynamicCallback implements ApiResultListener {
	final ImageUploadManager manager;
	final String groupId;

	CreateDynamicCallback(ImageUploadManager ownerManager, String groupId) {
		manager = ownerManager;
		this.groupId = groupId;
	}

	/**
	 * Runs for every reply, error or not; neither the error nor the response is read.
	 */
	public final void result(VolleyError error, HttpResponse response) {
		AppComponents.dataManager.deleteWhere(ImageUploadTask.class, "groupId = ?", new String[] { groupId });
		String studioGroupId = "";
		// Strips the "albumPic" prefix, so "albumPic12345" becomes "12345", the form DynamicTask
		// stores; a blank id leaves the empty string.
		if (StringUtils.isNotBlank(groupId))
			studioGroupId = groupId.substring(EmptyUtils.length("albumPic"));
		AppComponents.dataManager.deleteWhere(DynamicTask.class, "groupId = ?", new String[] { studioGroupId });
	}
}
