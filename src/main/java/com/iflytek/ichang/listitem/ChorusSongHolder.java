/*
 * Binds one chorus song row in a list. initObj prepares the avatar image options and the recording
 * mode, inflateUI looks up the row views and wires their clicks, and refreshItem fills them from a
 * Song. The Song kept by refreshItem is what onClick later reads, so clicks rely on a refresh
 * having run first. Taps are split by view id into three routes: the avatar opens the song list of
 * the first named artist, the row opens the chorus list for the song, and the button starts
 * recording against the song's uuid with the stored mode.
 */
package com.iflytek.ichang.listitem;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.activity.album.ChorusListActivity;
import com.iflytek.ichang.activity.studio.SingerSongListActivity;
import com.iflytek.ichang.activity.studio.SongRecordActivity;
import com.iflytek.ichang.adapter.ItemDelegate;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import com.iflytek.ttk.chang.R;

/**
 * @类名	: ChorusSongHolder
 * @功能描述	: 合唱歌曲
 */
public class ChorusSongHolder implements View.OnClickListener, ItemDelegate {
    /**
     * Last Song passed to refreshItem and read by every click branch, so it follows whichever row
     * this recycled view currently shows.
     */
    private Song song;// K歌信息

    private View rootView;// 根视图
    private ImageView avatarView;// 明星头像
    private TextView nameView;// 歌名
    private TextView artistView;// 明星
    private TextView countView;// K歌数
    private Button recordButton;// 我要唱歌

    private DisplayImageOptions avatarOptions;// 头像选项

    /**
     * Recording mode handed to SongRecordActivity; stays 1 unless initObj receives an Integer as
     * its first argument.
     */
    private int mode = 1;// 录音模式

    @Override
    public void initObj(Object... args) {
        // 头像选项
        avatarOptions = CommonUtils.createDisplayOptions(R.drawable.avator_def);
        // With no arguments the default mode is kept; a first argument that is not an Integer
        // makes the cast throw ClassCastException.
        if (EmptyUtils.isNotEmpty(args)) {
            mode = (Integer) args[0];
        }
    }

    @Override
    public int layoutId() {
        return R.layout.list_item_chorus_star;
    }

    @Override
    public void inflateUI(View convertView) {
        rootView = convertView.findViewById(R.id.itemView);
        avatarView = (ImageView) convertView.findViewById(R.id.userPhoto);
        nameView = (TextView) convertView.findViewById(R.id.workNameTxv);
        artistView = (TextView) convertView.findViewById(R.id.chorusDescTxv);
        countView = (TextView) convertView.findViewById(R.id.chorusCountTxv);
        recordButton = (Button) convertView.findViewById(R.id.chorusJoinBtn);

        // All three listeners point to this holder, and onClick tells them apart by view id.
        rootView.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        recordButton.setOnClickListener(this);
    }

    @Override
    public void refreshItem(Object data, int position, int resId) {
        song = (Song) data;

        // 头像
        ImageLoader.getInstance().displayImage(song.singerHead, avatarView, avatarOptions);
        // 名称
        nameView.setText(song.name);
        // 明星
        String artisName = Song.formatArtisString(Song.getArtistString(song.artist));
        // The artist list is joined by Song.formatArtisString and inserted into the
        // chorus_together_txt format resource.
        artistView.setText(artistView.getContext().getString(R.string.chorus_together_txt, artisName));

        // k歌次数
        countView.setText(countView.getContext().getString(R.string.chorus_count_txt,
                song.singCount));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.userPhoto:// 明星歌手
                MobclickAgent.onEvent(IchangApplication.getInstance(), "HC_010");
                // Only the first artist in the list is used; an empty list or a blank first name
                // leaves the tap with nothing but the analytics event already sent above.
                List<String> artisArray = Song.getArtistString(song.artist);
                if (EmptyUtils.isNotEmpty(artisArray)) {
                    String artisName = artisArray.get(0);
                    if (StringUtils.isNotBlank(artisName)) {
                        // Mode 0 is passed here, not the mode field.
                        SingerSongListActivity.start(avatarView.getContext(),
                                0, artisName, song.singerHead);
                    }
                }
                break;
            case R.id.itemView:// 收听合唱曲
                MobclickAgent.onEvent(IchangApplication.getInstance(), "HC_011");
                ChorusListActivity.start(rootView.getContext(), song);
                break;
            case R.id.chorusJoinBtn:// 我要唱歌
                MobclickAgent.onEvent(IchangApplication.getInstance(), "HC_012");
                // Only the song's uuid is passed, with null in place of the Song object; the last
                // argument is the fixed source tag "chorus_star".
                SongRecordActivity.startSongListRecordWithOpus(recordButton.getContext(), null, song.uuid, mode, null, "chorus_star");
                break;
        }
    }
}
