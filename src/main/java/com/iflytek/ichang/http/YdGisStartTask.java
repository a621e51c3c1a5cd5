/*
 * Background task that runs a single location lookup through an FPP positioning client, asking for
 * cell, Wi-Fi and address data. Within doInBackground the client is built, configured, queried
 * once and stopped, and the task returns null.
 */
package com.iflytek.ichang.http;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ttk.chang.IchangApplication;

final class YdGisStartTask extends IChangAsyncTask {
    private com.cmcc.api.fpp.b.PositioningRequest fppRequest = null;
    private com.cmcc.api.fpp.c.PositioningClient fppClient = null;

    @Override
    protected final Object doInBackground(Object... params) {
        return runFppFlow();
    }

    private Void runFppFlow() {
        fppClient = new com.cmcc.api.fpp.c.PositioningClient(IchangApplication.getInstance());
        fppRequest = new com.cmcc.api.fpp.b.PositioningRequest();
        fppRequest.setSpid("YOUR_FPP_APP_ID");
        fppRequest.includeCell();
        fppRequest.setServId("1");
        fppRequest.includeWifi();
        fppRequest.includeAddress();
        fppClient.setRequest(fppRequest);
        com.cmcc.api.fpp.b.PositioningResponse cellInfo = null;
        try {
            // Any exception from locate is logged and printed, and execution continues to stop the
            // client.
            cellInfo = fppClient.locate();
        } catch (Exception e) {
            LogUtils.logError("startYdGis", LogUtils.stackTraceToString(e));
            e.printStackTrace();
        }
        if (cellInfo != null) {
            cellInfo.getRecord();
        }
        // The client is stopped and released after the one lookup, so each task run uses a fresh
        // client.
        fppClient.stop();
        fppClient = null;
        return null;
    }
}
