// Stand-in for the closed Umeng social SDK's SocializeConfig: the shared platform, handler and listener tables.
package com.umeng.socialize.bean;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SocializeConfig {
    private static final SocializeConfig config = new SocializeConfig();

    private final Map<String, d> platformMap = new HashMap<String, d>();
    private final Map<Integer, UMSsoHandler> ssoHandlers = new HashMap<Integer, UMSsoHandler>();
    final List<CallbackConfig.ICallbackListener> listeners = new ArrayList<CallbackConfig.ICallbackListener>();

    public static SocializeConfig getSocializeConfig() {
        return config;
    }

    public void removePlatform(SHARE_MEDIA... platforms) {
        for (SHARE_MEDIA platform : platforms) {
            platformMap.remove(platform.name().toLowerCase());
        }
    }

    public boolean isConfigedInSDK(SHARE_MEDIA platform) {
        return platformMap.containsKey(platform.name().toLowerCase());
    }

    public Map<String, d> getPlatformMap() {
        return platformMap;
    }

    /** Client apps are not reached from the stand-in, so this adds nothing. */
    public void supportAppPlatform(Context context, SHARE_MEDIA platform, String keyword, boolean sso) {
    }

    public void setSsoHandler(UMSsoHandler handler) {
        ssoHandlers.put(handler.getPlatform().getReqCode(), handler);
    }

    public UMSsoHandler getSsoHandler(int requestCode) {
        return ssoHandlers.get(requestCode);
    }

    public Map<Integer, UMSsoHandler> getSsoHandlersMap() {
        return ssoHandlers;
    }

    /** The stand-in shows no toasts either way. */
    public void closeToast() {
    }

    public void openToast() {
    }

    public void cleanListeners() {
        listeners.clear();
    }

    public void registerListener(CallbackConfig.ICallbackListener listener) {
        listeners.add(listener);
    }

    public void unregisterListener(CallbackConfig.ICallbackListener listener) {
        listeners.remove(listener);
    }

    public List<CallbackConfig.ICallbackListener> getListeners() {
        return new ArrayList<CallbackConfig.ICallbackListener>(listeners);
    }
}
