/*
 * Abstract base activity for screens that list a user's works: it opens a work's details, shows an
 * action menu chosen by the work's type, and drives poster changes, ringtone setup and delete
 * confirmations, while subclasses supply updateLayout and handleResult. showWorksMenu records the
 * chosen work in selectedWorksInfo. changePoster fills pendingWorks and posterChanged before
 * starting photo selection. onActivityResult reads all three when request code 4097 returns, so a
 * menu selection and a changePoster call must come before that result.
 */
package com.iflytek.ichang.activity.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.webkit.URLUtil;

import com.iflytek.ichang.activity.RingtoneSettingActivity;
import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.activity.WorksDetailsActivity;
import com.iflytek.ichang.activity.album.CropSize;
import com.iflytek.ichang.activity.album.SelectPhotoActivity;
import com.iflytek.ichang.activity.studio.publish.EditPlayBackGroundActivity;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.domain.studio.Works;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.listitem.WorksInfoItemHolder;
import com.iflytek.ichang.service.TaskLauncher;
import com.iflytek.ichang.utils.DeviceUuid;
import com.iflytek.ichang.utils.DialogUtils;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.utils.ItemClickCallback;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ichang.views.dialog.DialogHelper;
import com.iflytek.share.SocialShareHelper;
import com.iflytek.ttk.chang.ApiUrls;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;
import java.util.Map;

public abstract class AbsWorksListActivity extends TitleBaseActivity {
    /**
     * Flipped by toggleBusy and assigned by setBusy; the second parameter of each is not read.
     */
    public boolean busy = false;
    /**
     * False when the photo is picked with request code 4097 because a small poster exists, true
     * when the crop-only path runs; forwarded to EditPlayBackGroundActivity.
     */
    protected boolean posterChanged = false;
    /**
     * Local Works copy built by changePoster and handed on when request 4097 returns RESULT_OK.
     */
    protected Works pendingWorks;
    /**
     * Set by every showWorksMenu branch that builds a dialog; its uuid is read in
     * onActivityResult.
     */
    protected WorksInfo selectedWorksInfo;
    WorksInfoItemHolder pendingCallback;
    /**
     * Holds the work while its duration is probed by MediaPlayer; cleared once a known duration
     * decides the outcome.
     */
    WorksInfo ringtoneWorksInfo;
    protected HttpCallback responseListener = new DeleteWorksCallback(this);

    /**
     * 分享到新浪微博
     */
    public static void shareToSina(WorksInfo worksInfo, int Type) {
        // A null work or any Type other than 1 shares nothing.
        if (worksInfo != null) {
            switch (Type) {
                case 1:
                    // Shares only when a Sina authorization already exists; otherwise the call
                    // returns without feedback.
                    if (SocialShareHelper.isAuthenticated(IchangApplication.getInstance(), SHARE_MEDIA.SINA)) {
                        SocialShareHelper socialShare = new SocialShareHelper(IchangApplication.getInstance());
                        StringBuffer sb = new StringBuffer();
                        sb.append("我制作了一个超赞的MV《").append(worksInfo.name).append("》，快来围观吧！（来自@示例应用）");
                        String title = IchangApplication.getInstance().getString(R.string.share_default_title);
                        String webUrl = null;
                        // Only an http or https URL is passed as the web link; anything else
                        // leaves it null.
                        if (URLUtil.isNetworkUrl(worksInfo.url)) {
                            webUrl = worksInfo.url;
                        }
                        // Uses the middle poster as the share image and falls back to the app icon
                        // bitmap when it is empty.
                        Object bit = worksInfo.posterMiddle;
                        if (EmptyUtils.isEmpty(bit)) {
                            bit = BitmapFactory.decodeResource(IchangApplication.getInstance().getResources(), R.drawable.icon);
                        }
                        LogUtils.logInfo("mvShare", "send share success..............");
                        socialShare.directShareMusic(SHARE_MEDIA.SINA, webUrl,
                                ApiUrls.getShareUrl(worksInfo.uuid), bit, title, sb.toString(), null);
                    }
                    break;
            }
        }
    }

    public void toggleBusy(boolean change) {
        busy = !busy;
    }

    public abstract void updateLayout(int opType, int result);

    public abstract void handleResult(String[] params, HttpCallback response);

    public void setBusy(boolean busy, boolean change) {
        this.busy = busy;
    }

