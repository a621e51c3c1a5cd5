/*
 * Debug screen for push messages: initViews registers a listener with PushReceiver and onDestroy
 * removes it, while loadData starts a background task that loads the log. The listener and the
 * task both receive this activity. The reader field is closed when the screen is destroyed, if it
 * has been set.
 */
package com.iflytek.ichang.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.iflytek.ichang.im.push.PushListener;
import com.iflytek.ichang.im.push.PushReceiver;
import com.iflytek.ttk.chang.R;

import java.io.BufferedReader;
import java.io.IOException;

public class PushLogActivity extends TitleBaseActivity {
    EditText logEditText;
    BufferedReader reader;
    private PushListener logListener = new PushLogMessageListener(this);

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_push_log;
    }

    @Override
    protected final void initViews() {
        this.logEditText = (EditText) findView(R.id.log_edittext);
        // The removal in onDestroy pairs with this call; if either is skipped, the listener stays
        // registered after the screen is gone.
        PushReceiver.addListener(this.logListener);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, PushLogActivity.class));
    }

    @Override
    protected final void loadData() {
        setTitleText("push调试界面");
        PushLogLoadTask loadTask = new PushLogLoadTask(this);
        // Runs the task with no parameters.
        loadTask.execute(new Void[0]);
    }

    @Override
    protected final void bindListeners() {
    }

    @Override
    protected synchronized void onDestroy() {
        super.onDestroy();
        if (this.reader != null) {
            try {
                // A failure to close is only printed, and teardown still continues to the listener
                // removal below.
                this.reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        PushReceiver.removeListener(this.logListener);
    }
}
