/*
 * Shows the player layout and maps taps to three actions: the first button opens
 * BluetoothDeviceActivity, the second opens HelpActivity, and a tap on the container closes this
 * screen. initContent finds the three views and registers this activity as the listener on each
 * one.
 */
package com.iflytek.migu.music;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.iflytek.external.common.ExternalActivity;

public class PlayerActivity extends MiguBaseActivity implements View.OnClickListener {

    private TextView firstButton;
    private TextView secondButton;
    private View container;

    @Override
    protected final int getLayoutId() {
        return LayoutIds.player;
    }

    @Override
    protected final void initContent(){
        firstButton = findView(ViewIds.firstButton);
        secondButton = findView(ViewIds.secondButton);
        container = findView(ViewIds.container);

        container.setOnClickListener(this);
        firstButton.setOnClickListener(this);
        secondButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each tap arrives with the one view that received it, so only a tap on the container view
        // finishes the screen.
        if( v == firstButton ){
            BluetoothDeviceActivity.launch(activity);
        }
        else if( v == secondButton ){
            HelpActivity.launch(activity);
        }
        else if( v == container ){
            finish();
        }
    }

    public static void launch(Context context){
        ExternalActivity.start(context, PlayerActivity.class);
    }
}
