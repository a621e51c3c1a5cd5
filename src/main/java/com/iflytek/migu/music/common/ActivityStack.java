/*
 * Holds static app-wide values: a debug flag, a base address string chosen from that flag, and a
 * shared mutable list of activities.
 */
package com.iflytek.migu.music.common;

import android.app.Activity;

import java.util.LinkedList;

public final class ActivityStack  {

    public final static Boolean debugEnabled = true;
    public static String baseUrl = debugEnabled?"http://dev.example":"api.example";
    public static LinkedList<Activity> activityStack = new LinkedList<Activity>();
}
