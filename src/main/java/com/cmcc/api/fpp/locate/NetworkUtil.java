/*
 * Static helpers that read the platform's default proxy settings and the current connection type.
 * The proxy checks read Proxy.getDefaultHost and Proxy.getDefaultPort on every call.
 * getNetworkType combines ConnectivityManager state with the HTTP probe in isBaiduReachable.
 */
package com.cmcc.api.fpp.locate;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import java.net.SocketTimeoutException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public final class NetworkUtil {

    /**
     * Returns 2 when a default proxy host is set with a port other than -1, and 1 otherwise,
     * including when only one of the two is set.
     */
    public static int getProxyState() {
        String host = Proxy.getDefaultHost();
        int port = Proxy.getDefaultPort();

        if((host != null) && (port != -1)) {
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * 获取当前网络类型。
     * @param context 应用程序的本地上下文
     * @return 若未联网或网络不可用则返回null；若WiFi可用且能访问外网则返回"WIFI"；若网络由移动网络接入则返回"MOBILE"
     */
    public static String getNetworkType(Context context) {
        // Wi-Fi wins only if it is connected and an HTTP GET to the fixed URL answers 200. That is
        // a blocking network round trip, so this method cannot run on the main thread. Mobile
        // counts only when it is connected.
        String result = null;
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobileInfo = conn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // If Wi-Fi is connected but the probe fails, a connected mobile network still gives
        // "MOBILE". With neither connection available, the result stays null.
        if ((wifiInfo != null) && wifiInfo.isConnected() && isBaiduReachable())
            result = "WIFI";
        else if ((mobileInfo != null) && mobileInfo.isConnected())
            result = "MOBILE";
        return result;
    }

    /**
     * 判断代理网关是否为10.0.0.172。
     * @return 若代理网关为10.0.0.172则为true，否则为false。
     */
    public static boolean isProxyGateway172() {
        String host = Proxy.getDefaultHost();
        int port = Proxy.getDefaultPort();
        if ((host != null) && (host.equals("10.0.0.172")) && (port != -1) && (port == 80))
            return true;
        else
            return false;
    }

    /**
     * 判断代理网关是否为10.0.0.200。
     * @return 若代理网关为10.0.0.200则为true，否则为false。
     */
    public static boolean isProxyGateway200() {
        String host = Proxy.getDefaultHost();
        int port = Proxy.getDefaultPort();
        if ((host != null) && (host.equals("10.0.0.200")) && (port != -1) && (port == 80))
            return true;
        else
            return false;
    }

    /**
     * Sends one GET with a new DefaultHttpClient on default settings. It returns true only for
     * status 200. Any exception, including a socket timeout, and any null response or status line
     * gives false.
     */
    private static boolean isBaiduReachable() {
        boolean ret = false;
        HttpGet request = new HttpGet("http://www.baidu.com/");

        DefaultHttpClient client = new DefaultHttpClient();


        try {
            HttpResponse response = client.execute(request);
            if (response != null) {
                if (response.getStatusLine() != null) {
                    if (response.getStatusLine().getStatusCode() == 200) {
                        ret = true;
                    }
                }
            }
        } catch (SocketTimeoutException e) {
        } catch (Exception e) {
        }
        return ret;
    }

}
