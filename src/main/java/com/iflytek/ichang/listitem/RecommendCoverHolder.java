/*
 * Shows one recommendation section: a title, a "more" link and up to three cover slots. A
 * RecommendCoverTag with no uuid is treated as a placeholder: all three slots get the default
 * poster and blank text, and every click is ignored. Otherwise the tag's mvs fill the slots. The
 * "more" link opens the recommended-covers screen or a topic screen, depending on the tag name,
 * and a poster tap opens that work's details.
 */
package com.iflytek.ichang.listitem;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.activity.HotTopicWorksActivity;
import com.iflytek.ichang.activity.RecommendCoverActivity;
import com.iflytek.ichang.activity.WorksDetailsActivity;
import com.iflytek.ichang.adapter.ItemDelegate;
import com.iflytek.ichang.domain.RecommendCoverTag;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;
import com.umeng.analytics.MobclickAgent;

public class RecommendCoverHolder implements View.OnClickListener, ItemDelegate {

	private TextView titleView;
	private TextView moreView;

	private View firstItem;
	private View secondItem;
	private View thirdItem;

	/**
	 * bindWorkItem and bindEmptyItem reassign these for each slot, so they refer to the slot bound
	 * last.
	 */
	private ImageView posterView;
	private ImageView badgeView;
	private TextView itemTitleView;
	private TextView nicknameView;

	/**
	 * onClick reads this again, so clicks act on the tag bound most recently.
	 */
	private RecommendCoverTag tag;
	private DisplayImageOptions posterOptions;

	@Override
	public void initObj(Object... params) {
		posterOptions = CommonUtils.createDisplayOptions(R.drawable.bg_default_photo);
	}

	@Override
	public int layoutId() {
		return R.layout.listitem_recommend_cover_holder;
	}

	@Override
	public void inflateUI(View convertView) {
		titleView = (TextView) convertView.findViewById(R.id.title_view);
		moreView = (TextView) convertView.findViewById(R.id.more_view);
		firstItem = convertView.findViewById(R.id.first_item);
		secondItem = convertView.findViewById(R.id.second_item);
		thirdItem = convertView.findViewById(R.id.third_item);
		moreView.setOnClickListener(this);
	}

	@Override
	public void refreshItem(Object itemData, int groupPosition, int position) {
		tag = (RecommendCoverTag) itemData;

		titleView.setText(tag.name);

		// A missing uuid marks placeholder data. The slots still get index tags and the click
		// listener, but onClick returns early for them.
		if (tag.uuid == null) {
			bindEmptyItem(firstItem, 0);
			bindEmptyItem(secondItem, 1);
			bindEmptyItem(thirdItem, 2);
		} else {
			// A null mvs list counts as empty, so all three slots are hidden.
			int itemCount = 0;
			if (tag.mvs != null) {
				itemCount = tag.mvs.size();
			}
			switch (itemCount) {
				case 0:
					// INVISIBLE keeps each slot's space, so the section keeps the same layout.
					firstItem.setVisibility(View.INVISIBLE);
					secondItem.setVisibility(View.INVISIBLE);
					thirdItem.setVisibility(View.INVISIBLE);
					break;
				case 1:
					firstItem.setVisibility(View.VISIBLE);
					secondItem.setVisibility(View.INVISIBLE);
					thirdItem.setVisibility(View.INVISIBLE);
					bindWorkItem(firstItem, 0, tag.mvs.get(0));
					break;
				case 2:
					firstItem.setVisibility(View.VISIBLE);
					secondItem.setVisibility(View.VISIBLE);
					thirdItem.setVisibility(View.INVISIBLE);
					bindWorkItem(firstItem, 0, tag.mvs.get(0));
					bindWorkItem(secondItem, 1, tag.mvs.get(1));
					break;
				case 3:
					firstItem.setVisibility(View.VISIBLE);
					secondItem.setVisibility(View.VISIBLE);
					thirdItem.setVisibility(View.VISIBLE);
					bindWorkItem(firstItem, 0, tag.mvs.get(0));
					bindWorkItem(secondItem, 1, tag.mvs.get(1));
					bindWorkItem(thirdItem, 2, tag.mvs.get(2));
					break;
			}
		}
	}

	private void bindWorkItem(View itemView, int itemIndex, WorksInfo work) {
		posterView = (ImageView) itemView.findViewById(R.id.poster);
		posterView.setTag(itemIndex);
		badgeView = (ImageView) itemView.findViewById(R.id.badge);
		itemTitleView = (TextView) itemView.findViewById(R.id.title);
		nicknameView = (TextView) itemView.findViewById(R.id.nickname);

		posterView.setOnClickListener(this);

		ImageLoader.getInstance().displayImage(work.posterSmall, posterView, posterOptions);
		// Only MV covers get a badge here; chorus works are not marked.
		badgeView.setVisibility("mv".equals(work.coverType) ? View.VISIBLE : View.GONE);

		itemTitleView.setText(work.name);
		nicknameView.setText(work.nickname);

		ImageView genderImage = (ImageView) itemView.findViewById(R.id.item_gender);
        ImageView vipImage = (ImageView) itemView.findViewById(R.id.item_vip);
        CommonUtils.setGenderAndVipIcons(genderImage, vipImage, work.gender, work.logos);
    }

	/**
	 * Fills a placeholder slot with the default poster and empty text, and keeps the index tag so
	 * onClick can still read it.
	 */
	private void bindEmptyItem(View itemView, int itemIndex) {
		posterView = (ImageView) itemView.findViewById(R.id.poster);
		posterView.setTag(itemIndex);
		badgeView = (ImageView) itemView.findViewById(R.id.badge);
		itemTitleView = (TextView) itemView.findViewById(R.id.title);
		nicknameView = (TextView) itemView.findViewById(R.id.nickname);

		posterView.setOnClickListener(this);

		posterView.setImageResource(R.drawable.bg_default_photo);
		badgeView.setVisibility(View.GONE);
		itemTitleView.setText("");
		nicknameView.setText("");
	}

	@Override
	public void onClick(View v) {
		if (tag.uuid == null) {
			return;
		}

		// The cast below relies on the Integer tag that bindWorkItem and bindEmptyItem set on
		// posters, so the "more" link is handled first.
		if (v == moreView) {
			// Only a tag with exactly this name logs an event and opens the recommended-covers
			// screen; any other name opens the hot-topic works screen for that name.
			if ("咪咕推荐".equals(tag.name)) {
				MobclickAgent.onEvent(IchangApplication.getAppContext(), "S009");
				RecommendCoverActivity.start(v.getContext());
			} else {
				HotTopicWorksActivity.startWithCountType(v.getContext(),tag.name,"listRecommendTagMV");
			}
		} else {
			if ("咪咕推荐".equals(tag.name)) {
				MobclickAgent.onEvent(IchangApplication.getAppContext(), "S008");
			}
			
			int index = (Integer) v.getTag();
			// The poster's index can exceed the current list if the row was rebound with fewer
			// works; such taps are ignored.
			if (index < tag.mvs.size()) {
				WorksDetailsActivity.start(v.getContext(), tag.mvs.get(index).uuid);
			}
		}
	}
}
