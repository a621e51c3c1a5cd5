/*
 * Binds one row of a ranked works list from a RankedWorksInfo. initObj builds the cover display
 * options, inflateUI finds the views and listens for clicks on the row, and refreshItem shows the
 * poster, a medal for the top three ranks, a chorus marker, the author's nickname and icons, and
 * play and flower counts. A row tap logs an event, hands the inherited items to
 * TaskLauncher.collectMixedUuids and opens details for the works last bound.
 */
package com.iflytek.ichang.listitem;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.activity.WorksDetailsActivity;
import com.iflytek.ichang.service.TaskLauncher;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;
import com.umeng.analytics.MobclickAgent;

public class RankWorksItem extends BaseListAdapter implements
        View.OnClickListener, com.iflytek.ichang.adapter.ItemDelegate {


    private View detailView;
    private ImageView avatar;
    private ImageView avatarBadge;
    private ImageView typeIcon;
    private ImageView posterView;
    private ImageView chorusIcon;                   // 合唱图标
    private TextView nicknameText;
    private TextView playCountText;
    private TextView extraText;
    private TextView flowerCountText;
    private RatingBar ratingBar;

    private RankedWorksInfo worksItem;

    private DisplayImageOptions displayOptions;

    @Override
    public void initObj(Object... objs) {
        displayOptions = com.iflytek.ichang.utils.CommonUtils.createDisplayOptions(R.drawable.cover_def_bg);

    }

    @Override
    public int layoutId() {
        return R.layout.list_item_chorus_best;
    }

    @Override
    public void inflateUI(View convertView) {
        detailView = convertView.findViewById(R.id.item_view);

        avatar = (ImageView) convertView.findViewById(R.id.avatar);
        avatarBadge = (ImageView) convertView.findViewById(R.id.avatar_badge);
        typeIcon = (ImageView) convertView.findViewById(R.id.avatar_icon);
        posterView = (ImageView) convertView.findViewById(R.id.poster);
        chorusIcon = (ImageView) convertView.findViewById(R.id.chorus_icon);

        nicknameText = (TextView) convertView.findViewById(R.id.nickname);
        playCountText = (TextView) convertView.findViewById(R.id.rank_play_count);
        extraText = (TextView) convertView.findViewById(R.id.rank_extra);
        flowerCountText = (TextView) convertView.findViewById(R.id.rank_flower_count);
        ratingBar = (RatingBar) convertView.findViewById(R.id.star_rating);

        detailView.setOnClickListener(this);
    }

    @Override
    public void refreshItem(Object itemData, int pos, int lastDividerTop) {
        // Kept in a field so onClick can read the uuid of the works currently bound to this row.
        worksItem = (RankedWorksInfo) itemData;

        ImageLoader.getInstance().displayImage(worksItem.poster, posterView, displayOptions);

        // The rank comes from the data's rank field, not the list position. Ranks 1 to 3 get a
        // medal; any other value, including 0, hides the icon, and no numeric rank is shown.
        switch (worksItem.rank) {
        case 1:
            typeIcon.setVisibility(View.VISIBLE);
            typeIcon.setImageResource(R.drawable.ico_rank_one);
            break;
        case 2:
            typeIcon.setVisibility(View.VISIBLE);
            typeIcon.setImageResource(R.drawable.ico_rank_two);
            break;
        case 3:
            typeIcon.setVisibility(View.VISIBLE);
            typeIcon.setImageResource(R.drawable.ico_rank_three);
            break;
        default:
            typeIcon.setVisibility(View.GONE);
            break;
        }

        // The marker shows for opusType "chorus" or "chorus_song"; calling equals on the literal
        // keeps a null opusType on the hidden branch instead of throwing.
        if ("chorus".equals(worksItem.opusType) || "chorus_song".equals(worksItem.opusType)) {
            chorusIcon.setVisibility(View.VISIBLE);
        } else {
            chorusIcon.setVisibility(View.GONE);
        }

        nicknameText.setText(worksItem.nickname);
        // Unlike the song rows, the nickname and icons are always set, with no null check, since
        // the author fields live on the works itself.
        com.iflytek.ichang.utils.CommonUtils.setGenderAndVipIcons(this.avatar, this.avatarBadge, worksItem.gender,
                worksItem.logos);

        // playCount is substituted into the chorus_list_play_times format string; flowerCount is
        // shown as a bare number.
        playCountText.setText(playCountText.getContext().getString(R.string.chorus_list_play_times, worksItem.playCount));
        flowerCountText.setText(String.valueOf(worksItem.flowerCount));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.item_view:
            MobclickAgent.onEvent(IchangApplication.getAppContext(), "JRBY_008");
            // Collects the uuids of the mixed items list before opening details for the bound
            // works.
            TaskLauncher.collectMixedUuids(items);
            WorksDetailsActivity.start(v.getContext(), worksItem.uuid);

            break;
        }
    }
}
