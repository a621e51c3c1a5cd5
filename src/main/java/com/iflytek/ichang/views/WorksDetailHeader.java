/*
 * Header for the works detail screen that inflates a media player and an info block. setWorksInfo
 * picks music or video mode from the work's cover type. Playback is then started through
 * WifiOnlyManager: a callback is registered on the shared instance and a network check is run
 * against the host activity. onPause, onResume and onDestroy forward the screen's lifecycle to the
 * info holder and the player.
 */
package com.iflytek.ichang.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.iflytek.ttk.chang.R;
import com.iflytek.ichang.activity.WorksDetailsActivity;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.utils.WifiOnlyManager;

public class WorksDetailHeader extends FrameLayout {
    private final String testVideoUrl;
    MediaPlayView mediaPlayView;
    private WorksHeaderHolder infoHolder;
    WorksDetailsActivity activity;

    public WorksDetailHeader(Context context) {
        super(context);
        testVideoUrl = "http://media.example/static/test1.mp4";
        // The context must be a WorksDetailsActivity; any other context fails this cast.
        activity = (WorksDetailsActivity) context;
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_work_detail_header, this);
        mediaPlayView = (MediaPlayView) findViewById(R.id.vc_header_media_play);
        mediaPlayView.setCallback(((WorksDetailsActivity)context).getMediaPlayCallback());
        View infoLayout = findViewById(R.id.vc_header_works_info);
        infoHolder = new WorksHeaderHolder(infoLayout);
    }

    public final MediaPlayView getMediaPlayView() {
        return mediaPlayView;
    }

    public final void setWorksInfo(final WorksInfo info, final boolean isFollow) {
        if (info != null) {
            infoHolder.bindWorks(info);
            // Example: coverType "song", "Song_x" or "tvMV" selects music, and "mv" or "MV2"
            // selects video. A null info, a null coverType or any other value leaves the player
            // untouched.
            if ("song".equals(info.coverType) || "tvMV".equals(info.coverType) || (info.coverType == null ? false : info.coverType.toLowerCase().startsWith("song"))) {
                mediaPlayView.setDisplayMode(MediaType.MUSIC);
                showPlayer(true, info, isFollow);
            } else if ("mv".equals(info.coverType) || (info.coverType == null ? false : info.coverType.toLowerCase().startsWith("mv"))) {
                mediaPlayView.setDisplayMode(MediaType.VIDEO);
                showPlayer(false, info, isFollow);
            }
        }
    }

    private void showPlayer(boolean isMusic, WorksInfo info, boolean isFollow) {
        //设置确认回调"播放"
        WifiOnlyManager.getInstance().setCallback(new WorksHeaderAction(this, isMusic, isFollow, info));
        WifiOnlyManager.getInstance().checkNetworkForTransfer(activity);
    }

    public final WorksHeaderHolder getInfoHolder() {
        return infoHolder;
    }

    public final void releasePlayer() {
        infoHolder.refresh();
        mediaPlayView.refreshPlayState();
    }

    public final void stopPlayback() {
        mediaPlayView.release();
    }

    public static void onInit() {
    }

    public final void onPause() {
        infoHolder.resetLayout();
        mediaPlayView.placeholder();
    }


    public final void onResume() {
        mediaPlayView.attachPlayer();
    }

    public static void onAttach() {
    }

    public final void onDestroy() {
        infoHolder.releaseLayout();
        mediaPlayView.detachView();
    }

}
