/*
 * Handles the HTTP reply to a scanned-code lookup. It dismisses the dialog, stores the parsed
 * CodeResult on the application singleton and branches on that result's code.
 */
package com.iflytek.ichang.activity;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.CodeResult;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ttk.chang.IchangApplication;

final class CodeScanResultCallback implements HttpCallback {
    final CodeScanActivity activity;

    CodeScanResultCallback(CodeScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void resultUI(VolleyError error, HttpResponse httpResponse) {
        activity.dismissDialog();
        IchangApplication.getInstance().codeResult = httpResponse.result.getBody(CodeResult.class);
        if (IchangApplication.getInstance().codeResult != null) {
            // Code 1 passes the stored result to handleCodeResult and keeps the screen open. Codes
            // -1, 0 and 2 to 8 clear both the code and bind results, show a failure toast and
            // finish. Other codes do nothing.
            switch (IchangApplication.getInstance().codeResult.code) {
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
                    activity.handleCodeResult(IchangApplication.getInstance().codeResult);
                    break;
                default:
                    break;
            }
        } else {
            // A null body is shown as an expired code, and both stored results are cleared before
            // the screen finishes.
            ToastUtil.showToastOnMainThread("二维码已过期");
            IchangApplication.getInstance().codeResult = null;
            IchangApplication.getInstance().bindResult = null;
            activity.finish();
        }
    }
}
