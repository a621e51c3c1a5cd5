/*
 * Handles the reply to deleting a dynamic from the detail screen. The progress dialog is closed
 * first; success then marks the activity as deleted and finishes it, while failure shows a toast.
 * Nothing happens if the activity is already finishing.
 */
package com.iflytek.ichang.activity.user;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.ToastUtil;

final class DeleteDynamicCallback implements HttpCallback {
    final DynamicDetailController parent;

    DeleteDynamicCallback(DynamicDetailController dynamicDetailController) {
        this.parent = dynamicDetailController;
    }

    @Override
    public final void resultUI(VolleyError error, HttpResponse response) {
        if (!parent.activity.isFinishing()) {
            parent.activity.dismissDialog();
            if (response.result.isSuccess()) {
                parent.activity.deleted = true;
                parent.activity.finish();
            } else {
                ToastUtil.showShortToast("删除失败,请稍后重试!");
            }
        }
    }
}
