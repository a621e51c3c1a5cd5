/*
 * Fetches a recommendation notice from the guide-tip API, shows it as a dialog at most once per
 * notice window, and then marks task 104 of the app-launch batch task manager complete.
 * requestRecommendNotify filters the response by time, showRecommendNotifyDialog picks a dialog
 * kind from the notice type, and mCallback handles clicks and cancels. Both callback paths store
 * the notice end time in preferences; a click also opens the screen the notice points to. mNotify
 * is set by the response and read later by the callbacks, so the dialog must not be built before a
 * notice has arrived. Each path that shows no dialog ends the launch task at once.
 */
package com.iflytek.ichang.domain.controller;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.activity.ActDetailActivity;
import com.iflytek.ichang.activity.WebActivity;
import com.iflytek.ichang.activity.main.HomeActivity;
import com.iflytek.ichang.activity.studio.SingForGoldActivity;
import com.iflytek.ichang.domain.ActivityInfo;
import com.iflytek.ichang.domain.RecommendNotify;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.service.BatchTask;
import com.iflytek.ichang.service.BatchTaskManager;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.JsonUtils;
import com.iflytek.ichang.utils.PreferenceHelper;
import com.iflytek.ichang.views.dialog.DialogCallback;
import com.iflytek.ichang.views.dialog.DialogHelper;
import com.iflytek.ttk.chang.ApiUrls;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.MobclickAgent;

/**
 * <p>Description: [推荐通知控制器]</p>
 */
public class RecommendNotifyController {

    private Activity mActivity;
    private Dialog mDialog;
    RecommendNotify mNotify;
    /**
     * Display options handed to the photo dialog for loading the notice poster, with the default
     * head image as placeholder.
     */
    private DisplayImageOptions mOptions = CommonUtils.createDisplayOptionsSized(R.drawable.default_head_image, 400);

