/*
 * Carries the id of the message being confirmed, plus the confirming user's jid built from myuid
 * and the current IM entity's domain.
 */
package com.iflytek.ichang.domain.im;

import com.iflytek.ichang.im.ImManager;

public class ConfirmMsgData {
    public String jid;
    public long msgId;

    public ConfirmMsgData(int myuid, long msgId) {
        this.msgId = msgId;

        // Used as the domain when no IM entity is set yet.
        String serverName = "127.0.0.1";
        if (ImManager.getInstance().getState().entity != null) {
            serverName = ImManager.getInstance().getState().entity.getDomain();
        }
        IMEntityImpl u = new IMEntityImpl("" + myuid, serverName, "");
        jid = u.getFullName();
    }
}
