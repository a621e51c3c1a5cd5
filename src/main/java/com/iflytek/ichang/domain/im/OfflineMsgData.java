package com.iflytek.ichang.domain.im;

import com.iflytek.ichang.im.ImManager;

public class OfflineMsgData {
    public String jid;

    /**
     * No-argument constructor that leaves jid null.
     */
    public OfflineMsgData()
    {

    }
    public OfflineMsgData(int myuid)
    {

        // Loopback domain used when disconnected, matching ConfirmMsgData.
        String serverName = "127.0.0.1";
        if (ImManager.getInstance().getState().entity != null)
        {
            serverName = ImManager.getInstance().getState().entity.getDomain();
        }
        IMEntityImpl u = new IMEntityImpl(""+myuid, serverName, "");
        jid = u.getFullName();
    }
}
