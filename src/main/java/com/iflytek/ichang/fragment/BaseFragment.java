/*
 * Base for the fragments in this package. onCreateView inflates getLayoutId() once and then calls
 * onRestoreState (only when saved state exists), initViews, initData and initListeners in that
 * order. It caches the root view, so later calls reuse it and the hooks run once per instance. It
 * also reports page start and end to analytics in onResume and onPause. The remaining helpers
 * cover the host and context, UI-thread posting, a single loading dialog, and untyped extra
 * arguments.
 */
package com.iflytek.ichang.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.ichang.activity.ActivityStack;
import com.iflytek.ichang.views.dialog.DialogHelper;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragment extends Fragment
{
    private Context context;
    private View rootView;
    private LayoutInflater layoutInflater;
    protected String className = getClass().getSimpleName();

    protected Dialog dialog = null;
    /**
     * A plain field: it is not written to any Bundle, so it lasts only as long as this instance.
     */
    protected Object[] extraArgs;

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        this.context = activity;
    }

    protected void onRestoreState(Bundle savedInstanceState)
    {
    }

    public final FragmentActivity getHostActivity()
    {
        FragmentActivity host = getActivity();
        if (host == null) host = (FragmentActivity)this.context;
        return host;
    }

    /**
     * Tries the context from onAttach first, then the current activity (which is also stored in
     * context), then the top activity on ActivityStack.
     */
    public final Context getAppContext()
    {
        return this.context != null ? this.context : getActivity() != null ? (this.context = getActivity()) : ActivityStack.getInstance().peekTopActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        this.layoutInflater = inflater;
        // With no cached view and no activity, nothing is inflated and null is returned.
        if ((this.rootView == null) && (getActivity() != null)) {
            this.rootView = this.layoutInflater.inflate(getLayoutId(), container, false);

            // Restoring runs first, so fields set there are already in place when the setup hooks
            // read them.
            if (savedInstanceState != null) onRestoreState(savedInstanceState);
            initViews();
            initData();
            initListeners();
        }
        else if (this.rootView != null) {
            // A cached view must leave its old parent before it is returned, or adding it to the
            // new container fails.
            ViewGroup vg = (ViewGroup)this.rootView.getParent();
            if (vg != null) vg.removeView(this.rootView);
        }
        return this.rootView;
    }

    @Override
    public void onResume() {
        // The page start is reported before super.onResume; onPause reports the end before
        // super.onPause.
        MobclickAgent.onPageStart(getClass().getName());
        super.onResume();
    }

    @Override
    public void onPause()
    {
        MobclickAgent.onPageEnd(getClass().getName());
        super.onPause();
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void initData();

    protected abstract void initListeners();

    protected final LayoutInflater getInflater() {
        return this.layoutInflater;
    }

    public final <T> T findView(int id) {
        return this.rootView != null ? (T) this.rootView.findViewById(id) : null;
    }

    public final Object[] getExtraArgs() {
        return this.extraArgs;
    }

    public final void setExtraArgs(Object... extraArgs) {
        this.extraArgs = extraArgs;
    }

    /**
     * runOnUiThread runs the task at once on the UI thread and posts it otherwise; with no
     * activity, the task is posted to the main looper.
     */
    public final void runOnUi(Runnable runnable)
    {
        Activity activity = getHostActivity();
        if (activity != null) activity.runOnUiThread(runnable);
        else
            new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * While a dialog is showing it is returned unchanged and the new message is ignored; a second
     * call during a load therefore keeps the first text.
     */
    public final Dialog showLoadingDialog(String message)
    {
        if ((this.dialog == null) || (!this.dialog.isShowing())) {
            this.dialog = DialogHelper.showTextDialog(message, null, true, null);
        }
        return this.dialog;
    }

    /**
     * Any exception from dismiss is caught and dropped.
     */
    public void dismissLoadingDialog() {
        if ((this.dialog != null) && (this.dialog.isShowing()))
            try {
                this.dialog.dismiss();
            }
            catch (Exception e)
            {
            }
    }
}
