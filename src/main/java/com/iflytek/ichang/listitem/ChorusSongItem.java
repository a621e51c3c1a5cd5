/*
 * Binds one chorus song row. initObj builds two image option sets and reads an optional mode.
 * inflateUI looks up the views, forces the header visible and registers this object as click
 * listener on four of them. refreshItem fills the views from a Song and keeps it in song, so
 * onClick always acts on the item last bound to this possibly reused view. inflateUI must run
 * before refreshItem, which writes to the views it finds, and before onClick, which reads
 * recordButton and singerAvatar.
 */
package com.iflytek.ichang.listitem;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.activity.LoginActivity;
import com.iflytek.ichang.activity.WorksDetailsActivity;
import com.iflytek.ichang.activity.studio.SongRecordActivity;
import com.iflytek.ichang.activity.user.PersonCenterActivity;
import com.iflytek.ichang.adapter.ItemDelegate;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.service.TaskLauncher;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ttk.chang.R;
import com.umeng.analytics.MobclickAgent;

public class ChorusSongItem extends BaseListAdapter implements View.OnClickListener, ItemDelegate {

    private View itemView;

    // 点击进入详情页
    private View worksView;
    private View headerView;

    private ImageView singerAvatar;

    private TextView titleText;

    private ImageView userAvatar;
    private ImageView userBadge;

    private TextView nicknameText;

    private TextView dateText;

    private ImageView posterView;

    private ImageView decorView;

    private TextView songNameText;

    private TextView singCountText;

    private Button recordButton;

    private Song song;


    private DisplayImageOptions avatarOptions;
    private DisplayImageOptions posterOptions;

    /**
     * Passed as the fourth argument of startSongListRecordWithOpus; stays 1 unless initObj
     * receives a first argument.
     */
    private int mode = 1;

    @Override
    public void initObj(Object... objs) {
        // The two option sets differ only in the default drawable given to createDisplayOptions:
        // the avatar placeholder goes with singerAvatar and the cover placeholder with posterView.
        avatarOptions = com.iflytek.ichang.utils.CommonUtils.createDisplayOptions(R.drawable.avator_def);
        posterOptions = com.iflytek.ichang.utils.CommonUtils.createDisplayOptions(R.drawable.cover_def_bg);
        // Reads objs[0] only when EmptyUtils.isNotEmpty(objs) passes, and that element must be a
        // non-null Integer or the cast and unboxing throw; for example, initObj(2) sets mode to 2,
        // while initObj() keeps 1.
        if (EmptyUtils.isNotEmpty(objs)) {
            mode = (Integer) objs[0];
        }
    }

    @Override
    public int layoutId() {
        return R.layout.list_item_chorus_friend;
    }

    @Override
    public void inflateUI(View convertView) {
        this.itemView = convertView.findViewById(R.id.item_view);

        worksView = convertView.findViewById(R.id.works_view);
        headerView = convertView.findViewById(R.id.header);

        headerView.setVisibility(View.VISIBLE);

        singerAvatar = (ImageView) convertView.findViewById(R.id.singer_avatar);
        userAvatar = (ImageView) convertView.findViewById(R.id.avatar);
        userBadge = (ImageView) convertView.findViewById(R.id.avatar_badge);

        posterView = (ImageView) convertView.findViewById(R.id.works_icon);
        decorView = (ImageView) convertView.findViewById(R.id.decor);

        nicknameText = (TextView) convertView.findViewById(R.id.nickname);
        dateText = (TextView) convertView.findViewById(R.id.date);
        titleText = (TextView) convertView.findViewById(R.id.title);
        songNameText = (TextView) convertView.findViewById(R.id.works_name);

        singCountText = (TextView) convertView.findViewById(R.id.sing_count);

        recordButton = (Button) convertView.findViewById(R.id.goto_record);

        itemView.setOnClickListener(this);
        recordButton.setOnClickListener(this);
        worksView.setOnClickListener(this);
        singerAvatar.setOnClickListener(this);
    }

    @Override
    public void refreshItem(Object itemData, int pos, int lastDividerTop) {
        // Kept in a field because onClick runs later and needs the uuid and creator of the song
        // currently bound to this row.
        song = (Song) itemData;

        ImageLoader.getInstance().displayImage(song.singerHead, singerAvatar, avatarOptions);

        // Every branch sets the visibility of all three creator views, so a reused row with no
        // cUser doesn't keep showing the previous song's nickname and icons.
        if (song.cUser != null) {
            nicknameText.setVisibility(View.VISIBLE);
            userAvatar.setVisibility(View.VISIBLE);
            userBadge.setVisibility(View.VISIBLE);
            nicknameText.setText(song.cUser.nickname);
            com.iflytek.ichang.utils.CommonUtils.setGenderAndVipIcons(this.userAvatar, this.userBadge, song.cUser.gender,
                    song.cUser.getLogos());
        } else {
            nicknameText.setVisibility(View.GONE);
            userAvatar.setVisibility(View.GONE);
            userBadge.setVisibility(View.GONE);
        }

        // createAt goes through formatRelativeSeconds; the title puts song.name into the
        // chorus_create_desc_txt format string.
        dateText.setText(com.iflytek.ichang.utils.CommonUtils.formatRelativeSeconds(song.createAt));
        titleText.setText(titleText.getContext().getString(R.string.chorus_create_desc_txt, song.name));


        ImageLoader.getInstance().displayImage(song.poster, posterView, posterOptions);

        songNameText.setText(song.name);

        // singCount is substituted into the chorus_count_txt format string.
        singCountText
                .setText(singCountText.getContext().getString(R.string.chorus_count_txt, song.singCount));

    }

    @Override
    public void onClick(View v) {
        // Clicks are dispatched by view id, and each handled case logs its own analytics event
        // before acting.
        switch (v.getId()) {
        case R.id.works_view:
            MobclickAgent.onEvent(com.iflytek.ttk.chang.IchangApplication.getAppContext(), "HC_004");
            // Hands the inherited items list to TaskLauncher.collectSongUuids before opening
            // details for the bound song's uuid.
            TaskLauncher.collectSongUuids(items);
            WorksDetailsActivity.start(v.getContext(), song.uuid);

            break;
        case R.id.singer_avatar:
            MobclickAgent.onEvent(com.iflytek.ttk.chang.IchangApplication.getAppContext(), "HC_003");
            // The event is logged on every avatar tap, but the person page opens only when the
            // song has a cUser.
            if (song.cUser != null)
                PersonCenterActivity.open(singerAvatar.getContext(), song.cUser.uid);
            break;
        case R.id.goto_record:
            MobclickAgent.onEvent(com.iflytek.ttk.chang.IchangApplication.getAppContext(), "HC_005");
            // Recording needs a login. A logged-out user is sent to LoginActivity, and the break
            // skips the recorder; the cast means this row must be hosted by an Activity.
            if (!UserManager.getInstance().isLogin()) {
                LoginActivity.start((Activity) recordButton.getContext());
                break;
            }

            // Starts recording for song.uuid with the mode from initObj and the opus type the song
            // reports; the two null arguments are passed through unchanged.
            SongRecordActivity.startSongListRecordWithOpus(recordButton.getContext(), null, song.uuid, mode, null,
                    song.getChorusSongRelativeWorkOpusType());
            break;
        }
    }
}
