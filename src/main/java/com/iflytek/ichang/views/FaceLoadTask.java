/*
 * Loads the faces that match a query string and groups them into FacePanel pages for the chat
 * view's face pager. onPreExecute records the query and empties the pager. doInBackground fetches
 * details from FaceDataLoader and fills the panels one after another. onPostExecute swaps the
 * panels into chatView.faces, reattaches the adapter, resets the page indicator and notifies
 * sendListener. The task reads and writes chatView's fields directly, so it shares that state with
 * BottomChatView.
 */
package com.iflytek.ichang.views;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.domain.FaceDetailInfo;
import com.iflytek.ichang.face.FaceDataLoader;
import com.iflytek.ichang.listitem.FacePanel;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情加载任务
 * 
 */
final class FaceLoadTask extends IChangAsyncTask
{

    private final BottomChatView chatView;
    final String text;

    /**
     * 构造方法
     * 
     * @param chatView
     * @param text 查询字符串
     */
    FaceLoadTask(BottomChatView chatView, String text)
    {
        this.chatView = chatView;
        this.text = text;
    }

    @Override
    protected void onPreExecute()
    {
        // 纪录查询字符串
        chatView.lastText = text;
        // 清空表情后开始查询新表情
        chatView.facePager.setAdapter(null);
        // 清空当前表情项
        chatView.faces.clear();
        LogUtils.logInfo("loadFace", "clear current face item");
    }

    @Override
    protected Object doInBackground(Object[] params)
    {
        @SuppressWarnings("unchecked")
        List<FaceDetailInfo> faceInfos = FaceDataLoader.getFaceDetails(text);
        LogUtils.logInfo("loadFace", "getFaceFromGroup ret size = " + EmptyUtils.size(faceInfos));
        if (faceInfos == null)
        {
            return null;
        }
        
        List<FacePanel> panels = new ArrayList<FacePanel>();
        FacePanel panel = null;
        for (FaceDetailInfo detail : faceInfos)
        {
            if (panel == null)
            {
                panel = new FacePanel(chatView.getContext(), chatView.inputChangeListener);
            }
            // A false return ends the current panel: the panel is saved, and the next detail
            // starts a new FacePanel.
            if (!panel.addFace(detail))
            {
                panels.add(panel);
                panel = null;
            }
        }
        
        // Only the last, partly filled panel gets placeholders; panels closed inside the loop are
        // kept as they are.
        if (panel != null)
        {
            panels.add(panel);
            panel.fillPlaceholders();
        }
        
        return panels;
    }

    @Override
    protected void onPostExecute(Object panels)
    {
        @SuppressWarnings("unchecked")
        List<FacePanel> faceItems = (List<FacePanel>) panels;
        LogUtils.logInfo("loadFace", "faceItems size = " + EmptyUtils.size(faceItems));
        // 有结果才刷新adapter
        if (EmptyUtils.isNotEmpty(faceItems))
        {
            // The list is cleared again before refilling, so the pager shows exactly these panels.
            // When there is no result, the pager keeps the null adapter set in onPreExecute.
            chatView.faces.clear();
            chatView.faces.addAll(faceItems);

            chatView.facePager.setAdapter(chatView.faceAdapter);

            // The indicator receives the adapter's page count and is moved to the first page.
            chatView.galleryScroll.setCount(chatView.faceAdapter.getCount());
            chatView.galleryScroll.setSelectedIndex(0);

            LogUtils.logInfo("loadFace", "reset adapter");
            if (chatView.sendListener != null)
            {
                chatView.sendListener.onFacesLoaded();
            }
        }
    }

}
