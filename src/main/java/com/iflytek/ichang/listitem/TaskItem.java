/*
 * Shows one user task row and acts on its button. refreshItem picks an icon and a button label
 * from the task type and status, then styles the button by status alone. onClick routes by status.
 * Undone tasks start the matching action, finished but unclaimed tasks send a reward claim, and
 * done tasks only show a toast. The package-private fields taskData, context, listener and busy
 * are shared with TaskSignCallback, TaskAwardCallback and TaskShareListener, which update the task
 * and call refreshItem again when a reply arrives.
 */
package com.iflytek.ichang.listitem;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.ichang.activity.ActivityStack;
import com.iflytek.ichang.activity.main.HomeActivity;
import com.iflytek.ichang.activity.studio.SelectSongActivity;
import com.iflytek.ichang.activity.user.PersonInfoEditActivity;
import com.iflytek.ichang.adapter.ItemDelegate;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.UserTask.UserTaskStatus;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ichang.views.TextShareDialog;
import com.iflytek.ttk.chang.ApiUrls;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;
import com.umeng.analytics.MobclickAgent;

public class TaskItem implements View.OnClickListener, ItemDelegate {

    // region ┃异级┃┃异级┃==========[ 视图 ]============┃异级┃┃异级┃
    private View taskView;
    private ImageView taskIcon;
    private TextView titleText;
    private TextView rewardText;
    private TextView descText;
    private Button actionButton;
    //endregion

    //region ┃异级┃┃异级┃==========[ 数据 ]============┃异级┃┃异级┃
    UserTaskItem taskData;
    Context context;
    /**
     * Optional. It is set only when initObj receives an argument, and every use checks it for
     * null.
     */
    UserTaskListener listener;
    /**
     * Blocks repeat taps while a sign-in or reward request is running. onClick sets it, and either
     * onClick or the request's callback clears it.
     */
    boolean busy;
    //endregion

    @Override
    public void initObj(Object... objs) {
        // With no arguments, listener stays null and task events are simply not reported.
        if (objs.length > 0) {
            listener = (UserTaskListener) objs[0];
        }
    }

    @Override
    public int layoutId() {
        return R.layout.list_item_user_task;
    }

    @Override
    public void inflateUI(View v) {
        // Kept for string lookups, navigation, the share dialog and the application context used
        // by requests.
        context = v.getContext();
        taskView = v.findViewById(R.id.taskView);
        taskIcon = (ImageView) v.findViewById(R.id.taskIcon);
        titleText = (TextView) v.findViewById(R.id.taskTitle);
        rewardText = (TextView) v.findViewById(R.id.taskMoney);
        descText = (TextView) v.findViewById(R.id.taskExplain);
        actionButton = (Button) v.findViewById(R.id.taskBtn);
        actionButton.setOnClickListener(this);
    }

