/*
 * Shows one row of up to three ranked works, each with a poster, badge, numbered title, nickname
 * and gender/VIP icons. refreshItem takes the works from a PopularityRankOfCountry item and fills
 * each slot through bindWorkItem; unused slots are hidden but keep their space. Tapping a poster
 * logs an event, hands the latest list from onItemsChanged to TaskLauncher, and opens that work's
 * details.
 */
package com.iflytek.ichang.listitem;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.activity.WorksDetailsActivity;
import com.iflytek.ichang.adapter.ItemsChangeListener;
import com.iflytek.ichang.adapter.ItemDelegate;
import com.iflytek.ichang.domain.PopularityRankOfCountry;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.service.TaskLauncher;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class RankWorksHolder implements View.OnClickListener, ItemsChangeListener, ItemDelegate {

	/**
	 * These point at the views of whichever slot was bound last, because bindWorkItem reassigns
	 * them for each slot.
	 */
	private ImageView posterView;
	private ImageView badgeView;
	private TextView titleView;
	private TextView nicknameView;

	private View firstItem;
	private View secondItem;
	private View thirdItem;
	private List<WorksInfo> works;
	private DisplayImageOptions posterOptions;
	private PopularityRankOfCountry rank;
	/**
	 * Stays null until onItemsChanged runs, and is passed on as-is on each click.
	 */
	private List<?> sourceList = null;

	@Override
	public void initObj(Object... params) {
		posterOptions = CommonUtils.createDisplayOptions(R.drawable.bg_default_photo);
	}

	@Override
	public int layoutId() {
		return R.layout.listitem_popularity_works_holder;
	}

	@Override
	public void inflateUI(View convertView) {
		firstItem = convertView.findViewById(R.id.first_item);
		secondItem = convertView.findViewById(R.id.second_item);
		thirdItem = convertView.findViewById(R.id.third_item);
	}

	@Override
	public void refreshItem(Object itemData, int groupPosition, int position) {
		rank = (PopularityRankOfCountry) itemData;
		works = rank.datas;
		// Sizes 0 to 3 each have a case. Unused slots become INVISIBLE rather than GONE, so the
		// three columns keep their widths.
		switch (works.size()) {
			case 3:
				firstItem.setVisibility(View.VISIBLE);
				secondItem.setVisibility(View.VISIBLE);
				thirdItem.setVisibility(View.VISIBLE);
				// Numbering uses the item's own groupPosition field, not the groupPosition
				// argument of refreshItem.
				bindWorkItem(firstItem, rank.groupPosition, 0, works.get(0));
				bindWorkItem(secondItem, rank.groupPosition, 1, works.get(1));
				bindWorkItem(thirdItem, rank.groupPosition, 2, works.get(2));
				break;
			case 2:
				firstItem.setVisibility(View.VISIBLE);
				secondItem.setVisibility(View.VISIBLE);
				thirdItem.setVisibility(View.INVISIBLE);
				bindWorkItem(firstItem, rank.groupPosition, 0, works.get(0));
				bindWorkItem(secondItem, rank.groupPosition, 1, works.get(1));
				break;
			case 1:
				firstItem.setVisibility(View.VISIBLE);
				secondItem.setVisibility(View.INVISIBLE);
				thirdItem.setVisibility(View.INVISIBLE);
				bindWorkItem(firstItem, rank.groupPosition, 0, works.get(0));
				break;
			case 0:
				firstItem.setVisibility(View.INVISIBLE);
				secondItem.setVisibility(View.INVISIBLE);
				thirdItem.setVisibility(View.INVISIBLE);
				break;
		}
	}

	private void bindWorkItem(View itemView, int groupPosition, int itemIndex, WorksInfo work) {
		posterView = (ImageView) itemView.findViewById(R.id.poster);
		// onClick reads this slot index back to find the tapped work.
		posterView.setTag(itemIndex);
		badgeView = (ImageView) itemView.findViewById(R.id.rank_badge);
		titleView = (TextView) itemView.findViewById(R.id.title);
		nicknameView = (TextView) itemView.findViewById(R.id.nickname);

		posterView.setOnClickListener(this);

		ImageLoader.getInstance().displayImage(work.posterMiddle, posterView, posterOptions);
		// An MV cover takes the badge before the chorus check; works that match neither hide the
		// badge.
		if ("mv".equals(work.coverType)) {
			badgeView.setVisibility(View.VISIBLE);
			badgeView.setImageResource(R.drawable.bg_mv_badge);
		} else if (work.isChorusWork() || work.isChorusSongWork()) {
			badgeView.setVisibility(View.VISIBLE);
			badgeView.setImageResource(R.drawable.bg_chorus_badge);
		} else {
			badgeView.setVisibility(View.GONE);
		}
		// The rank number is groupPosition * 3 + itemIndex + 1. For example, group 2, slot 1 gives
		// 2*3+1+1 = 8, shown as "8.name".
		titleView.setText(String.format("%d.%s", groupPosition * 3 + itemIndex + 1, work.name));
		nicknameView.setText(work.nickname);
		
        ImageView genderImage = (ImageView)itemView.findViewById(R.id.item_gender);
        ImageView vipImage = (ImageView)itemView.findViewById(R.id.item_vip);
        CommonUtils.setGenderAndVipIcons(genderImage, vipImage, work.gender, work.logos);
	}

	@Override
	public void onClick(View v) {
		int index = (Integer) v.getTag();
		// After the row is rebound with fewer works, a poster can still carry an older, larger
		// index; such taps are ignored.
		if (index >= works.size())
			return;

		WorksInfo item = works.get(index);
		// Works without a tag are not opened and log no event.
		if (item.tag == null)
			return;

		MobclickAgent.onEvent(IchangApplication.getAppContext(), "S_QGRQB01");
		TaskLauncher.collectPopularityUuids(sourceList);
		WorksDetailsActivity.start(v.getContext(), works.get(index).uuid);
	}

	@Override
	public final void onItemsChanged(List<?> itemSources) {
		sourceList = itemSources;
	}
}
