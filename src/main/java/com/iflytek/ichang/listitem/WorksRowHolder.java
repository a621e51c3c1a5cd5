/*
 * Shows one row of up to three works from a List of WorksInfo bound as the item, each with a
 * poster, badge, title, nickname and gender/VIP icons. The first initObj parameter turns numbered
 * titles on. Tapping a poster logs an analytics event chosen by the work's fromWhere, hands the
 * latest list from onItemsChanged to TaskLauncher, and opens that work's details.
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
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.service.TaskLauncher;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class WorksRowHolder implements View.OnClickListener, ItemsChangeListener, ItemDelegate {

	private ImageView posterView;
	private ImageView badgeView;
	private TextView titleView;
	private TextView nicknameView;

	private View firstItem;
	private View secondItem;
	private View thirdItem;
	private List<WorksInfo> works;
	private DisplayImageOptions posterOptions;
	/**
	 * Set from the first initObj parameter, which must be a Boolean; without parameters, titles
	 * show without numbers.
	 */
	private boolean showIndex = false;
	/**
	 * Stays null until onItemsChanged is called, and is passed on as-is on each click.
	 */
	private List<?> sourceList;

	@Override
	public void initObj(Object... params) {
		if (EmptyUtils.isNotEmpty(params)) {
			showIndex = (Boolean) params[0];
		}
		posterOptions = CommonUtils.createDisplayOptions(R.drawable.bg_default_photo);
	}

	@Override
	public int layoutId() {
		return R.layout.listitem_works_row_holder;
	}

	@Override
	public void inflateUI(View convertView) {
		firstItem = convertView.findViewById(R.id.first_item);
		secondItem = convertView.findViewById(R.id.second_item);
		thirdItem = convertView.findViewById(R.id.third_item);
	}

	@Override
	public void refreshItem(Object itemData, int groupPosition, int position) {
		// This is an unchecked cast, so the item must be a List of WorksInfo; sizes 0 to 3 each
		// have a case.
		works = (List<WorksInfo>) itemData;
		switch (works.size()) {
			case 3:
				firstItem.setVisibility(View.VISIBLE);
				secondItem.setVisibility(View.VISIBLE);
				thirdItem.setVisibility(View.VISIBLE);
				bindWorkItem(firstItem, groupPosition, 0, works.get(0));
				bindWorkItem(secondItem, groupPosition, 1, works.get(1));
				bindWorkItem(thirdItem, groupPosition, 2, works.get(2));
				break;
			case 2:
				firstItem.setVisibility(View.VISIBLE);
				secondItem.setVisibility(View.VISIBLE);
				// INVISIBLE rather than GONE, so the remaining slots keep their column widths.
				thirdItem.setVisibility(View.INVISIBLE);
				bindWorkItem(firstItem, groupPosition, 0, works.get(0));
				bindWorkItem(secondItem, groupPosition, 1, works.get(1));
				break;
			case 1:
				firstItem.setVisibility(View.VISIBLE);
				secondItem.setVisibility(View.INVISIBLE);
				thirdItem.setVisibility(View.INVISIBLE);
				bindWorkItem(firstItem, groupPosition, 0, works.get(0));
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
		badgeView = (ImageView) itemView.findViewById(R.id.badge);
		titleView = (TextView) itemView.findViewById(R.id.title);
		nicknameView = (TextView) itemView.findViewById(R.id.nickname);

		posterView.setOnClickListener(this);

		ImageLoader.getInstance().displayImage(work.posterMiddle, posterView, posterOptions);
		// An MV cover takes the badge before the chorus check; other works hide the badge.
		if ("mv".equals(work.coverType)) {
			badgeView.setVisibility(View.VISIBLE);
			badgeView.setImageResource(R.drawable.bg_mv_badge);
		} else if (work.isChorusWork() || work.isChorusSongWork()) {
			badgeView.setVisibility(View.VISIBLE);
			badgeView.setImageResource(R.drawable.bg_chorus_badge);
		} else {
			badgeView.setVisibility(View.GONE);
		}
		if (showIndex) {
			// Numbering continues across rows of three. For example, groupPosition 4, slot 2 gives
			// 4*3+2+1 = 15, shown as "15.name".
			titleView.setText(String.format("%d.%s", groupPosition * 3 + itemIndex + 1, work.name));
		} else {
			titleView.setText(work.name);
		}

		nicknameView.setText(work.nickname);
		
		ImageView genderImage = (ImageView)itemView.findViewById(R.id.item_gender);
		ImageView vipImage = (ImageView)itemView.findViewById(R.id.item_vip);
		CommonUtils.setGenderAndVipIcons(genderImage, vipImage, work.gender, work.logos);
	}

	@Override
	public void onClick(View v) {
		// bindWorkItem stored this tag as an Integer, so the unboxing cast holds for poster
		// clicks.
		int index = (Integer) v.getTag();
		
		// After the row is rebound with a shorter list, the stored index can point past its end;
		// such taps are ignored.
		if (index < works.size()) {
			WorksInfo item = works.get(index);
			// Works with no fromWhere, or one not listed here, open without logging an event.
			if (item.fromWhere != null) {
				if (WorksInfo.FROM_RECOMMEND_FRAGMENT.equals(item.fromWhere)) {
					MobclickAgent.onEvent(IchangApplication.getAppContext(), "S_QGRQB01");
				} else if (WorksInfo.FROM_RECOMMEND_DETAILS.equals(item.fromWhere)) {
					MobclickAgent.onEvent(IchangApplication.getAppContext(), "S_MGTD02");
				} else if (WorksInfo.FROM_NEW_SONG_DETAILS.equals(item.fromWhere)) {
					MobclickAgent.onEvent(IchangApplication.getAppContext(), "S_XGB02");
				}
			}
			
			TaskLauncher.collectListUuids(sourceList);
			WorksDetailsActivity.start(v.getContext(), works.get(index).uuid);
		}
	}

	@Override
	public final void onItemsChanged(List<?> itemSources) {
		sourceList = itemSources;
	}
}
