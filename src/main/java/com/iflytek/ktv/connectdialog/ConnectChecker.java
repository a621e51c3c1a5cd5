/*
 * Single-method hook that RemoteDialogManager.refresh runs to check the connection state.
 */
package com.iflytek.ktv.connectdialog;

public interface ConnectChecker {

    /**
     * 检测连接状态
     */
    void check();
}
