/*
 * Handles the reply to saving a chosen room type: success toasts, returns the type to the caller
 * as the tag extra with RESULT_OK and finishes the activity; failure only toasts by network state.
 */
package com.iflytek.ichang.activity;

import android.content.Intent;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.KRoomTypePair;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ttk.chang.R;
import android.app.Activity;

final class RoomTypeSelectCallback implements HttpCallback {
    final KTVRoomCreateSelectRoomTypeActivity activity;

    RoomTypeSelectCallback(KTVRoomCreateSelectRoomTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void resultUI(VolleyError error, HttpResponse response) {
        activity.dismissDialog();
        // The request must carry its KRoomTypePair as the tag; the cast runs before the status
        // check, so even a failed reply needs that tag.
        KRoomTypePair type = (KRoomTypePair)response.tag;
        if (response.result.isSuccess())
        {
            ToastUtil.showShortToast(R.string.kroom_edit_type_success);
            Intent intent = new Intent();
            // The pair goes in as an extra, so KRoomTypePair must be Serializable or Parcelable
            // for putExtra to accept it.
            intent.putExtra("tag", type);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
            return;
        }
        if (!NetworkUtils.isNetworkConnected(activity.context))
        {
            ToastUtil.showShortToast(R.string.state_network_unavailable);
            return;
        } else
        {
            ToastUtil.showShortToast(R.string.tip_request_failed);
            return;
        }
    }
}
