/*
 * A base for the KTV tab fragments that gives them a shared title bar. initTitleBar finds the
 * back, title and right buttons and shows the back button, and setTitleText puts in the KTV title.
 * setTitleText does nothing while titleView is null, so it needs initTitleBar first. The
 * isBackVisible and onBackClicked hooks default to false and to doing nothing.
 */
package com.iflytek.ichang.fragment.ktv;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.iflytek.ttk.chang.R;
import com.iflytek.ichang.fragment.BaseFragment;

public abstract class TitleBaseKtvFragment extends BaseFragment {
    protected Button titleBackButton;
    protected TextView titleView;
    protected Button titleRightButton;

    public boolean isBackVisible() {
        return false;
    }

    public void onBackClicked() {
    }

    protected final void setTitleText() {
        if (titleView != null) {
            titleView.setText(R.string.ktv_title_name);
        }
    }

    protected final void initTitleBar() {
        titleBackButton = (Button) findView(R.id.title_back_bt);
        titleView = (TextView) findView(R.id.title_tv);
        titleRightButton = (Button) findView(R.id.title_right_bt);
        // The back button's clicks go to TitleBaseClickListener, and the button is made visible
        // here whatever isBackVisible returns.
        titleBackButton.setOnClickListener(new TitleBaseClickListener(this));
        titleBackButton.setBackgroundResource(R.drawable.ktv_finish_button_selector);
        titleBackButton.setVisibility(View.VISIBLE);
    }
}
