package com.iflytek.ichang.http;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ttk.chang.IchangApplication;

final class YdGisStartTask extends IChangAsyncTask {
    private com.cmcc.api.fpp.b.b_2 fppRequest = null;
    private com.cmcc.api.fpp.c.a_2 fppClient = null;

    @Override
    protected final Object doInBackground(Object... params) {
        return runFppFlow();
    }

    private Void runFppFlow() {
        fppClient = new com.cmcc.api.fpp.c.a_2(IchangApplication.getInstance());
        fppRequest = new com.cmcc.api.fpp.b.b_2();
        fppRequest.a("YOUR_FPP_APP_ID");
        fppRequest.d();
        fppRequest.b("1");
        fppRequest.f();
        fppRequest.h();
        fppClient.a(fppRequest);
        com.cmcc.api.fpp.b.a_2 cellInfo = null;
        try {
            cellInfo = fppClient.b();
        } catch (Exception e) {
            LogUtils.logError("startYdGis", LogUtils.stackTraceToString(e));
            e.printStackTrace();
        }
        if (cellInfo != null) {
            cellInfo.a();
        }
        fppClient.a();
        fppClient = null;
        return null;
    }
}
