/*
 * Handles the HTTP reply to a bind request from the code scan screen. It dismisses the progress
 * dialog, stores the parsed BindResult on the application singleton and acts on that result's
 * code.
 */
package com.iflytek.ichang.activity;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.BindResult;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ttk.chang.IchangApplication;

final class CodeScanBindCallback implements HttpCallback {
    final CodeScanActivity activity;

    CodeScanBindCallback(CodeScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void resultUI(VolleyError error, HttpResponse httpResponse) {
        activity.dismissDialog();
        // 绑定结果返回
        IchangApplication.getInstance().bindResult = httpResponse.result.getBody(BindResult.class);
        if (IchangApplication.getInstance().bindResult != null) {
            // Code 1 shows a success toast, starts LSKTVActivity and then finishes the scan
            // screen. Codes -1, 0 and 2 through 8 clear both stored results and finish with a
            // failure toast. Any other code changes nothing and keeps the screen open.
            switch (IchangApplication.getInstance().bindResult.code) {
                case -1:
                case 0:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                    ToastUtil.showToastOnMainThread("请求失败，请稍后重试");
                    IchangApplication.getInstance().codeResult = null;
                    IchangApplication.getInstance().bindResult = null;
                    activity.finish();
                    break;
                case 1:
                    ToastUtil.showToastOnMainThread("绑定成功");
                    LSKTVActivity.start(activity);
                    activity.finish();
                    break;
                default:
                    break;
            }
        } else {
            // A missing body is reported as an expired code, and both stored results are cleared
            // before the screen finishes.
            ToastUtil.showToastOnMainThread("二维码已过期");
            IchangApplication.getInstance().codeResult = null;
            IchangApplication.getInstance().bindResult = null;
            activity.finish();
        }
    }
}
