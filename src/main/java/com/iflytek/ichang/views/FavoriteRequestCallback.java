/*
 * Finishes a favorite or unfavorite request: it closes the loading dialog, then on success stores
 * the requested state in the play control, showing a toast only when a favorite was added.
 */
package com.iflytek.ichang.views;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.ToastUtil;

final class FavoriteRequestCallback implements HttpCallback {
    final MediaPlayView playView;
    private final boolean favor;

    FavoriteRequestCallback(MediaPlayView mediaPlayView, boolean favor) {
        this.playView = mediaPlayView;
        this.favor = favor;
    }

    public final void resultUI(VolleyError error, HttpResponse response) {
        // Dismissed before the outcome check so the dialog also closes on failure.
        if (this.playView.loadingDialog.isShowing()) {
            this.playView.loadingDialog.dismiss();
        }
        // Only response.result decides the outcome; the error argument is not read.
        if (response.result.isSuccess()) {
            if (this.favor) {
                ToastUtil.showShortToast("收藏成功");
            }
            this.playView.playControl.setLiked(this.favor);
            return;
        }
        ToastUtil.showShortToast("请求失败,请稍后重试!");
    }
}