    public RecommendNotifyController(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * Throws IllegalStateException when the controller was given no activity; otherwise returns
     * that activity.
     */
    final Activity getRelativeActivity() {
        Activity activity = mActivity;
        if (activity == null) {
            activity = null;
        }
        if (activity == null) {
            throw new IllegalStateException("Relative activity is recycled!");
        }
        return activity;
    }

    /**
     * Gives the activity's application context and throws if it is null.
     */
    final Context getRelativeContext() {
        Activity activity = getRelativeActivity();
        Context context = activity == null ? null : activity.getApplicationContext();
        if (context == null) {
            throw new IllegalStateException("Relative context is recycled!");
        }
        return context;
    }

    public void requestRecommendNotify() {
        HttpRequest request = new HttpRequest(ApiUrls.guideTipApi);
        ApiClient.sendRequest(getRelativeContext(), request, new HttpCallback() {
            @Override
            public void resultUI(VolleyError error, HttpResponse response) {

                // 页面已不可用时直接结束引导任务
                if (getRelativeActivity() == null || getRelativeActivity().isFinishing()) {
                    endGuidTasks();
                    return;
                }

                boolean allowShow = false;
                // Fails closed: an error or empty body leaves allowShow false and ends the launch
                // task.
                if (response.result.isSuccess()) {
                    mNotify = response.result.getBody(RecommendNotify.class);
                    if (mNotify != null) {
                        long beginTime = mNotify.getBeginTime();
                        long endTime = mNotify.getEndTime();
                        long lastClickTime = PreferenceHelper.getInstance(getRelativeContext()).getLong("last_recommend_notify_time", -1l);
                        long currentTime = CommonUtils.getServiceTime();
                        // The stored time defaults to -1, so the first notice shows while the
                        // current time is at or before its end. If an earlier notice stored 2000,
                        // a new one beginning at 1500 is skipped and one beginning at 2500 is
                        // shown. The begin time is not compared with the current time.
                        if (lastClickTime <= beginTime && currentTime <= endTime) {
                            allowShow = true;
                        }
                    }
                }
                if (allowShow) {
                    showRecommendNotifyDialog(getRelativeActivity());
                } else {
                    endGuidTasks();
                }
            }
        });
    }

    /**
     * Reuses a dialog already built, showing it again if hidden, and only builds a new one from
     * mNotify when none exists.
     */
    final void showRecommendNotifyDialog(Activity activity) {
        if (mDialog != null) {
            if (!mDialog.isShowing()) {
                mDialog.show();
            }
        } else {
            showRecommendNotifyDialog(activity, mNotify);
        }
    }

    /**
     * Shared by the photo dialog and the splash dialog.
     */
    private DialogCallback mCallback = new DialogCallback() {
        @Override
        public void onCancelDialog(Dialog dialog, Object arg) {
            // 页面已不可用时直接结束引导任务
            if (getRelativeActivity() == null || getRelativeActivity().isFinishing()) {
                endGuidTasks();
                return;
            }

            // Saving the end time makes any notice whose begin time is not later than it fail the
            // check in resultUI.
            PreferenceHelper.getInstance(getRelativeContext()).putLong("last_recommend_notify_time", mNotify.getEndTime());
            endGuidTasks();
        }

        @Override
        public void onButtonClicked(Dialog dialog, int whichButton, Object arg) {
            // 页面已不可用时直接结束引导任务
            if (getRelativeActivity() == null || getRelativeActivity().isFinishing()) {
                endGuidTasks();
                return;
            }

            PreferenceHelper.getInstance(getRelativeContext()).putLong("last_recommend_notify_time", mNotify.getEndTime());
            // The analytics event is sent before navigating to the notice target.
            MobclickAgent.onEvent(IchangApplication.getAppContext(), "TS001");
            dealNotifyBuz(mNotify);
            endGuidTasks();
        }
    };

    private void showRecommendNotifyDialog(Activity activity, RecommendNotify notify) {
        // Types other than wap, activity, invite and gold leave mDialog null and complete the
        // launch task instead.
        if ("wap".equals(notify.getType()) || "activity".equals(notify.getType()) || "invite".equals(notify
                .getType())) {
            mDialog = DialogHelper.showPhotoDialog(activity, notify.getTitle(), notify.getDesc(), notify.getPoster(), mOptions,
                    new String[]{notify.getButtonText()}, mCallback);
            // Touching outside the dialog cancels it.
            mDialog.setCanceledOnTouchOutside(true);

        } else if ("gold".equals(notify.getType())) {
            mDialog = DialogHelper.showSplashDialog(activity, notify.getDesc(), mCallback);
            mDialog.setCanceledOnTouchOutside(true);
        } else {
            endGuidTasks();
        }
    }

    /**
     * Leaves mDialog set, so a later showRecommendNotifyDialog shows the same dialog again.
     */
    public void dismissNotifyDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * The notice info is a JSON string: for wap the name and wapUrl fields are read, while
     * activity and invite parse it as an ActivityInfo. For a logged-out user, invite casts the
     * activity to HomeActivity, so the controller must have been built with one. Unknown types do
     * nothing.
     */
    final void dealNotifyBuz(RecommendNotify notify) {
        ActivityInfo actInfo = null;
        String type = notify.getType();
        if ("wap".equals(type)) {
            JSONObject jsonDoc = JSON.parseObject(notify.getInfo());
            String title = jsonDoc.getString("name");
            String url = jsonDoc.getString("wapUrl");
            WebActivity.start(getRelativeActivity(), url, title);
        } else if ("activity".equals(type)) {
            actInfo = JsonUtils.parseObject(notify.getInfo(), ActivityInfo.class);
            ActDetailActivity.launch(actInfo);
        } else if ("invite".equals(type)) {
            actInfo = JsonUtils.parseObject(notify.getInfo(), ActivityInfo.class);
            if (UserManager.getInstance().isLogin()) {
                ActDetailActivity.launch(actInfo);
            } else {
                ((HomeActivity) getRelativeActivity()).openActivityDetail(actInfo, false);
            }
        } else if ("gold".equals(type)) {
            SingForGoldActivity.start(getRelativeActivity());
        }
    }

    /**
     * Looks up task 104 in the app-launch manager and completes it; if the task is not found,
     * nothing happens.
     */
    final void endGuidTasks() {
        BatchTaskManager taskManager = BatchTaskManager.getInstance("key_task_manager_app_launch");
        BatchTask curTask = taskManager.findTask(104);
        if (curTask != null) {
            curTask.complete();
        }
    }
}