    @Override
    public void refreshItem(Object data, int index, int innerDataIndex) {
        taskData = (UserTaskItem) data;
        // An icon of 0 and an empty label stay as they are for USER_TASK_TYPE_UNKNOWN and for any
        // status no case matches. The checks below then hide the icon and the button.
        int icon = 0;
        String btnText = "";
        switch (taskData.task.getUserTaskType()) {
            case USER_TASK_TYPE_UNKNOWN:
                break;
            case USER_TASK_TYPE_SIGN:
                icon = R.drawable.myew_task_sign;
                // For sign-in, both UNDONE and DONE_NOT_GET use taskBtn_sing, and only DONE
                // switches to taskBtn_sign.
                switch (taskData.task.getUserTaskStatus()) {
                    case USER_TASK_STATUS_UNDONE:
                    case USER_TASK_STATUS_DONE_NOT_GET:
                        btnText = context.getString(R.string.taskBtn_sing);
                        break;
                    case USER_TASK_STATUS_DONE:
                        btnText = context.getString(R.string.taskBtn_sign);
                        break;
                }
                break;
            case USER_TASK_TYPE_SING:
                icon = R.drawable.myew_task_hcsong;
                switch (taskData.task.getUserTaskStatus()) {
                    case USER_TASK_STATUS_UNDONE:
                        btnText = context.getString(R.string.taskBtn_sing);
                        break;
                    case USER_TASK_STATUS_DONE_NOT_GET:
                        btnText = context.getString(R.string.taskBtn_gain);
                        break;
                    case USER_TASK_STATUS_DONE:
                        btnText = context.getString(R.string.taskBtn_gained);
                        break;
                }
                break;
            case USER_TASK_TYPE_COMMENT:
                icon = R.drawable.myew_task_comment;
                switch (taskData.task.getUserTaskStatus()) {
                    case USER_TASK_STATUS_UNDONE:
                        btnText = context.getString(R.string.taskBtn_sing);
                        break;
                    case USER_TASK_STATUS_DONE_NOT_GET:
                        btnText = context.getString(R.string.taskBtn_gain);
                        break;
                    case USER_TASK_STATUS_DONE:
                        btnText = context.getString(R.string.taskBtn_gained);
                        break;
                }
                break;
            case USER_TASK_TYPE_SHARE:
                icon = R.drawable.myew_task_share;
                switch (taskData.task.getUserTaskStatus()) {
                    case USER_TASK_STATUS_UNDONE:
                        btnText = context.getString(R.string.taskBtn_sing);
                        break;
                    case USER_TASK_STATUS_DONE_NOT_GET:
                        btnText = context.getString(R.string.taskBtn_gain);
                        break;
                    case USER_TASK_STATUS_DONE:
                        btnText = context.getString(R.string.taskBtn_gained);
                        break;
                }
                break;
            case USER_TASK_TYPE_INVITE:
                icon = R.drawable.myew_task_invite;
                switch (taskData.task.getUserTaskStatus()) {
                    case USER_TASK_STATUS_UNDONE:
                        btnText = context.getString(R.string.taskBtn_sing);
                        break;
                    case USER_TASK_STATUS_DONE_NOT_GET:
                        btnText = context.getString(R.string.taskBtn_gain);
                        break;
                    case USER_TASK_STATUS_DONE:
                        btnText = context.getString(R.string.taskBtn_gained);
                        break;
                }
                break;
            case USER_TASK_TYPE_USER_INFO:
                icon = R.drawable.myew_task_information;
                switch (taskData.task.getUserTaskStatus()) {
                    case USER_TASK_STATUS_UNDONE:
                        btnText = context.getString(R.string.taskBtn_sing);
                        break;
                    case USER_TASK_STATUS_DONE_NOT_GET:
                        btnText = context.getString(R.string.taskBtn_gain);
                        break;
                    case USER_TASK_STATUS_DONE:
                        btnText = context.getString(R.string.taskBtn_gained);
                        break;
                }

        }
        // The button style depends only on status. UNDONE and UNKNOWN both get the unsigned style.
        if (taskData.task.getUserTaskStatus() == UserTaskStatus.USER_TASK_STATUS_DONE) {
            actionButton.setBackgroundResource(R.drawable.myew_sign);
            actionButton.setTextColor(context.getResources().getColor(R.color.earned_number));
        } else if (taskData.task.getUserTaskStatus() == UserTaskStatus.USER_TASK_STATUS_DONE_NOT_GET) {
            actionButton.setBackgroundResource(R.drawable.myew_receive);
            actionButton.setTextColor(context.getResources().getColor(R.color.task_get_color));
        } else {
            actionButton.setBackgroundResource(R.drawable.myew_unsign);
            actionButton.setTextColor(context.getResources().getColor(R.color.text_hint_color));
        }
        if (icon != 0) {
            taskIcon.setImageResource(icon);
            taskIcon.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space in the layout.
            taskIcon.setVisibility(View.INVISIBLE);
        }
        if (!StringUtils.isEmpty(btnText)) {
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText(btnText);
        } else {
            actionButton.setVisibility(View.INVISIBLE);
        }
        titleText.setText(taskData.task.show);
        // The task's gold is passed as the format argument of task_reward.
        rewardText.setText(context.getString(R.string.task_reward, taskData.task.gold));
        descText.setText(taskData.task.desc);
    }

    TextShareDialog shareDialog;

