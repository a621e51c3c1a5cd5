/*
 * Adapts the shared dynamic-list controller to the person center screen. It supplies the activity
 * as context, updates dynamic items after flower, comment or detail changes, and refreshes only
 * the affected adapter rows. It also opens detail screens and sends delete requests. The inherited
 * mTargetDynamicInfo is the item each refresh method edits, and each refresh calls its super
 * version only after the local update.
 */
package com.iflytek.ichang.activity.user;

import android.app.Activity;
import android.widget.ImageView;

import com.iflytek.ichang.activity.WorksDetailsActivity;
import com.iflytek.ichang.domain.PublicDynamicInfo;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.domain.controller.AbsDynamicController;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.service.PlaybackController;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.Iterator;
import java.util.List;
import com.iflytek.ttk.chang.R;

final class PersonCenterDynamicController extends AbsDynamicController {
	final PersonCenterActivity activity;

	PersonCenterDynamicController(PersonCenterActivity centerActivity) {
		this.activity = centerActivity;
	}

	@Override
	public final Activity getActivityContext() {
		return this.activity;
	}

	@Override
	public final Object getStartActivitySourceContext() {
		return this.activity;
	}

	@Override
	public final int getDynamicDetailRequestCode() {
		return 13398;
	}

	@Override
	protected final void sendFlowerSuccess(PublicDynamicInfo sendFlowerDynamic, long flowerHertCount) {
		PublicDynamicInfo clickItem = null;
		// Finds by uuid the list item matching the dynamic that got flowers. The first match wins,
		// and rows that are not PublicDynamicInfo are skipped.
		if (sendFlowerDynamic != null && EmptyUtils.isNotEmpty(this.activity.dynamicItems)) {
			Iterator iterator = this.activity.dynamicItems.iterator();
			while (iterator.hasNext()) {
				Object itemObj = iterator.next();
				if (itemObj != null && (itemObj instanceof PublicDynamicInfo)) {
					PublicDynamicInfo item = (PublicDynamicInfo) itemObj;
					if (item.uuid.equals(sendFlowerDynamic.uuid)) {
						clickItem = item;
						break;
					}
				}
			}
			if (clickItem != null) {
				// Normal dynamics count flowers in dFlowerCount and others in flowerCount. For
				// example, 3 flowers on a non-normal item with flowerCount 10 gives 13.
				if (clickItem.isNormalDynamic()) {
					clickItem.dFlowerCount += flowerHertCount;
				} else {
					clickItem.flowerCount += flowerHertCount;
				}
				this.activity.dynamicAdapter.refreshHolders(clickItem);
			}
		}
		// The animation plays even when no item matched or the argument was null.
		displaySendFlowerAnimation(this.activity.flowerView, this.activity.countText, (ImageView) this.activity.findViewById(R.id.flowerIv), flowerHertCount);
	}

	@Override
	public final void startWorkDetailActivity(PublicDynamicInfo dynamic) {
		super.startWorkDetailActivity(dynamic);
		// After the inherited handling, a dynamic carrying a WorksInfo with a non-empty uuid also
		// logs an event, clears the playback queue and opens works detail for result with code 11.
		if (!(dynamic == null || dynamic.infoData == null || !(dynamic.infoData instanceof WorksInfo))) {
			WorksInfo work = (WorksInfo) dynamic.infoData;
			if (EmptyUtils.isNotEmpty(work.uuid)) {
				MobclickAgent.onEvent(IchangApplication.getInstance(), "SY_018");
				PlaybackController.getInstance().setQueue((List) null);
				WorksDetailsActivity.startForResult(getStartActivitySourceContext(), work.uuid, 11);
			}
		}
	}

	@Override
	public final void startPersonDetailActivity(int userId) {
		// Non-positive ids and the profile already on screen are ignored, so tapping that user
		// does not reopen the same page.
		if (userId > 0 && this.activity.userId != userId) {
			PersonCenterActivity.open(this.activity, userId);
		}
	}

	@Override
	public final void deleteSelfDynamic(PublicDynamicInfo info) {
		// Shows a progress dialog, then sends delDynamic with the item's uuid and uid. The
		// callback keeps the item so it can be removed on success.
		this.activity.showMessageDialog("删除中...", true, null);
		HttpRequest request = new HttpRequest("delDynamic");
		request.put("uuid", info.uuid);
		request.put("uid", info.uid);
		ApiClient.sendRequest(this.activity, request, new PersonCenterDeleteDynamicCallback(this, info));
	}

	@Override
	public final void refreshDynamicFromWorkComment() {
		// Adds one comment. With no target or an empty adapter, nothing happens, including the
		// super call.
		if (mTargetDynamicInfo != null && !this.activity.dynamicAdapter.isEmpty()) {
			mTargetDynamicInfo.commentCount++;
			this.activity.dynamicAdapter.refreshHolders(mTargetDynamicInfo);
			super.refreshDynamicFromWorkComment();
		}
	}

	@Override
	public final void refreshDynamicFromDynamicDetail(PublicDynamicInfo dynamicInfo) {
		// Copies the dynamic-level flower and comment counts only when the detail result has the
		// same uuid as the target.
		if (dynamicInfo != null && mTargetDynamicInfo != null && !this.activity.dynamicAdapter.isEmpty() && dynamicInfo.uuid.equals(mTargetDynamicInfo.uuid)) {
			mTargetDynamicInfo.dFlowerCount = dynamicInfo.dFlowerCount;
			mTargetDynamicInfo.dCommentCount = dynamicInfo.dCommentCount;
			this.activity.dynamicAdapter.refreshHolders(mTargetDynamicInfo);
			super.refreshDynamicFromDynamicDetail(dynamicInfo);
		}
	}

	@Override
	public final void refreshDynamicFromWorkDetail(long flowerCount, long commentCount) {
		// Negative counts are rejected. Both values replace the target's counts rather than adding
		// to them.
		if (flowerCount >= 0 && commentCount >= 0 && mTargetDynamicInfo != null && !this.activity.dynamicAdapter.isEmpty()) {
			mTargetDynamicInfo.flowerCount = flowerCount;
			mTargetDynamicInfo.commentCount = commentCount;
			this.activity.dynamicAdapter.refreshHolders(mTargetDynamicInfo);
			super.refreshDynamicFromWorkDetail(flowerCount, commentCount);
		}
	}
}