    /**
     * 打开作品详情界面
     */
    public void openWorksDetails(WorksInfo worksInfo, final List<?> prefetchUuids) {

        // Chorus songs log a different analytics event from other works.
        if ("chorus_song".equals(worksInfo.opusType)) {
            MobclickAgent.onEvent(IchangApplication.getInstance(), "JRBY_010");
        } else {
            MobclickAgent.onEvent(IchangApplication.getInstance(), "ZP001");
        }
        // Navigation needs a non-empty uuid; the prefetch list goes to TaskLauncher first, and
        // details open with request code 11.
        if (EmptyUtils.isNotEmpty(worksInfo.uuid)) {
            TaskLauncher.collectWorksUuids(prefetchUuids);
            WorksDetailsActivity.startForResult(this, worksInfo.uuid, 11);
        }
    }

    /**
     * 作品操作菜单
     */
    public final void showWorksMenu(WorksInfo worksInfo, final WorksInfoItemHolder pendingCallback) {
        // Stays null when the work is not a chorus and its coverType is none of mv, song or tvMV,
        // so no menu, no cancel listener and no selection change follow.
        Dialog menuDialog = null;
        this.pendingCallback = pendingCallback;
        // opusType is checked before coverType, so a chorus song gets the chorus menu whatever its
        // coverType.
        if ("chorus_song".equals(worksInfo.opusType)) {
            MobclickAgent.onEvent(IchangApplication.getInstance(), "JRBY_011");
            String[] menuArray = new String[]{"参与合唱列表", "编辑播放背景", "删除合唱"};
            selectedWorksInfo = worksInfo;
            menuDialog = DialogUtils.showListDialog(menuArray, "取消", new WorksOperationClickListener(this, worksInfo), null);

        } else if ("mv".equals(worksInfo.coverType)) {
            MobclickAgent.onEvent(IchangApplication.getInstance(), "ZP002");
            String[] menuArray = new String[]{"删除", "重新制作"};
            selectedWorksInfo = worksInfo;
            menuDialog = DialogUtils.showListDialog(menuArray, "取消", new WorkCopyItemListener(this, worksInfo), null);

        } else if ("song".equals(worksInfo.coverType) || "tvMV".equals(worksInfo.coverType)) {
            MobclickAgent.onEvent(IchangApplication.getInstance(), "ZP002");
            // tvMobile works get the same menu minus the ringtone entry.
            if ("tvMobile".equals(worksInfo.resourceType)) {
                String[] menuArray = new String[]{"MV制作", "编辑播放背景", "删除"};
                menuDialog = DialogUtils.showListDialog(menuArray, "取消", createMenuCallback(worksInfo), null);
            } else {

                String[] menuArray = new String[]{"MV制作", "编辑播放背景", "设为彩铃", "删除"};
                menuDialog = DialogUtils.showListDialog(menuArray, "取消", createMenuCallback(worksInfo), null);
            }
        }

        if (menuDialog != null) {
            menuDialog.setOnCancelListener(new WorksCancelListener(this));
        }
    }

    /**
     * Records the selection before the listener is built, so both refer to the same work.
     */
    private ItemClickCallback createMenuCallback(WorksInfo worksInfo) {
        selectedWorksInfo = worksInfo;
        return new WorksMenuClickListener(this, worksInfo);
    }

    public final WorksInfo getSelectedWorksInfo() {
        return selectedWorksInfo;
    }

    public final void clearSelectedWorksInfo() {
        selectedWorksInfo = null;
    }

    /**
     * 修改海报
     */
    protected final void changePoster(WorksInfo worksInfo) {
        MobclickAgent.onEvent(IchangApplication.getInstance(), "ZP004");
        // A work that already has a background picture goes straight to background editing by
        // uuid; otherwise a local Works copy is built first.
        if (EmptyUtils.isNotEmpty(worksInfo.pic)) {
            EditPlayBackGroundActivity.startWithWorkId((Activity) context, worksInfo.uuid);
        } else {
            pendingWorks = new Works();
            // Each call gives the copy a fresh id from DeviceUuid, then copies the network fields
            // over.
            pendingWorks.workId = DeviceUuid.createDeviceUuid(context);
            pendingWorks.copyNetWorkToWorks(worksInfo);
            // With a small poster the picker runs with request code 4097; without one, a crop into
            // poster.jpeg under the work's photo directory starts instead.
            if (StringUtils.isNotBlank(worksInfo.posterSmall)) {
                posterChanged = false;
                // 结果在 onActivityResult 中以请求码 4097 处理
                SelectPhotoActivity.startPickWithConfig(this, pendingWorks.getPhotoDir(), 10, 0, CropSize.ofWorks(pendingWorks), 4097);
            } else {
                posterChanged = true;
                SelectPhotoActivity.startPickWithCrop(this, pendingWorks.getPhotoDir() + "poster.jpeg", pendingWorks.getPhotoDir(), CropSize.ofWorks(pendingWorks));
            }
        }
    }

