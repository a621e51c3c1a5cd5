/*
 * Shows the home layout and routes taps on its two text views to other screens: the primary view
 * opens ExitActivity and the secondary view opens HelpActivity. getLayoutId supplies the layout,
 * and initContent looks up both views and registers this activity as their click listener.
 */
package com.iflytek.migu.music;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.iflytek.external.common.ExternalActivity;

public class HomeActivity extends MiguBaseActivity implements View.OnClickListener{

    private TextView primaryButton;
    private TextView secondaryButton;


    @Override
    protected final int getLayoutId() {
        return LayoutIds.home;
    }

    @Override
    protected final void initContent(){
        primaryButton = findView(ViewIds.primaryButton);
        secondaryButton = findView(ViewIds.secondaryButton);

        primaryButton.setOnClickListener(this);
        secondaryButton.setOnClickListener(this);
    }

    /**
     * Static entry point that passes the given Context and this class to ExternalActivity.start.
     */
    public static void launch(Context context){
        ExternalActivity.start(context, HomeActivity.class);
    }

    @Override
    public void onClick(View v) {
        // Identity comparison works because initContent registers this listener on exactly these
        // stored views.
        if( v == primaryButton ){
            ExitActivity.launch(activity);
        }
        else if( v == secondaryButton ){
            HelpActivity.launch(activity);
        }
    }
}
