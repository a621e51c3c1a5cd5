/*
 * Relays upload events for works queued on an activity-detail screen into that screen's web page,
 * by building javascript: URLs and loading them through the activity. Each callback first checks
 * the upload id against the screen's worksMap, so uploads not registered there are ignored. Works
 * whose programNo is league or league_local get one uploadWorkResult call carrying a status of 1
 * or 0, together with dialog dismissal and a toast. Other works get upload_progress,
 * upload_complete and upload_failed calls instead. After a success the work is removed, and once
 * worksMap is empty the screen's upload callback is unregistered from the UploadManager singleton.
 */
package com.iflytek.ichang.activity;

import com.iflytek.ichang.domain.studio.UploadTask;
import com.iflytek.ichang.domain.studio.Works;
import com.iflytek.ichang.upload.UploadListener;
import com.iflytek.ichang.upload.UploadManager;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.utils.ToastUtil;

final class ActDetailUploadListener implements UploadListener {

    final ActDetailActivity activity;

    ActDetailUploadListener(ActDetailActivity activity) {
        this.activity = activity;
    }

    private static String escapeJs(Object value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c < 0x20 || c == '\'' || c == '"' || c == '\\' || c == '%' || c == '<'
                    || c == '>' || c == '&' || c == '\u2028' || c == '\u2029') {
                // %04x gives four lowercase hex digits. Every escaped character is below 0x10000,
                // so four digits always suffice.
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    @Override
    public void onUploadSuccess(UploadTask task) {
        // 上传成功, 调用js
        String uploadId = task.uploadId;
        // The cover id comes from the finished task's request body and is passed to the page
        // unchanged, apart from escaping.
        String coverId = task.getBodyValue("coverId");
        if (activity.worksMap.containsKey(uploadId)) {
            LogUtils.logInfo(
                    ActDetailActivity.TAG,
                    "onActivityWorkUpload.....coverId=" + coverId);
            Works works = (Works) activity.worksMap.get(uploadId);

            // League works were shown a dialog while uploading, so success closes it and reports
            // status 1 in the five-argument callback.
            if ("league_local".equals(works.programNo) || "league".equals(works.programNo)) {
                activity.dismissDialog();
                String url = String.format(
                        "javascript:uploadWorkResult('%d','%s','%s','%s','%s')",
                        1, escapeJs(works.workId),
                        escapeJs(activity.activityInfo.uuid), escapeJs(coverId),
                        escapeJs(works.workName));
                activity.loadUrl(url);
                ToastUtil.showShortToast("上传成功！");
            } else {
                // Non-league works report completion with only the work id and cover id.
                String url = String.format(
                        "javascript:upload_complete(\"%s\",\"%s\")", escapeJs(works.workId),
                        escapeJs(coverId));
                activity.loadUrl(url);
            }
            // 从map中去掉
            activity.removeWorks(works.workId);

            // When nothing is left pending, the screen stops listening to uploads.
            if (activity.worksMap.isEmpty()) {
                // 没有待上传的作品了
                UploadManager.getInstance().removeListener(activity.getUploadCallback());
            }
        }
    }

    @Override
    public void onUploadStart(String uploadId) {
        if (activity.worksMap.containsKey(uploadId)) {
            LogUtils.logInfo(ActDetailActivity.TAG, "onUploadStart......."
                    + uploadId);
        }
    }

    @Override
    public void onUploadProgress(String uploadId, int progress, long ts) {
        if (activity.worksMap.containsKey(uploadId)) {
            LogUtils.logInfo(ActDetailActivity.TAG,
                    "onUploadProgress......." + progress);
            Works works = (Works) activity.worksMap.get(uploadId);
            // Progress is pushed only for non-league works; league works show no progress in the
            // page.
            if (!"league_local".equals(works.programNo)
                    && !"league".equals(works.programNo)) {
                String url = String.format(
                        "javascript:upload_progress(\"%s\",\"%d\")",
                        escapeJs(works.workId), progress);
                activity.loadUrl(url);
            }
        }
    }

    /**
     * Pauses are not relayed to the page.
     */
    @Override
    public void onUploadPause(String uploadId) {

    }

    @Override
    public void onUploadError(String uploadId) {
        if (activity.worksMap.containsKey(uploadId)) {
            LogUtils.logInfo(ActDetailActivity.TAG, "onUploadError......."
                    + uploadId);
            Works works = (Works) activity.worksMap.get(uploadId);
            if (!"league_local".equals(works.programNo)
                    && !"league".equals(works.programNo)) {
                String url = String
                        .format("javascript:upload_failed(\"%s\")", escapeJs(works.workId));
                activity.loadUrl(url);
            } else {
                activity.dismissDialog();
                // The failure variant uses status 0 and an empty cover id, since no cover exists
                // after a failed upload.
                String url = String.format(
                        "javascript:uploadWorkResult('%d','%s','%s','%s','%s')", 0,
                        escapeJs(works.workId), escapeJs(activity.activityInfo.uuid), "",
                        escapeJs(works.workName));
                activity.loadUrl(url);
                ToastUtil.showShortToast("上传失败，请稍后重试！");
            }
        }
    }
}
