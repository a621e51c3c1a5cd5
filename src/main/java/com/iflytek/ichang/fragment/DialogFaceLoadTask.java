/*
 * Loads the faces of one type and pages them into the dialog fragment's picker. doInBackground
 * splits the list into FacePanel pages, each built with the fragment's context and a
 * DialogFaceClickListener, and appends them to fragment.faceList. onPostExecute reads the Boolean
 * result and, on true, resets the page indicator and sets a new FacePagerAdapter on facePager.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.adapter.FacePagerAdapter;
import com.iflytek.ichang.face.FaceDataLoader;
import com.iflytek.ichang.domain.FaceDetailInfo;
import com.iflytek.ichang.listitem.FacePanel;

import java.util.List;

/**
 * 按类型加载表情并分页填充
 * 
 */
final class DialogFaceLoadTask extends IChangAsyncTask {
    DialogFaceLoadTask(KRoomChatDialogFragment fragment, String faceType) {
        this.fragment = fragment;
        this.faceType = faceType;
    }

    KRoomChatDialogFragment fragment;
    String faceType;

    @Override
    protected final Object doInBackground(Object[] params) {
        List<FaceDetailInfo> faceInfos = FaceDataLoader.getFaceDetails(faceType);
        // Only a non-null list is paged; null falls through to false, which leaves the pager as it
        // was.
        if (faceInfos != null) {
            FacePanel panel = null;
            for (FaceDetailInfo faceInfo : faceInfos) {
                if (null == panel) {
                    panel = new FacePanel(fragment.context, new DialogFaceClickListener(fragment));// 如果panel为空，创建panel。
                }
                // addFace returning false marks the panel full: it is stored and dropped, so the
                // next loop pass creates a new one.
                if (!panel.addFace(faceInfo)) {
                    fragment.faceList.add(panel);
                    // Make a new panel 创建下一个Panel，直到加完。
                    panel = null;
                }
            }
            // An empty list adds no panel but still returns true.
            if (null != panel) {
                fragment.faceList.add(panel);
                panel.fillPlaceholders();// 填充panel剩余的位置。
            }
            return true;
        }
        return false;
    }

    @Override
    protected final void onPostExecute(Object result) {
        // The cast unboxes the result, so doInBackground must return a Boolean.
        if ((Boolean) result) {
            fragment.faceGallery.setSelectedIndex(0);// 初始化指示器，和数量布局。
            fragment.faceGallery.setCount(fragment.faceList.size());
            fragment.faceAdapter = new FacePagerAdapter(fragment.faceList);
            fragment.facePager.setAdapter(fragment.faceAdapter);
            fragment.faceAdapter.notifyDataSetChanged();
        }
    }
}
