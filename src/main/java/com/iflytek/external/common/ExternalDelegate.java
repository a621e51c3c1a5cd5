/*
 * Base for screens hosted by ExternalActivity: the host calls attach, then setup, which sets the
 * subclass's layout and then calls initContent, and forwards resume, pause and destroy to the
 * empty hooks here.
 */
package com.iflytek.external.common;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

/**
 * 代理模式,用来解耦不同需求到对应的代理类中.
 *
 */
public abstract class ExternalDelegate {
    protected FragmentActivity activity;

    protected void attach(FragmentActivity activity) {
        this.activity = activity;
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    protected void setup(Bundle savedInstanceState) {

        this.activity.setContentView(this.getLayoutId());
        initContent();
    }

    protected abstract void initContent();

    protected abstract int getLayoutId();

    public final Context getContext() {
        return activity;
    }

    protected void onResume() {

    }

    protected void onPause() {

    }

    protected void onDestroy() {

    }

    @SuppressWarnings("unchecked")
    public final <T> T findView(int id) {
        return (T) activity.findViewById(id);
    }

    public void finish() {
        activity.finish();
    }

    public final void overrideTransition(int start, int close) {
        activity.overridePendingTransition(start, close);
    }
}
