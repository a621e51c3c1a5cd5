/*
 * Takes the recommended-user reply for the challenge result screen. On success it closes the
 * progress dialog, copies the peer's id, poster, nickname and audio URL onto the activity, loads
 * the poster and shows the head area. On failure a high score gets a retry dialog handled by
 * ChallengeDialogListener; otherwise the progress dialog is just closed.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.views.dialog.DialogHelper;

final class RecommendUserCallback implements HttpCallback {
	final ChallengeResultActivity activity;

    RecommendUserCallback(ChallengeResultActivity activity) {
        this.activity = activity;
    }

    @Override
	public final void resultUI(VolleyError error, HttpResponse response) {
        if (response.result.isSuccess()) {
            activity.dismissDialog();
            // "uid" must parse as an int, e.g. "1024" becomes peerId 1024; the other values are
            // stored as received.
            activity.peerId = Integer.parseInt(response.result.getBodyValue("uid"));
            activity.peerAvatar = response.result.getBodyValue("poster");
            activity.peerName = response.result.getBodyValue("nickname");
            activity.audioUrl = response.result.getBodyValue("mvUrl");

            // Loads the poster image through the blur loader into the result head, then shows the head
            // area.
            ImageLoader.getInstance().loadImage(activity.peerAvatar, activity.getBlurLoader());
            activity.headContainer.setVisibility(View.VISIBLE);
        } else {
            // Only in the high-score case is the progress dialog left open while the retry dialog
            // is shown.
            if (activity.highScore) {
                DialogHelper.showMessageDialog("推荐用户请求失败", "网络好像有点问题，请检查后重试！", new String[] { "重新挑战", "再试一次" }, new ChallengeDialogListener(this), true, true, null);
            } else {
                activity.dismissDialog();
            }
        }
    }

}
