/*
 * Binds one row of a ranked song list. initObj prepares cover display options and an optional
 * songType. inflateUI finds the views and makes this object the click listener for the row and its
 * record button. refreshItem fills the views from a Song kept in song and derives the shown rank
 * from the list position, not from the data. onClick uses the stored song either to open details
 * after collecting the list's uuids or to start recording.
 */
package com.iflytek.ichang.listitem;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.activity.WorksDetailsActivity;
import com.iflytek.ichang.activity.studio.SongRecordActivity;
import com.iflytek.ichang.adapter.ItemDelegate;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.service.TaskLauncher;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ttk.chang.R;
import com.umeng.analytics.MobclickAgent;

public class RankSongItem extends BaseListAdapter implements View.OnClickListener,
        ItemDelegate {

    private View itemView;

    private ImageView userAvatar;

    private ImageView userBadge;

    private ImageView rankIcon;

    private ImageView decorView;

    private ImageView posterView;

    private TextView userNameText;

    private TextView songNameText;

    private TextView rankText;

    private TextView singCountText;
    private Button recordButton;

    private Song song;

    private DisplayImageOptions displayOptions;

    /**
     * Passed as the fourth argument of startSongListRecordWithOpus; stays 1 unless initObj
     * receives a first argument.
     */
    private int songType = 1;

    @Override
    public void initObj(Object... objs) {
        displayOptions = CommonUtils.createDisplayOptions(R.drawable.cover_def_bg);
        // objs[0] must be a non-null Integer or the cast and unboxing throw; for example,
        // initObj(3) sets songType to 3.
        if (EmptyUtils.isNotEmpty(objs)) {
            songType = (Integer) objs[0];
        }
    }

    @Override
    public int layoutId() {
        return R.layout.list_item_chorus_hot;
    }

    @Override
    public void inflateUI(View convertView) {
        itemView = convertView.findViewById(R.id.item_view);

        userAvatar = (ImageView) convertView.findViewById(R.id.avatar);
        userBadge = (ImageView) convertView.findViewById(R.id.avatar_badge);

        rankIcon = (ImageView) convertView.findViewById(R.id.avatar_icon);
        decorView = (ImageView) convertView.findViewById(R.id.chorus_icon);
        posterView = (ImageView) convertView.findViewById(R.id.poster);

        userNameText = (TextView) convertView.findViewById(R.id.nickname);
        songNameText = (TextView) convertView.findViewById(R.id.song_name);
        rankText = (TextView) convertView.findViewById(R.id.rank_number);
        singCountText = (TextView) convertView.findViewById(R.id.rank_sing_count);
        recordButton = (Button) convertView.findViewById(R.id.goto_record);

        itemView.setOnClickListener(this);
        recordButton.setOnClickListener(this);
    }

    @Override
    public void refreshItem(Object itemData, int pos, int lastDividerTop) {
        // Stored so that onClick, which runs later, acts on the song bound to this reused row.
        song = (Song) itemData;

        ImageLoader.getInstance().displayImage(song.poster, posterView, displayOptions);

        // Positions are zero-based, so pos 0 becomes rank 1. Ranks 1 to 3 show a medal drawable
        // and hide the number; any other rank shows the text, so pos 9 shows "10" and hides the
        // icon. Every branch sets both views' visibility, so a reused row never shows both.
        int rank = pos + 1;
        switch (rank) {
        case 1:
            rankIcon.setVisibility(View.VISIBLE);
            rankIcon.setImageResource(R.drawable.ico_rank_one);
            rankText.setVisibility(View.GONE);
            break;
        case 2:
            rankIcon.setVisibility(View.VISIBLE);
            rankIcon.setImageResource(R.drawable.ico_rank_two);
            rankText.setVisibility(View.GONE);
            break;
        case 3:
            rankIcon.setVisibility(View.VISIBLE);
            rankIcon.setImageResource(R.drawable.ico_rank_three);
            rankText.setVisibility(View.GONE);
            break;
        default:
            rankText.setVisibility(View.VISIBLE);
            rankText.setText(String.valueOf(rank));
            rankIcon.setVisibility(View.GONE);
            break;
        }

        // With no cUser all three creator views are hidden rather than left with the previous
        // song's values.
        if (song.cUser != null) {
            userNameText.setVisibility(View.VISIBLE);
            userAvatar.setVisibility(View.VISIBLE);
            userBadge.setVisibility(View.VISIBLE);
            userNameText.setText(song.cUser.nickname);
            CommonUtils.setGenderAndVipIcons(this.userAvatar, this.userBadge, song.cUser.gender,
                    song.cUser.getLogos());
        } else {
            userNameText.setVisibility(View.GONE);
            userAvatar.setVisibility(View.GONE);
            userBadge.setVisibility(View.GONE);
        }


        songNameText.setText(song.name);

        // singCount is substituted into the chorus_count_txt format string.
        singCountText
                .setText(singCountText.getContext().getString(R.string.chorus_count_txt, song.singCount));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.item_view:
            MobclickAgent.onEvent(com.iflytek.ttk.chang.IchangApplication.getAppContext(), "HC_007");

            // The inherited items list goes to TaskLauncher.collectSongUuids before details open
            // for the bound song.
            TaskLauncher.collectSongUuids(items);

            WorksDetailsActivity.start(v.getContext(), song.uuid);

            break;
        case R.id.goto_record:
            MobclickAgent.onEvent(com.iflytek.ttk.chang.IchangApplication.getAppContext(), "HC_008");

            // Starts recording for song.uuid with the songType from initObj and the opus type the
            // song reports.
            SongRecordActivity.startSongListRecordWithOpus(recordButton.getContext(), null, song.uuid, songType, null,
                    song.getChorusSongRelativeWorkOpusType());
            break;
        }

    }

}
