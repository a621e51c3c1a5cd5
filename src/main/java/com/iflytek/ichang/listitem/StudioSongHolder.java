/*
 * Binds one song row of the studio list, backed by a StudioSongItem that wraps a Song and a
 * deleted flag. refreshItem takes a star path, which shows the singer photo and artist names, or a
 * user path, which shows the creator's avatar, nickname and gender and badge icons, or hides them
 * when there is no creator. onClick sends an avatar tap to the artist's song list or the creator's
 * profile. A record-button tap goes to the recording screen only after the login and deletion
 * checks pass. Views come from inflateUI and the item from refreshItem, so both must run before
 * any click.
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
import com.iflytek.ichang.activity.studio.SelectSongActivity;
import com.iflytek.ichang.activity.studio.SingerSongListActivity;
import com.iflytek.ichang.activity.studio.SongRecordActivity;
import com.iflytek.ichang.activity.user.PersonCenterActivity;
import com.iflytek.ichang.adapter.ItemDelegate;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import com.iflytek.ttk.chang.R;

/**
 * @类名	: StudioSongHolder
 * @功能描述	: Studio歌曲列表
 */
public class StudioSongHolder implements View.OnClickListener, ItemDelegate {
    /**
     * Last item bound; its song type and deleted flag drive both the display and the clicks.
     */
    private StudioSongItem songItem;// 歌曲信息

    private View rootView;// 根视图
    private ImageView avatarView;// 头像
    private TextView nicknameView;// 昵称
    private ImageView genderIcon;// 性别
    private ImageView logoIcon;// 实名认证
    private TextView nameLabel;// 歌名
    private TextView countView;// K歌数
    private Button recordButton;// 录音

    private DisplayImageOptions avatarOptions;// 头像选项

    @Override
    public void initObj(Object... args) {
        // Any setup arguments are ignored; only the default-avatar display options are built.
        avatarOptions = CommonUtils.createDisplayOptions(R.drawable.avator_def);
    }

    @Override
    public int layoutId() {
        // Must equal StudioSongItem.getViewId() so the adapter pairs the two.
        return R.layout.list_item_chorus_master;
    }

    @Override
    public void inflateUI(View convertView) {
        rootView = convertView.findViewById(R.id.itemView);
        avatarView = (ImageView) convertView.findViewById(R.id.userPhoto);
        nicknameView = (TextView) convertView.findViewById(R.id.userName);
        genderIcon = (ImageView) convertView.findViewById(R.id.userGender);
        logoIcon = (ImageView) convertView.findViewById(R.id.userV);
        nameLabel = (TextView) convertView.findViewById(R.id.chorusDescTxv);
        countView = (TextView) convertView.findViewById(R.id.chorusCountTxv);
        recordButton = (Button) convertView.findViewById(R.id.chorusJoinBtn);

        // Three click targets share this listener and are told apart by view id; the nickname and
        // icons get no listener.
        rootView.setOnClickListener(this);
        recordButton.setOnClickListener(this);
        avatarView.setOnClickListener(this);
    }

    @Override
    public void refreshItem(Object data, int position, int resId) {
        songItem = (StudioSongItem) data;

        // Type "star" selects the artist branch; every other type, including null, is treated as a
        // user-created song.
        if ("star".equals(songItem.song.type)) {
            // 明星头像
            ImageLoader.getInstance().displayImage(songItem.song.singerHead, avatarView, avatarOptions);
            nicknameView.setText(Song.formatArtisString(Song.getArtistString(songItem.song.artist)));
            nicknameView.setVisibility(View.VISIBLE);
            // The star branch clears the icons by passing an empty gender and no logos; the
            // visibility of the two icons is not changed in this branch.
            CommonUtils.setGenderAndVipIcons(genderIcon, logoIcon, "", null);
        } else {
            // With no creator, the nickname and both icons are hidden.
            if (songItem.song.cUser != null) {
                // 用户头像
                ImageLoader.getInstance().displayImage(songItem.song.cUser.header, avatarView, avatarOptions);
                nicknameView.setText(songItem.song.cUser.nickname);
                CommonUtils.setGenderAndVipIcons(genderIcon, logoIcon, songItem.song.cUser.gender, songItem.song.cUser.getLogos());
                nicknameView.setVisibility(View.VISIBLE);
                genderIcon.setVisibility(View.VISIBLE);
                logoIcon.setVisibility(View.VISIBLE);
            } else {
                nicknameView.setVisibility(View.GONE);
                genderIcon.setVisibility(View.GONE);
                logoIcon.setVisibility(View.GONE);
            }
        }
        // 设置歌名
        nameLabel.setText(nameLabel.getContext().getString(R.string.chorus_list_master_desc,
                songItem.song.name));

        // k歌次数
        if (!songItem.deleted) {
            // The count is shown only for items not marked deleted, filled into chorus_count_txt
            // with singCount.
            countView.setText(countView.getContext().getString(R.string.chorus_count_txt,
                    songItem.song.singCount));
            countView.setVisibility(View.VISIBLE);
        } else {
            countView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.userPhoto:
                MobclickAgent.onEvent(IchangApplication.getInstance(), "JRBY_006");
                // Star songs open the first artist's song list in the current selection mode; a
                // missing list or a blank name does nothing after the event.
                if ("star".equals(songItem.song.type)) {
                    List<String> artisArray = Song.getArtistString(songItem.song.artist);
                    if (EmptyUtils.isNotEmpty(artisArray)) {
                        String artisName = artisArray.get(0);
                        if (StringUtils.isNotBlank(artisName)) {
                            SingerSongListActivity.start(avatarView.getContext(), SelectSongActivity.getCurrentMode(), artisName, songItem.song.singerHead);
                        }
                    }
                } else {
                    // 个人信息
                    if (null != songItem.song.cUser) {
                        // User songs open the creator's profile by uid; uid is unboxed with
                        // intValue, so it must not be null.
                        PersonCenterActivity.open(avatarView.getContext(), songItem.song.cUser.uid.intValue());
                    }
                }
                break;
            case R.id.chorusJoinBtn:
                MobclickAgent.onEvent(IchangApplication.getInstance(), "JRBY_007");
                // Logged-out users are sent to login instead of recording. The button's context is
                // cast to Activity, so the row must be shown in an Activity context.
                if (!UserManager.getInstance().isLogin()) {
                    LoginActivity.start((Activity) recordButton.getContext());
                    break;
                }

                // Deleted items show a toast and stop before recording starts.
                if (songItem.deleted) {
                    ToastUtil.showLongToast("该作品已被删除");
                    break;
                }

                // Unlike the chorus holder, this passes the full Song along with its uuid. The
                // mode comes from SelectSongActivity.setModeFlag() at click time, and the last
                // argument is the song's own opus type.
                SongRecordActivity.startSongListRecordWithOpus(recordButton.getContext(), songItem.song, songItem.song.uuid, SelectSongActivity.setModeFlag(), null, songItem.song.getChorusSongRelativeWorkOpusType());
                break;
        }
    }
}
