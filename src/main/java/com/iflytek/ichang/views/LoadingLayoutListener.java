/*
 * Runs once, after the next layout of a BaseLoadingView, and starts its animation if the view is
 * visible or stops it otherwise.
 */
package com.iflytek.ichang.views;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 布局监听
 * 
 */
final class LoadingLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{

    private final BaseLoadingView loadingView;

    LoadingLayoutListener(BaseLoadingView loadingView)
    {
        this.loadingView = loadingView;
    }

    public void onGlobalLayout()
    {
        // The listener removes itself first, which limits it to a single layout pass.
        loadingView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        if (loadingView.getVisibility() == View.VISIBLE)
        {
            BaseLoadingView.startAnimation(loadingView);
        }
        else
        {
            loadingView.stopAnimation();
        }
    }

}
