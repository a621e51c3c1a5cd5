/*
 * Carries out the play screen's button commands, keyed by message.what: 10001 toggles the cycle
 * mode, 10002 and 10004 open the previous or next work, 10003 toggles play and pause, and 10005
 * toggles the favorite. Each branch reads and changes state on the shared MediaPlayView, and most
 * record an analytics event first. Previous and next are gated on the view's prepared flag, so
 * taps before preparation only get a toast. The favorite path needs a logged-in user and a known
 * liked state.
 */
package com.iflytek.ichang.views;

import android.os.Handler;
import android.os.Message;

import com.iflytek.ichang.activity.WorksDetailsActivity;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.service.MusicInfo;
import com.iflytek.ichang.service.PlayMode;
import com.iflytek.ichang.service.PlaybackController;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ichang.views.dialog.DialogHelper;
import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;
import android.view.View;

final class MediaPlayHandler extends Handler {
    final MediaPlayView playView;

    MediaPlayHandler(MediaPlayView mediaPlayView) {
        this.playView = mediaPlayView;
    }

    public final void handleMessage(Message message) {
        // For 10001 this ends true only when the new mode is SINGLE_CYCLE.
        boolean singleCycle = true;
        PlayMode cycleMode;
        switch (message.what) {
            case 10001:
                cycleMode = PlaybackController.getInstance().toggleCycleMode();
                // Only the two cycle modes get a toast; any other mode returned shows none.
                if (cycleMode == PlayMode.SINGLE_CYCLE) {
                    MobclickAgent.onEvent(IchangApplication.getAppContext(), "ZPYL_001");
                    ToastUtil.showShortToast("单曲循环");
                } else if (cycleMode == PlayMode.MULTIPLE_CYCLE) {
                    ToastUtil.showShortToast("列表顺序");
                }
                PlayControlView playControlView = this.playView.playControl;
                if (cycleMode != PlayMode.SINGLE_CYCLE) {
                    singleCycle = false;
                }
                // The play control's playing flag mirrors whether single-cycle mode is on.
                playControlView.setPlaying(singleCycle);
                return;
            case 10002:
                MobclickAgent.onEvent(IchangApplication.getAppContext(), "ZPYL_002");
                // While the view is not prepared the command is refused with a too-frequent toast,
                // which throttles rapid skipping.
                if (this.playView.prepared) {
                    MusicInfo previous = PlaybackController.getInstance().getPrevious(this.playView.worksInfo.uuid);
                    // With a previous work, the current view is released before the details screen
                    // opens for its name; with none, the current player restarts from position 0.
                    if (previous != null) {
                        this.playView.release();
                        WorksDetailsActivity.startWithoutAnimation(this.playView.getContext(), previous.name);
                        return;
                    } else if (this.playView.mediaPlayer != null) {
                        this.playView.mediaPlayer.seekTo(0);
                        this.playView.mediaPlayer.start();
                        return;
                    } else {
                        return;
                    }
                }
                ToastUtil.showShortToast("你操作太频繁了!");
                return;
            case 10003:
                MobclickAgent.onEvent(IchangApplication.getAppContext(), "ZPYL_003");
                // Acts only while the overlay is gone; otherwise the tap is dropped.
                if (this.playView.overlayView.getVisibility() == View.GONE) {
                    if (this.playView.mediaPlayer != null) {
                        // A released player is rebuilt through playWorks with the current mode,
                        // works info and autoPlay flag.
                        if (this.playView.mediaPlayer.isRelease()) {
                            this.playView.playWorks(this.playView.displayMode, true, this.playView.worksInfo, this.playView.autoPlay);
                            return;
                        } else if (this.playView.mediaPlayer.isPause()) {
                            this.playView.mediaPlayer.start();
                            this.playView.playControl.setRepeatMode(true);
                            // Resuming with lyrics collapsed restarts the 5000 ms auto-hide timer;
                            // removing message 2 first keeps a single hide pending.
                            if (!this.playView.playControl.lyricsExpanded) {
                                this.playView.hideHandler.removeMessages(2);
                                this.playView.hideHandler.sendEmptyMessageDelayed(2, 5000);
                                return;
                            }
                            return;
                        } else {
                            this.playView.mediaPlayer.pause();
                            this.playView.playControl.setRepeatMode(false);
                            return;
                        }
                    } else if (this.playView.worksInfo != null) {
                        this.playView.playWorks(this.playView.displayMode, true, this.playView.worksInfo, this.playView.autoPlay);
                        return;
                    } else {
                        return;
                    }
                }
                return;
            case 10004:
                MobclickAgent.onEvent(IchangApplication.getAppContext(), "ZPYL_004");
                if (this.playView.prepared) {
                    // Same flow as the previous command, using the next work.
                    MusicInfo next = PlaybackController.getInstance().getNext(this.playView.worksInfo.uuid);
                    if (next != null) {
                        this.playView.release();
                        WorksDetailsActivity.startWithoutAnimation(this.playView.getContext(), next.name);
                        return;
                    } else if (this.playView.mediaPlayer != null) {
                        this.playView.mediaPlayer.seekTo(0);
                        this.playView.mediaPlayer.start();
                        return;
                    } else {
                        return;
                    }
                }
                ToastUtil.showShortToast("你操作太频繁了!");
                return;
            case 10005:
                // When not logged in, the login flow starts and nothing else happens.
                if (!UserManager.getInstance().isLogin()) {
                    UserManager.getInstance().login();
                    return;
                } else if (this.playView.playControl.liked != null) {
                    if (this.playView.playControl.liked.booleanValue()) {
                        DialogHelper.showMessageDialog("取消收藏", "确认要取消收藏?", new String[]{"取消", "确认"}, new FavoriteConfirmCallback(this), true, true, null);
                        return;
                    } else {
                        this.playView.changeFavorite(true);
                        return;
                    }
                } else {
                    ToastUtil.showShortToast("亲,稍等一下，正在检查你当前的状态!");
                    return;
                }
            default:
                return;
        }
    }
}
