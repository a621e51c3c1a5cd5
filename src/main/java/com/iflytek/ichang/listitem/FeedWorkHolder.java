/*
 * Binds a FeedWorkItem, which wraps an optional WorksInfo, into the text-style feed row and
 * handles taps on its avatar and cover. refreshItem sets label visibility and the badges. It then
 * fills the distance slot with either a fixed recommend label or the distance from the user's
 * stored location to the work's location. Click listeners for the avatar and cover are attached
 * only when a work is bound. onClick reads the item stored by the last refreshItem, so inflateUI
 * and then refreshItem must come before any click.
 */
package com.iflytek.ichang.listitem;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.activity.WorksDetailsActivity;
import com.iflytek.ichang.activity.user.PersonCenterActivity;
import com.iflytek.ichang.adapter.ItemDelegate;
import com.iflytek.ichang.adapter.ItemsChangeListener;
import com.iflytek.ichang.domain.UserAddress;
import com.iflytek.ichang.service.TaskLauncher;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.GeoUtils;
import com.iflytek.ichang.views.RoundImageView;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class FeedWorkHolder implements View.OnClickListener, ItemsChangeListener, ItemDelegate {

	private View container;

	private TextView recommendLabel;

	private ImageView avatarImage;

	private ImageView genderIcon;

	private ImageView levelIcon;

	private ImageView mvBadge;

	private ImageView chorusBadge;

	private TextView nicknameText;

	private RoundImageView coverImage;

	private TextView workNameText;

	private TextView distanceText;

	private TextView playCountText;

	private TextView flowerCountText;

	private TextView commentCountText;

	private FeedWorkItem feedItem;

	private DisplayImageOptions displayOptions;

	private List<?> selectedItems;

	@Override
	public void initObj(Object... objs) {
		displayOptions = CommonUtils.createDisplayOptions(R.drawable.defaultposter);
	}

	@Override
	public int layoutId() {
		// This is the same layout id that FeedWorkItem.getViewId returns.
		return R.layout.worksitem_txt;
	}

	@Override
	public void inflateUI(View itemView) {

		// The container spans the whole row and is only switched between visible and invisible; it
		// has no click listener of its own.
		container = itemView.findViewById(R.id.feed_item_area);
		recommendLabel = (TextView) itemView.findViewById(R.id.recommend_label_text);

		avatarImage = (ImageView) itemView.findViewById(R.id.photo_image);

		mvBadge = (ImageView) itemView.findViewById(R.id.feed_mv_icon);
		chorusBadge = (ImageView) itemView.findViewById(R.id.feed_chorus_icon);

		nicknameText = (TextView) itemView.findViewById(R.id.feed_nickname_text);
		distanceText = (TextView) itemView.findViewById(R.id.distance_text);

		workNameText = (TextView) itemView.findViewById(R.id.works_name_text);
		genderIcon = (ImageView) itemView.findViewById(R.id.iv_sex);
		levelIcon = (ImageView) itemView.findViewById(R.id.iv_level);

		playCountText = (TextView) itemView.findViewById(R.id.feed_play_count_text);
		flowerCountText = (TextView) itemView.findViewById(R.id.feed_flower_count_text);
		commentCountText = (TextView) itemView.findViewById(R.id.feed_comment_count_text);
		coverImage = (RoundImageView) itemView.findViewById(R.id.cover_image);

	}

	@Override
	public void refreshItem(Object item, int itemPosition, int flags) {
		feedItem = (FeedWorkItem) item;
		// A null work keeps the row's space by hiding it with INVISIBLE rather than GONE, and it
		// skips every other binding, so the inner views keep what an earlier bind put in them.
		if (feedItem.work == null) {
			container.setVisibility(View.INVISIBLE);
		} else {
			container.setVisibility(View.VISIBLE);

			if (feedItem.showLabel) {
				recommendLabel.setVisibility(View.VISIBLE);
				recommendLabel.setText(feedItem.labelText);
			} else {
				recommendLabel.setVisibility(View.GONE);
				// The text is cleared as well as hidden, so no label from an earlier item is left
				// behind.
				recommendLabel.setText("");
			}

			// A null headerSmall is replaced by an empty string before the avatar is loaded.
			ImageLoader.getInstance().displayImage(feedItem.work.headerSmall != null ? feedItem.work.headerSmall : "", avatarImage,
					displayOptions);
			// The MV badge depends only on coverType equalling mv; the literal is the receiver, so
			// a null coverType simply hides the badge.
			if ("mv".equals(feedItem.work.coverType))
				mvBadge.setVisibility(View.VISIBLE);
			else
				mvBadge.setVisibility(View.GONE);
			// Both chorus kinds show the same badge.
			if (feedItem.work.isChorusWork() || feedItem.work.isChorusSongWork()) {
				chorusBadge.setVisibility(View.VISIBLE);
			} else {
				chorusBadge.setVisibility(View.GONE);
			}
			nicknameText.setText(feedItem.work.nickname);
			CommonUtils.setGenderAndVipIcons(genderIcon, levelIcon, feedItem.work.gender, feedItem.work.logos);

			// Recommended items show a fixed label instead of a distance and skip the location
			// lookup entirely.
			if (feedItem.recommended) {
				distanceText.setText("推荐");
			} else {
				// loc is read as longitude at index 0 and latitude at index 1, in the same
				// argument order used for the user's own address.
				double distance = GeoUtils.calculateDistance(UserAddress.getMyAddress().longitude,
						UserAddress.getMyAddress().latitude, feedItem.work.loc[0], feedItem.work.loc[1]);
				distanceText.setText(CommonUtils.formatDistance(distance));
			}

			ImageLoader.getInstance().displayImage(feedItem.work.posterMiddle, coverImage, displayOptions);

			workNameText.setText(feedItem.work.name);
			playCountText.setText(CommonUtils.formatCount(feedItem.work.playCount));
			flowerCountText.setText(CommonUtils.formatCount(feedItem.work.flowerCount));
			commentCountText.setText(CommonUtils.formatCount(feedItem.work.commentCount));

			// The listeners are registered here rather than in inflateUI, so they are in place
			// only after a non-null work has been bound.
			avatarImage.setOnClickListener(this);
			coverImage.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.photo_image:
			// Opens the author's page using the work's uid.
			PersonCenterActivity.open(v.getContext(), feedItem.work.uid);
			break;
		case R.id.cover_image:
			MobclickAgent.onEvent(IchangApplication.getInstance(), "SY_011");
			// Uses the feed playlist, unlike the grid cards, which call collectWorksUuids.
			TaskLauncher.collectNotifyUuids(selectedItems);
			WorksDetailsActivity.start(v.getContext(), feedItem.work.uuid);
			break;

		}
	}

	@Override
	public final void onItemsChanged(List<?> items) {
		// Keeps the reference for the cover tap, which passes it to collectNotifyUuids.
		selectedItems = items;
	}
}
