/*
 * Hosts a screen whose content comes from an ExternalDelegate subclass named in the launching
 * intent. start puts the delegate's class name in the extra. onCreate instantiates the delegate by
 * reflection, attaches it to this activity, then lets it build its layout. The resume, pause and
 * destroy callbacks are forwarded to it. One delegate is created per activity instance and shared
 * by all the lifecycle methods.
 */
package com.iflytek.external.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * 外部Activity,具体界面由代理类实现.
 *
 */
public class ExternalActivity extends FragmentActivity {
    private ExternalDelegate delegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String activityClassMode = getIntent().getStringExtra("activityClassMode");
        try {
            // Needs a public no-argument constructor; any reflection failure is only printed,
            // which leaves delegate null for the check below.
            delegate = (ExternalDelegate) Class.forName(activityClassMode).newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        if (delegate == null) {
            throw new RuntimeException("请实现activityClassMode!");
        }

        // attach runs before setup so the delegate's window feature request comes before
        // setContentView inside setup.
        delegate.attach(this);

        super.onCreate(savedInstanceState);

        delegate.setup(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        delegate.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        delegate.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        delegate.onDestroy();
        super.onDestroy();
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 启动当前界面.
     *
     * @param context   上下文
     * @param delegate 要显示的视图代理.
     */
    public static void start(Context context, Class<? extends ExternalDelegate> delegate) {
        Intent intent = new Intent();
        intent.putExtra("activityClassMode", delegate.getName());
        intent.setClass(context, ExternalActivity.class);
        // Required because the given context may not be an activity, for example an application
        // context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
