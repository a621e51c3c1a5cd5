/*
 * Binds one entry of a song ranking list. initObj sets the list type, which chooses between play
 * and flower counts or a chorus button. inflateUI takes the SongRankActivity from the view's
 * context; its hasScore flag turns on the score row. refreshItem fills the poster, nickname,
 * badges, a five-star score, a rank medal or number from the row index, and either a chorus or an
 * MV marker. ChorusClickListener reads worksInfo back when the chorus button is clicked.
 */
package com.iflytek.ichang.listitem;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.activity.studio.SongRankActivity;
import com.iflytek.ichang.adapter.ItemDelegate;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ttk.chang.R;

/**
 * 唱歌榜作品列表
 * 
 */
public class WorksRankItem implements ItemDelegate {
	private ImageView rankIcon; // 名次图标
	private TextView rankText; // 名次文本
	private LinearLayout topLayout;
	private FrameLayout coverLayout;
	private ImageView posterView; // 作品封面
	private ImageView mvIcon; // mv标识
	private ImageView chorusIcon; // 合唱标识
	private ImageView badgeLeft; // 性别标识
	private ImageView badgeRight; // vip标识
	private TextView nicknameView; // 昵称
	private TextView countView; // 收听或合唱次数
	private TextView flowerCountView; // 鲜花
	private ImageView countIcon; // 鲜花图标
	private Button chorusButton; // 合唱按钮
	private View scoreLayout;
	private TextView scoreText;
	private ImageView star1;
	private ImageView star2;
	private ImageView star3;
	private ImageView star4;
	private ImageView star5;
	private DisplayImageOptions imageOptions;
	private String listType;
	private Context context;
	/**
	 * The entry bound last; it is package-private so ChorusClickListener can read it when clicked.
	 */
	WorksInfo worksInfo;
	SongRankActivity activity;

	/**
	 * 初始化对象
	 */
	@Override
	public void initObj(Object... objs) {
		// objs[0] must be the list type string; only single_singer_type and chorus_type change the
		// count area.
		this.listType = (String) objs[0];
		imageOptions = CommonUtils.createDisplayOptions(R.drawable.mv_default_poster);
	}

	@Override
	public int layoutId() {
		return R.layout.item_works_rank;
	}

	/**
	 * 绑定UI
	 */
	@Override
	public void inflateUI(View parent) {
		context = parent.getContext();
		activity = (SongRankActivity) context;

		topLayout = (LinearLayout) parent.findViewById(R.id.top_layout);
		coverLayout = (FrameLayout) parent.findViewById(R.id.more_layout);
		rankIcon = (ImageView) parent.findViewById(R.id.rank_icon);
		rankText = (TextView) parent.findViewById(R.id.rank_num);
		posterView = (ImageView) parent.findViewById(R.id.work_cover);
		mvIcon = (ImageView) parent.findViewById(R.id.mv_icon);
		countIcon = (ImageView) parent.findViewById(R.id.count_icon);
		nicknameView = (TextView) parent.findViewById(R.id.nickname);
		countView = (TextView) parent.findViewById(R.id.chorus_count);
		flowerCountView = (TextView) parent.findViewById(R.id.flower_count);
		badgeLeft = (ImageView) parent.findViewById(R.id.gender_badge);
		badgeRight = (ImageView) parent.findViewById(R.id.vip_badge);
		chorusButton = (Button) parent.findViewById(R.id.btn_apply_chorus);
		scoreLayout = parent.findViewById(R.id.score_layout);
		scoreText = (TextView) parent.findViewById(R.id.scoreText);
		star1 = (ImageView) parent.findViewById(R.id.star1);
		star2 = (ImageView) parent.findViewById(R.id.star2);
		star3 = (ImageView) parent.findViewById(R.id.star3);
		star4 = (ImageView) parent.findViewById(R.id.star4);
		star5 = (ImageView) parent.findViewById(R.id.star5);
		chorusIcon = (ImageView) parent.findViewById(R.id.chorus_icon);
	}