    @Override
    public void onClick(View v) {
        // Only taskBtn registers this listener, so the default branch is never reached from this
        // row.
        switch (v.getId()) {
            default:
                break;
            case R.id.taskBtn:
                User user = UserManager.getMyUserInfo();
                // The tap is ignored when no user is logged in or a request from this row is still
                // running.
                if (user == null || busy) {
                    break;
                }
                if (!NetworkUtils.isNetworkConnected(context.getApplicationContext())) {
                    //没有网络
                    ToastUtil.showShortToast(R.string.no_nets);
                    break;
                }
                // busy is set before dispatch. Every path that breaks out resets it at the bottom
                // of this case. The sign-in and reward paths return early and leave the reset to
                // their callbacks.
                busy = true;
                switch (taskData.task.getUserTaskStatus()) {
                    case USER_TASK_STATUS_UNKNOWN:
                        busy = false;
                        break;
                    case USER_TASK_STATUS_UNDONE:
                        switch (taskData.task.getUserTaskType()) {
                            case USER_TASK_TYPE_SIGN:
                                //签到
                                MobclickAgent.onEvent(IchangApplication.getAppContext(), "WDEW_002");
                                // On success, TaskSignCallback adds taskData.task.gold to the user
                                // and marks the task DONE.
                                UserManager.getInstance().doSign(user.getId(), user.getToken(),
                                        taskData.task.gold, taskData.task.goldTomorrow, new TaskSignCallback(this, user));
                                // busy 由回调复位
                                return;
                            case USER_TASK_TYPE_SING:
                                MobclickAgent.onEvent(IchangApplication.getAppContext(), "WDEW_004");
                                //唱歌
                                ToastUtil.showLongToast(taskData.task.desc);
                                // The navigation paths only open a screen. busy is reset at the
                                // bottom right away and the task status is left unchanged.
                                SelectSongActivity.start(context);
                                break;
                            case USER_TASK_TYPE_COMMENT:
                                MobclickAgent.onEvent(IchangApplication.getAppContext(), "WDEW_005");
                                ToastUtil.showLongToast(taskData.task.desc);
                                //跳转到动态页
                                HomeActivity.startWithTab(context, R.layout.fragment_dynamics);
                                break;
                            case USER_TASK_TYPE_SHARE:
                                MobclickAgent.onEvent(IchangApplication.getAppContext(), "WDEW_006");
                                ToastUtil.showLongToast(taskData.task.desc);
                                //跳转到动态页
                                HomeActivity.startWithTab(context, R.layout.fragment_dynamics);
                                break;
                            case USER_TASK_TYPE_INVITE:
                                // 好友邀请
                                MobclickAgent.onEvent(IchangApplication.getAppContext(), "WDEW_007");
                                // The dialog is created on the first invite tap and reused by this
                                // row afterwards.
                                if (shareDialog == null) {
                                    shareDialog = new TextShareDialog(context);
                                }

                                final String title = context.getString(R.string.share_invite_title);
                                final String url = context.getString(R.string.share_invite_url);
                                final String text = context.getString(R.string.share_invite_content);
                                // A new bitmap is decoded from resources on every invite tap.
                                final Bitmap image = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_share);
                                // A fresh listener bound to this row is set on each tap. A
                                // successful share reports the invite, and TaskShareCallback then
                                // moves the task to DONE_NOT_GET.
                                shareDialog.setShareListener(new TaskShareListener(this));
                                shareDialog.showShow(title, url, image, text);
                                break;
                            case USER_TASK_TYPE_USER_INFO:
                                MobclickAgent.onEvent(IchangApplication.getAppContext(), "WDEW_003");
                                //完善个人信息
                                Activity activity;
                                // When the row's context is not an Activity, the top of
                                // ActivityStack is used instead. If there is none, nothing opens.
                                if (context instanceof Activity) {
                                    activity = (Activity) context;
                                } else {
                                    activity = ActivityStack.getInstance().peekTopActivity();
                                }
                                if (activity != null) {
                                    PersonInfoEditActivity.launch(activity);
                                }
                                busy = false;
                                break;
                            default:
                                busy = false;
                        }
                        break;
                    case USER_TASK_STATUS_DONE_NOT_GET:
                        // This branch only logs analytics per type. SIGN has no event here, and
                        // the reward claim below is sent for any type.
                        switch (taskData.task.getUserTaskType()) {
                            case USER_TASK_TYPE_SING:
                                MobclickAgent.onEvent(IchangApplication.getAppContext(), "WDEW_0041");
                                break;
                            case USER_TASK_TYPE_COMMENT:
                                MobclickAgent.onEvent(IchangApplication.getAppContext(), "WDEW_0051");
                                break;
                            case USER_TASK_TYPE_SHARE:
                                MobclickAgent.onEvent(IchangApplication.getAppContext(), "WDEW_0061");
                                break;
                            case USER_TASK_TYPE_INVITE:
                                MobclickAgent.onEvent(IchangApplication.getAppContext(), "WDEW_0071");
                                break;
                            case USER_TASK_TYPE_USER_INFO:
                                MobclickAgent.onEvent(IchangApplication.getAppContext(), "WDEW_0031");
                                break;
                        }
                        //领取奖励
                        HttpRequest request = new HttpRequest(ApiUrls.taskHandlerApi);
                        request.put("uid", user.getId());
                        request.put("token", user.getToken());
                        request.put("type", taskData.task.getUserTaskType().getValue());
                        request.setSendRaw(false);
                        ApiClient.sendRequest(context.getApplicationContext(), request, new TaskAwardCallback(this, user));
                        // busy 由回调复位
                        return;
                    // The reward is already collected, so only a toast appears. busy is then
                    // cleared at the bottom.
                    case USER_TASK_STATUS_DONE:
                        ToastUtil.showShortToast(R.string.earned);
                        break;
                }
                busy = false;
                break;
        }
    }
}
