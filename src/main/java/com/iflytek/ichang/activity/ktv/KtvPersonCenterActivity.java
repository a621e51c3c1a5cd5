/*
 * Specializes the inherited person-center screen for KTV. User details, the MV list, dynamics,
 * relation checks and follow actions all use plugin API names, and the title bar is a
 * KtvPersonCenterTitle for the shown user. Works, the more menu and the follows/fans links open
 * KTV variants: a TV-or-phone play chooser, a report or back-to-home list, and
 * KtvFollowsListActivity. Callers pass uid and ucid; startForResult also sets resultFollow and
 * uses request code 3. RemoteDialogManager is started on resume and stopped on pause, and its
 * dialog is dismissed on destroy.
 */
package com.iflytek.ichang.activity.ktv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.iflytek.ichang.activity.user.PersonCenterActivity;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.utils.DialogUtils;
import com.iflytek.ktv.connectdialog.RemoteDialogManager;
import com.iflytek.ktv.view.KtvPersonCenterTitle;

public class KtvPersonCenterActivity extends PersonCenterActivity {

    /**
     * Read from the "ucid" extra in initViews; it is null when the starter did not set one.
     */
    String ucid;

    @Override
    protected final void initViews() {
        // Parent setup runs first; ucid and needSession are set only after it.
        super.initViews();
        ucid = getIntent().getStringExtra("ucid");

        needSession = true;
    }

    @Override
    protected final String getUserDetailApiName() {
        return "pluginShowUserDetail";
    }

    @Override
    protected final String getMvListApiName() {
        return "pluginListUserMV";
    }

    @Override
    protected final String getUnfollowApiName() {
        return "pluginUnFollowUser";
    }

    @Override
    protected final String getFollowApiName() {
        return "pluginFollowUser";
    }

    @Override
    protected final void initTitle() {
        // userId is a field held by the parent class, so the title is built for the user this
        // screen shows.
        titleView = new KtvPersonCenterTitle(this, userId);
    }

    public static void start(Context context, int uid, String ucid) {
        Intent intent = new Intent(context, KtvPersonCenterActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("ucid", ucid);
        context.startActivity(intent);
    }

    public static void startForResult(Activity activity, int uid, String ucid) {
        Intent intent = new Intent(activity, KtvPersonCenterActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("ucid", ucid);
        intent.putExtra("resultFollow", true);
        // Request code 3 with resultFollow=true. KtvFollowsListActivity uses this launch when a
        // user row is opened.
        activity.startActivityForResult(intent, 3);
    }

    @Override
    protected final void openWorkDetail(WorksInfo info) {
        // Both play choices are handled by KtvPersonCenterWorksItemClickListener with the tapped
        // work.
        DialogUtils.showCenteredListDialog(new String[]{"电视上播放", "手机上播放"},
                "", new KtvPersonCenterWorksItemClickListener(this, info));
    }

    @Override
    protected final void openFollows() {
        // Follows and fans both open for the shown userId, with mode 1 and 2 respectively.
        KtvFollowsListActivity.openFollows(userId);
    }

    @Override
    protected final void openFans() {
        KtvFollowsListActivity.openFans(userId);
    }

    @Override
    protected final String getRelationApiName() {
        return "pluginCheckRelation";
    }

    @Override
    protected final String getDynamicListApiName() {
        return "pluginListUserDynamic";
    }

    @Override
    protected final void showMoreMenu() {
        // The listener receives this activity and acts on the picked row, report or back to home.
        DialogUtils.showListDialog(new String[]{"举报", "返回主页"}, "取消",
                new KtvPersonCenterItemClickListener(this), null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        RemoteDialogManager.getInstance().start(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        RemoteDialogManager.getInstance().stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RemoteDialogManager.getInstance().dismissDialog();
    }
}
