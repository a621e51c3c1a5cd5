/*
 * Loads one face group and splits it into pages. onPreExecute detaches the adapter and empties the
 * list on the UI thread, doInBackground builds FacePanel pages off that thread, and onPostExecute
 * moves them into the dialog's list and reattaches the adapter. A null or empty result leaves the
 * pager empty.
 */
package com.iflytek.ichang.views.dialog;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.face.FaceDataLoader;
import com.iflytek.ichang.domain.FaceDetailInfo;
import com.iflytek.ichang.listitem.FacePanel;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：按分组加载表情并分页的任务
 */
final class LoadFacesTask extends IChangAsyncTask {
	final FaceInputDialog dialog;
	final String groupName;

	LoadFacesTask(FaceInputDialog dialog, String groupName) {
		this.dialog = dialog;
		this.groupName = groupName;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		List<FaceDetailInfo> faces = FaceDataLoader.getFaceDetails(groupName);
		LogUtils.logInfo("loadFace", "getFaceFromGroup ret size = " + EmptyUtils.size(faces));

		// Stays null when the loader returns null; an empty face list yields an empty page list.
		List<FacePanel> panels = null;
		if (faces != null) {
			panels = new ArrayList<FacePanel>();
			FacePanel panel = null;
			for (FaceDetailInfo f : faces) {
				if (panel == null) {
					panel = new FacePanel(dialog.activity, new FaceSelectHandler(dialog));
				}
				// 当前页放不下时换下一页
				if (!panel.addFace(f)) {
					panels.add(panel);
					panel = null;
				}
			}

			// The last, partly filled page is added and gets placeholder cells; pages closed
			// earlier in the loop get none.
			if (panel != null) {
				panels.add(panel);
				panel.fillPlaceholders();
			}
		}
		return panels;
	}

	@Override
	protected final void onPostExecute(Object result) {
		List<FacePanel> panels = (List<FacePanel>) result;
		// Only a non-empty result replaces the pages and resets the indicator to the first page.
		if (EmptyUtils.isNotEmpty(panels)) {
			dialog.faceGroups.clear();
			dialog.faceGroups.addAll(panels);
			dialog.facePager.setAdapter(dialog.faceAdapter);
			dialog.faceIndicator.setCount(dialog.faceAdapter.getCount());
			dialog.faceIndicator.setSelectedIndex(0);
			LogUtils.logInfo("loadFace", "reset adapter");
		}
	}

	@Override
	protected final void onPreExecute() {
		// The adapter is detached before the list is cleared, so the pager is not bound to the
		// list while it changes.
		dialog.facePager.setAdapter(null);
		dialog.faceGroups.clear();
		LogUtils.logInfo("loadFace", "clear current face item");
	}
}
