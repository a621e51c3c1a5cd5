/*
 * Background task that loads the faces of one named group and splits them into FacePanel pages for
 * the comment screen's face pager. Before it runs, it empties the pager and the shared faceList.
 * In the background it fills panels in order, and afterwards it copies them into faceList,
 * reattaches the adapter and moves the gallery to page 0.
 */
package com.iflytek.ichang.activity;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.face.FaceDataLoader;
import com.iflytek.ichang.domain.FaceDetailInfo;
import com.iflytek.ichang.listitem.FacePanel;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.utils.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class FaceLoadTask extends IChangAsyncTask {
	final WorksCommentActivity activity;
	final String groupName;
	
	FaceLoadTask(WorksCommentActivity worksCommentActivity, String name) {
		this.activity = worksCommentActivity;
		this.groupName = name;
	}
	@Override
	protected final Object doInBackground(Object[] tasks) {
		List<FacePanel> facePanels = null;
		List<FaceDetailInfo> datas = FaceDataLoader.getFaceDetails(this.groupName);
		LogUtils.logInfo("loadFace", "getFaceFromGroup ret size = "
				+ EmptyUtils.size(datas));
		// A null group result returns null and an empty one returns an empty list. In both cases
		// onPostExecute leaves the pager cleared.
		if (datas != null) {
			facePanels = new ArrayList<FacePanel>();

			FacePanel facePanel = null;
			Iterator<FaceDetailInfo> iterator = datas.iterator();
			while (iterator.hasNext()) {
				FaceDetailInfo faceDetailInfo = iterator.next();
				if (facePanel == null)
					facePanel = new FacePanel(this.activity.context,
							this.activity.faceListener);
				// A false return from addFace closes the current panel, and the next face starts a
				// new one.
				if (!facePanel.addFace(faceDetailInfo)) {
					facePanels.add(facePanel);
					facePanel = null;
				}
			}
			// Only the last open panel gets fillPlaceholders. Panels closed inside the loop are
			// added as they are.
			if (facePanel != null) {
				facePanels.add(facePanel);
				facePanel.fillPlaceholders();
			}
		}
		return facePanels;
	}

	@Override
	protected final void onPostExecute(Object objects) {
		List<FacePanel> facePanels = (List<FacePanel>) objects;
		LogUtils.logInfo("loadFace", "faceItems size = "
				+ EmptyUtils.size(facePanels));
		// With no panels, the pager keeps the null adapter set in onPreExecute.
		if (EmptyUtils.isNotEmpty(facePanels)) {
			this.activity.faceList.clear();
			this.activity.faceList.addAll(facePanels);
			this.activity.facePager.setAdapter(this.activity.faceAdapter);
			this.activity.faceGallery.setCount(this.activity.faceAdapter.getCount());
			this.activity.faceGallery.setSelectedIndex(0);
			LogUtils.logInfo("loadFace", "reset adapter");
		}
	}

	@Override
	protected final void onPreExecute() {
		this.activity.facePager.setAdapter(null);
		this.activity.faceList.clear();
		LogUtils.logInfo("loadFace", "clear current face item");
	}
}
