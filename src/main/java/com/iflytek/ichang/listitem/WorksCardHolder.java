/*
 * Binds a WorksCardItem into an image-style works card and opens the work's detail screen when the
 * card is tapped. refreshItem fills the cover, the names, the gender and level icons, and the
 * play, flower and comment counts, and it toggles the chorus and MV badges. onItemsChanged keeps
 * the host's current item list, so a tap can pass it to TaskLauncher.collectWorksUuids before
 * starting WorksDetailsActivity. The tap reads the works stored by the last refreshItem, so a bind
 * must come before any tap.
 */
package com.iflytek.ichang.listitem;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.activity.WorksDetailsActivity;
import com.iflytek.ichang.adapter.ItemDelegate;
import com.iflytek.ichang.adapter.ItemsChangeListener;
import com.iflytek.ichang.service.TaskLauncher;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class WorksCardHolder implements View.OnClickListener, ItemsChangeListener, ItemDelegate {

	private View container;
	private ImageView coverImage;
	private ImageView chorusBadge;
	private ImageView mvBadge;
	private TextView nicknameText;
	private TextView nameText;
	private TextView playCountText;
	private TextView flowerCountText;
	private TextView commentCountText;
	private ImageView genderIcon;
	private ImageView levelIcon;

	private WorksCardItem works;

	private DisplayImageOptions displayOptions;

	private List<?> selectedItems;

	@Override
	public void initObj(Object... objs) {

		// The cover options use the nopic_head drawable, while the feed and chorus holders use
		// defaultposter.
		displayOptions = CommonUtils.createDisplayOptions(R.drawable.nopic_head);
	}

	@Override
	public int layoutId() {
		// This is the same layout id that WorksCardItem.getViewId returns.
		return R.layout.worksitem_img;
	}

	@Override
	public void inflateUI(View itemView) {
		container = itemView.findViewById(R.id.works_item_area);
		coverImage = (ImageView) itemView.findViewById(R.id.cover_poster);
		chorusBadge = (ImageView) itemView.findViewById(R.id.chorus_icon);
		mvBadge = (ImageView) itemView.findViewById(R.id.mv_icon);
		genderIcon = (ImageView) itemView.findViewById(R.id.iv_sex);
		levelIcon = (ImageView) itemView.findViewById(R.id.iv_level);
		nameText = (TextView) itemView.findViewById(R.id.cover_name_text);
		nicknameText = (TextView) itemView.findViewById(R.id.tv_name);
		playCountText = (TextView) itemView.findViewById(R.id.play_count_text);
		flowerCountText = (TextView) itemView.findViewById(R.id.flower_count_text);
		commentCountText = (TextView) itemView.findViewById(R.id.comment_count_text);

		// Only the container gets a listener, so the card has a single tap target.
		container.setOnClickListener(this);
	}

	@Override
	public void refreshItem(Object item, int itemPosition, int flags) {
		works = (WorksCardItem) item;
		ImageLoader.getInstance().displayImage(works.poster, coverImage, displayOptions);

		nameText.setText(works.name);
		nicknameText.setText(works.nickname);
		CommonUtils.setGenderAndVipIcons(genderIcon, levelIcon, works.gender, works.logos);

		// Both chorus kinds show the same badge.
		if (works.isChorusWork() || works.isChorusSongWork()) {
			chorusBadge.setVisibility(View.VISIBLE);
		} else {
			chorusBadge.setVisibility(View.GONE);
		}
		// MV is decided here by isMV, whereas FeedWorkHolder compares coverType directly.
		if (works.isMV()) {
			mvBadge.setVisibility(View.VISIBLE);
		} else {
			mvBadge.setVisibility(View.GONE);
		}

		// Counts pass through CommonUtils.formatCount rather than being shown raw.
		playCountText.setText(CommonUtils.formatCount(works.playCount));
		flowerCountText.setText(CommonUtils.formatCount(works.flowerCount));
		commentCountText.setText(CommonUtils.formatCount(works.commentCount));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.works_item_area:
			MobclickAgent.onEvent(IchangApplication.getInstance(), "WDSC_001");
			// Passes the list last stored by onItemsChanged, which is null until that method has
			// run.
			TaskLauncher.collectWorksUuids(selectedItems);
			WorksDetailsActivity.start(v.getContext(), works.uuid);
			break;

		}
	}

	@Override
	public final void onItemsChanged(List<?> items) {
		// Stores the reference, which only the card tap reads.
		selectedItems = items;
	}

}