    /**
     * 设置彩铃
     */
    protected final void setRingtone(WorksInfo worksInfo) {
        // For tvMobile resources the delete confirmation is shown instead of the ringtone flow.
        if ("tvMobile".equals(worksInfo.resourceType)) {
            MobclickAgent.onEvent(IchangApplication.getInstance(), "ZP006");
            this.confirmDelete(worksInfo);
        } else {
            MobclickAgent.onEvent(IchangApplication.getInstance(), "ZP005");
            try {
                String mp3Url = worksInfo.getMp3();
                if (mp3Url != null) {
                    // The extension is taken from the last dot, so ".../a.mp3" gives ".mp3"; a URL
                    // with no dot makes lastIndexOf return -1, substring throws, the exception is
                    // printed and the duration checks still run.
                    String extension = mp3Url.substring(mp3Url.lastIndexOf("."));
                    if (!".mp3".equals(extension) && !".aac".equals(extension)) {
                        ToastUtil.showShortToast("该作品类型暂不支持彩铃");
                        return;
                    }
                }
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            // A duration of 0 with an mp3 URL is treated as unknown: a loading dialog shows and
            // the player prepares asynchronously, reporting to WorksPreparedListener or
            // MediaErrorListener.
            if (worksInfo.seconds == 0 && worksInfo.getMp3() != null) {
                ringtoneWorksInfo = worksInfo;
                showMessageDialog("加载中...", true, null);
                MediaPlayer player = new MediaPlayer();
                try {
                    player.setDataSource(worksInfo.getMp3());
                    player.setOnErrorListener(new MediaErrorListener(this));
                    player.setOnPreparedListener(new WorksPreparedListener(this, worksInfo));
                    player.prepareAsync();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Durations under 10 seconds are refused, e.g. 8 shows the toast while 10 opens
                // the setting screen; a 0 duration with no mp3 URL also lands here and is refused.
                if (worksInfo.seconds < 10) {
                    ringtoneWorksInfo = null;
                    ToastUtil.showShortToast("设置个性彩铃的歌曲时长需大于10秒");
                } else {
                    ringtoneWorksInfo = null;
                    openRingtoneSetting(worksInfo);
                }
            }
        }
    }

    /**
     * 确认删除作品
     */
    public final void confirmDelete(WorksInfo worksInfo) {
        this.showConfirmDialog(worksInfo, "删除提示", "确认删除该作品？");
    }

    public final void showConfirmDialog(WorksInfo worksInfo, String title, String message) {
        // Buttons are ordered cancel then confirm; WorksDeleteDialogListener receives the choice
        // together with the work.
        DialogHelper.showMessageDialog(title, message, new String[]{"取消", "确定"}, new WorksDeleteDialogListener(this, worksInfo), true, true, null);
    }

    public final void confirmDeleteWorks(Map<String, WorksInfo> batchcurrentSelected) {
        // An empty selection map shows no dialog.
        if (!batchcurrentSelected.isEmpty()) {
            DialogHelper.showMessageDialog(getString(R.string.key_delete), "你确定要删除作品吗?", new String[]{"取消", "确定"},
                    new WorksBatchSelectListener(this, batchcurrentSelected), true, true, null);
        }
    }

    protected void openRingtoneSetting(WorksInfo worksInfo) {
        // A blank phone number starts the ringtone screen in mode 1, otherwise in mode 0.
        if (StringUtils.isAllWhitespace(UserManager.getMyUserInfo().getPhone())) {
            RingtoneSettingActivity.start(context, worksInfo, 1);
        } else {
            RingtoneSettingActivity.start(context, worksInfo, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The superclass handles the result first.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 4097:
                // On success, background editing receives the pending copy, the selected work's
                // uuid and posterChanged.
                if (Activity.RESULT_OK == resultCode) {
                    EditPlayBackGroundActivity.startWithBackground((Activity) context, pendingWorks, selectedWorksInfo.uuid, posterChanged);
                }
                break;
        }
    }
}