	/**
	 * 刷新数据
	 */
	@Override
	public void refreshItem(Object object, int index, int groupIndex) {
		worksInfo = (WorksInfo) object;
		ImageLoader.getInstance().displayImage(worksInfo.poster, posterView, imageOptions);
		// Chorus-song works show cUser's nickname; other works show the entry's own nickname.
		if ("chorus_song".equals(worksInfo.opusType)) {
			nicknameView.setText(worksInfo.cUser.nickname);
		} else {
			nicknameView.setText(worksInfo.nickname);
		}
		CommonUtils.setGenderAndVipIcons(badgeLeft, badgeRight, worksInfo.gender,
				worksInfo.logos);

		if (activity.hasScore) {
			scoreLayout.setVisibility(View.VISIBLE);
			int score = worksInfo.score;
			scoreText.setText(score + "分");
			// All stars are cleared first so a rebind with a lower score does not keep stars lit.
			// One star lights for each threshold crossed (above 0, 20, 40, 60 and 80), so 55
			// lights three stars, 0 lights none and 81 lights all five.
			star1.setSelected(false);
			star2.setSelected(false);
			star3.setSelected(false);
			star4.setSelected(false);
			star5.setSelected(false);
			if (score > 0) {
				star1.setSelected(true);
				if (score > 20) {
					star2.setSelected(true);
					if (score > 40) {
						star3.setSelected(true);
					}
					if (score > 60) {
						star4.setSelected(true);
						if (score > 80) {
							star5.setSelected(true);
						}
					}
				}
			}
		} else {
			scoreLayout.setVisibility(View.GONE);
		}

		// The first three rows show medal images; later rows show index + 1 as text.
		if (index < 3) {
			rankIcon.setVisibility(View.VISIBLE);
			rankText.setVisibility(View.GONE);
			if (index == 0) {
				rankIcon.setImageResource(R.drawable.rank_no1);
			} else if (index == 1) {
				rankIcon.setImageResource(R.drawable.rank_no2);
			} else if (index == 2) {
				rankIcon.setImageResource(R.drawable.rank_no3);
			}
		} else {
			rankIcon.setVisibility(View.GONE);
			rankText.setVisibility(View.VISIBLE);
			rankText.setText((index + 1) + "");
			// Text size shrinks as the index grows: below 100 it is 20 sp, 100 to 999 it is 18 sp,
			// and from 1000 on it is 16 sp; for example, index 99 shows 100 at 20 sp.
			if (index < 100) {
				rankText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			} else if (index >= 100 && index < 1000) {
				rankText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			} else if (index >= 1000) {
				rankText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			}
		}

		// Any other list type leaves the count icon, flower count, chorus button and count text as
		// they were.
		if (listType.equals("single_singer_type")) {
			countIcon.setVisibility(View.VISIBLE);
			flowerCountView.setVisibility(View.VISIBLE);
			chorusButton.setVisibility(View.GONE);
			countView.setText(CommonUtils.formatCount(worksInfo.playCount) + "人听过");
			flowerCountView.setText("" + CommonUtils.formatCount(worksInfo.flowerCount));
		} else if (listType.equals("chorus_type")) {
			countIcon.setVisibility(View.GONE);
			flowerCountView.setVisibility(View.GONE);
			chorusButton.setVisibility(View.VISIBLE);
			// Chorus lists attach a new listener on each bind.
			chorusButton.setOnClickListener(new ChorusClickListener(this));
			countView.setText("已合唱过" + CommonUtils.formatCount(worksInfo.singCount) + "次");
		}
		// The chorus marker shows for chorus lists or for works whose opusType is chorus,
		// chorus_song or chorus_star; otherwise it is hidden, and the MV marker follows whether
		// coverType is mv.
		if (!listType.equals("chorus_type")
				&& !(StringUtils.isNotBlank(worksInfo.opusType) && (worksInfo.opusType
						.equals("chorus")
						|| worksInfo.opusType.equals("chorus_song") || worksInfo.opusType
							.equals("chorus_star")))) {
			chorusIcon.setVisibility(View.GONE);
			if ("mv".equals(worksInfo.coverType)) {
				mvIcon.setVisibility(View.VISIBLE);
			} else {
				mvIcon.setVisibility(View.GONE);
			}
		} else {
			mvIcon.setVisibility(View.GONE);
			chorusIcon.setVisibility(View.VISIBLE);
		}
	}
}
