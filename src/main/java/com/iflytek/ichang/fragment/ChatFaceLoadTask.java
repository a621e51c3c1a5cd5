/*
 * Builds the chat fragment's face pages and then binds them to the pager. doInBackground fetches
 * the faces of one type, packs them in order into FacePanel pages and appends each page to
 * fragment.faceList. onPostExecute then resets the indicator and installs a new FacePagerAdapter
 * over that list. The Boolean result tells onPostExecute whether to do that binding.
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
final class ChatFaceLoadTask extends IChangAsyncTask {
    ChatFaceLoadTask(KRoomChatFragment fragment, String faceType) {
        this.fragment = fragment;
        this.faceType = faceType;
    }

    KRoomChatFragment fragment;
    String faceType;

    @Override
    protected final Object doInBackground(Object[] params) {
        List<FaceDetailInfo> faceInfos = FaceDataLoader.getFaceDetails(faceType);
        // A null face list returns false, so onPostExecute leaves the indicator and pager
        // untouched.
        if (null == faceInfos) {
            return false;
        }
        FacePanel panel = null;
        // A panel is created only when a face arrives and none is open. When addFace reports the
        // panel full, the panel is stored and cleared, so the next loop pass opens a fresh one.
        for (FaceDetailInfo faceInfo : faceInfos) {
            if (null == panel) {
                panel = new FacePanel(fragment.getAppContext(), new ChatFaceClickListener(fragment));// 如果panel为空，创建panel。
            }
            if (!panel.addFace(faceInfo)) {
                // Panel is full
                fragment.faceList.add(panel);
                // Make a new panel
                panel = null;
            }
        }
        // The last, partly filled panel is kept too, and its empty slots get placeholders; an
        // empty list adds no panel but still returns true.
        if (null != panel) {
            fragment.faceList.add(panel);
            panel.fillPlaceholders();// 填充panel剩余的位置。
        }
        return true;
    }

    @Override
    protected final void onPostExecute(Object result) {
        // The result is unboxed, so doInBackground must return a Boolean. On true, the indicator
        // count becomes the number of pages held in faceList.
        if ((Boolean) result) {
            fragment.faceGallery.setSelectedIndex(0);// 初始化指示器，和数量布局。
            fragment.faceGallery.setCount(fragment.faceList.size());

            fragment.faceAdapter = new FacePagerAdapter(fragment.faceList);
            fragment.facePager.setAdapter(fragment.faceAdapter);
            fragment.faceAdapter.notifyDataSetChanged();
        }
    }
}
