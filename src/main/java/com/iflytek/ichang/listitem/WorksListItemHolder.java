/*
 * Binds a WorksListItem to a row showing the author's avatar, nickname, gender and verification
 * icons, the post time, the chorus tag, the score, the description, the poster, the song name and
 * the counts. initObj builds the two image option sets. inflateUI finds every view and registers
 * this object as their click listener, and refreshItem fills the views from the item. onClick
 * reads the worksItem that refreshItem stored. The details branch also passes the inherited items
 * list to TaskLauncher before opening the details screen.
 */
package com.iflytek.ichang.listitem;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.activity.WorksDetailsActivity;
import com.iflytek.ichang.activity.user.PersonCenterActivity;
import com.iflytek.ichang.adapter.ItemDelegate;
import com.iflytek.ichang.service.TaskLauncher;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;
import com.iflytek.ttk.chang.R;

/**
 * @类名	: WorksListItemHolder
 * @功能描述	: 作品列表项
 */
public class WorksListItemHolder extends BaseListAdapter implements View.OnClickListener,
        ItemDelegate {
    /**
     * Set by refreshItem and read by onClick, so a click acts on the row bound last.
     */
    private WorksListItem worksItem;// 作品信息

    private View rootView;// 根视图
    private View detailsView;// 查看详情
    private ImageView avatarView;// 头像
    private ImageView posterView;// 海报
    private ImageView genderIcon;// 性别
    private ImageView logoIcon;// 实名认证
    private ImageView chorusBadge;// 合唱标志
    private TextView nicknameView;// 昵称
    private TextView createTimeView;// 日期
    private RatingBar ratingBar;// 星星
    private TextView scoreView;// 分数
    private TextView descView;// 描述
    private TextView nameView;// 歌名
    private TextView playCountView;// 播放量
    private TextView flowerCountView;// 花朵
    private TextView commentCountView;// 评论量

    private DisplayImageOptions avatarOptions;// 头像设置
    private DisplayImageOptions posterOptions;// 海报设置

    @Override
    public void initObj(Object... args) {
        // 头像设置
        avatarOptions = CommonUtils.createDisplayOptions(R.drawable.avator_def);
        // 海报设置
        posterOptions = CommonUtils.createDisplayOptions(R.drawable.cover_def_bg);
    }

    @Override
    public int layoutId() {
        // Must stay equal to WorksListItem.getViewId(), which returns the same layout id, so the
        // adapter pairs this holder with that item type.
        return R.layout.list_item_chorus_lastest;
    }

    @Override
    public void inflateUI(View convertView) {
        // Found by id inside convertView, so it can be a child of the inflated root rather than
        // the root itself.
        rootView = convertView.findViewById(R.id.itemView);
        detailsView = convertView.findViewById(R.id.worksLayout);
        avatarView = (ImageView) convertView.findViewById(R.id.userPhoto);
        posterView = (ImageView) convertView.findViewById(R.id.worksPhoto);
        genderIcon = (ImageView) convertView.findViewById(R.id.userGender);
        logoIcon = (ImageView) convertView.findViewById(R.id.userV);
        chorusBadge = (ImageView) convertView.findViewById(R.id.chorusTagIcon);
        nicknameView = (TextView) convertView.findViewById(R.id.userName);
        createTimeView = (TextView) convertView.findViewById(R.id.msgTime);
        ratingBar = (RatingBar) convertView.findViewById(R.id.scoreRatingBar);
        scoreView = (TextView) convertView.findViewById(R.id.chorusScoreTxv);
        descView = (TextView) convertView.findViewById(R.id.content);
        nameView = (TextView) convertView.findViewById(R.id.worksName);
        playCountView = (TextView) convertView.findViewById(R.id.playCount);
        flowerCountView = (TextView) convertView.findViewById(R.id.flowerCount);
        commentCountView = (TextView) convertView.findViewById(R.id.commentCount);

        // The root, avatar and details views all route to onClick, but only the avatar and details
        // ids have cases there, so a tap on the root alone does nothing here.
        rootView.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        detailsView.setOnClickListener(this);
    }

    @Override
    public void refreshItem(Object data, int position, int resId) {
        // The cast throws ClassCastException unless the adapter only hands WorksListItem data to
        // this holder; every later step reads fields from this object.
        worksItem = (WorksListItem) data;

        // 头像设置
        ImageLoader.getInstance().displayImage(worksItem.header, avatarView, avatarOptions);
        // 昵称
        nicknameView.setText(worksItem.nickname);

        // 性别：男、女
        // 实名：是否实名认证
        CommonUtils.setGenderAndVipIcons(genderIcon, logoIcon, worksItem.gender, worksItem.logos);

        // 发表日期
        createTimeView.setText(CommonUtils.formatRelativeSeconds(worksItem.createAt));

        // 合唱作品添加标签
        if ("chorus".equals(worksItem.opusType) || "chorus_song".equals(worksItem.opusType)) {
            // The string literal is the receiver of equals, so a null opusType simply hides the
            // tag.
            chorusBadge.setVisibility(View.VISIBLE);
        } else {
            chorusBadge.setVisibility(View.GONE);
        }

        // 星星，分数
        if (worksItem.score <= 0) {
            // Zero or negative scores hide the stars and the number together; a reused row is
            // reset in both directions.
            ratingBar.setVisibility(View.GONE);
            scoreView.setVisibility(View.GONE);
        } else {
            ratingBar.setVisibility(View.VISIBLE);
            scoreView.setVisibility(View.VISIBLE);
            // Stars come from CommonUtils.getRatingStars, and the raw score fills the
            // chorus_list_score string.
            ratingBar.setRating(CommonUtils.getRatingStars(worksItem.score));
            scoreView.setText(scoreView.getContext().getString(R.string.chorus_list_score,
                    worksItem.score));
        }

        // 描述
        if (!TextUtils.isEmpty(worksItem.desc) && !TextUtils.isEmpty(worksItem.desc.trim())) {
            // The description wins only when it has non-whitespace text, so "  " falls through to
            // the chorus partner's nickname in cUser; with neither, the text is cleared so no
            // stale text remains.
            descView.setText(worksItem.desc);
        } else if (worksItem.cUser != null) {
            descView.setText(descView.getContext().getString(R.string.chorus_together_desc_txt,
                    worksItem.cUser.nickname));
        } else {
            descView.setText("");
        }

        // 海报
        ImageLoader.getInstance().displayImage(worksItem.poster, posterView, posterOptions);

        // 歌名
        nameView.setText(worksItem.name);

        // 播放量
        playCountView.setText(CommonUtils.formatCount(worksItem.playCount));
        // 花朵
        flowerCountView.setText(CommonUtils.formatCount(worksItem.flowerCount));
        // 评论
        commentCountView.setText(CommonUtils.formatCount(worksItem.commentCount));
    }

    @Override
    public void onClick(View view) {
        // Case ids match the avatar and details view ids found in inflateUI.
        switch (view.getId()) {
            case R.id.userPhoto:// 个人信息
                MobclickAgent.onEvent(IchangApplication.getInstance(), "JRBY_006");
                // Uses the avatar's context to open the author's profile by uid.
                PersonCenterActivity.open(avatarView.getContext(),
                        worksItem.uid);
                break;
            case R.id.worksLayout:// 详情
                MobclickAgent.onEvent(IchangApplication.getInstance(), "JRBY_008");
                // Runs before the details screen opens and is passed the inherited items list.
                TaskLauncher.collectMixedUuids(items);
                // The details screen receives only the uuid; the surrounding list reaches it
                // through TaskLauncher.
                WorksDetailsActivity.start(view.getContext(), worksItem.uuid);
                break;
        }
    }
}
