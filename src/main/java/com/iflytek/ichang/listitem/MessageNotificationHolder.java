/*
 * Binds a MessageNotificationItem into a notification row and sends taps on the sender's avatar,
 * the row body and the attached cover to the matching screens. refreshItem builds the body text
 * with any tags first, each in the tag colour, and hides the body when it ends up empty. The cover
 * block is shown only when cover info exists and the type is not PRAISE_MV_COMMENT. onClick
 * dispatches on the view id, and for the row body also on the type string, and it reads the
 * notification stored by the last refreshItem.
 */
package com.iflytek.ichang.listitem;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.activity.WorksDetailsActivity;
import com.iflytek.ichang.activity.user.DynamicDetailActivity;
import com.iflytek.ichang.activity.user.PersonCenterActivity;
import com.iflytek.ichang.adapter.ItemDelegate;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.views.FaceTextView;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;
import com.umeng.analytics.MobclickAgent;

public class MessageNotificationHolder implements View.OnClickListener, ItemDelegate {

	private ImageView headerImage;

	private ImageView typeIcon;

	private TextView nicknameText;

	private TextView timeText;

	private FaceTextView contentText;

	private View coverArea;

	private View detailArea;

	private View coverInfoGroup;

	private TextView titleText;

	private ImageView coverImage;

	private TextView coverNameText;

	private TextView coverNicknameText;

	private MessageNotificationItem notification;

	private DisplayImageOptions headerOptions;

	private DisplayImageOptions coverOptions;

	private int dimTextColor;

	private int tagColor;

	@Override
	public void initObj(Object... objs) {

		headerOptions = CommonUtils.createDisplayOptions(R.drawable.nopic_head);

		coverOptions = CommonUtils.createDisplayOptions(R.drawable.defaultposter);

		// Both colours are resolved once from application resources, so each bind only applies
		// stored ints.
		tagColor = IchangApplication.getInstance().getResources().getColor(R.color.orange_yellow);

		dimTextColor = IchangApplication.getInstance().getResources().getColor(R.color.text_dim_gray);

	}

	@Override
	public int layoutId() {
		return R.layout.xiaoxitongzhi_list_item;
	}

	@Override
	public void inflateUI(View itemView) {

		detailArea = itemView.findViewById(R.id.works_item_area);

		coverArea = itemView.findViewById(R.id.cover_area);

		coverInfoGroup = itemView.findViewById(R.id.message_cover_info_group);

		headerImage = (ImageView) itemView.findViewById(R.id.header_image);

		coverImage = (ImageView) itemView.findViewById(R.id.cover_poster);

		typeIcon = (ImageView) itemView.findViewById(R.id.cover_type_icon);

		nicknameText = (TextView) itemView.findViewById(R.id.nickname_text);

		titleText = (TextView) itemView.findViewById(R.id.title_text);

		timeText = (TextView) itemView.findViewById(R.id.time_text);

		contentText = (FaceTextView) itemView.findViewById(R.id.content_text);

		coverNameText = (TextView) itemView.findViewById(R.id.cover_name_text);

		coverNicknameText = (TextView) itemView.findViewById(R.id.cover_nickname_text);

		// All three click targets share this listener, and onClick tells them apart by view id.
		headerImage.setOnClickListener(this);

		detailArea.setOnClickListener(this);

		coverArea.setOnClickListener(this);
	}

	@Override
	public void refreshItem(Object item, int itemPosition, int flags) {
		notification = (MessageNotificationItem) item;
		ImageLoader.getInstance().displayImage(notification.header, headerImage, headerOptions);
		nicknameText.setText(notification.nickname);
		timeText.setText(CommonUtils.formatRelativeTime(notification.createAt));
		// Visibility and colour are reset on every bind because an earlier item may have hidden
		// the body further down.
		contentText.setVisibility(View.VISIBLE);
		contentText.setTextColor(dimTextColor);
		if (EmptyUtils.isNotEmpty(notification.tag)) {
			// Each tag becomes its own coloured span, appended in list order with no separator.
			// For example, tags A and B with content C produce AB followed by C, with only AB
			// coloured.
			SpannableStringBuilder sb = new SpannableStringBuilder();
			for (String tag : notification.tag) {
				SpannableString spannable = new SpannableString(tag);
				// SPAN_EXCLUSIVE_EXCLUSIVE keeps the tag colour from spreading to text appended
				// after it.
				spannable.setSpan(new ForegroundColorSpan(tagColor), 0, tag.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				sb.append(spannable);
			}
			if (!TextUtils.isEmpty(notification.content)) {
				// The value returned by setFaceText is appended after the tags, and the setText
				// below then shows the combined builder.
				sb.append(contentText.setFaceText(notification.content));
			}
			contentText.setText(sb);
		} else {
			// Without tags, the content goes through setFaceText alone.
			contentText.setFaceText(notification.content);
		}
		// This tests the text actually shown, whichever branch set it.
		if (TextUtils.isEmpty(contentText.getText().toString())) {
			contentText.setVisibility(View.GONE);
		}
		// The icon is hidden by default and shown again below only for MV or chorus covers, so
		// other covers never keep an icon from an earlier bind.
		typeIcon.setVisibility(View.GONE);
		titleText.setText(notification.title);
		// PRAISE_MV_COMMENT hides the cover even when coverInfo is present, although a row-body
		// tap for that type still opens coverInfo's work.
		if (notification.coverInfo == null || "PRAISE_MV_COMMENT".equals(notification.type)) {
			coverArea.setVisibility(View.GONE);
			coverInfoGroup.setVisibility(View.GONE);
		} else {
			ImageLoader.getInstance().displayImage(notification.coverInfo.poster, coverImage, coverOptions);
			coverNameText.setText(notification.coverInfo.name);
			coverNicknameText.setText(notification.coverInfo.nickname);
			// MV is checked first, so a cover that reports both shows only the MV icon.
			if (notification.coverInfo.isMV()) {
				typeIcon.setVisibility(View.VISIBLE);
				typeIcon.setImageResource(R.drawable.mv_main);
			} else if (notification.coverInfo.isChorus()) {
				typeIcon.setVisibility(View.VISIBLE);
				typeIcon.setImageResource(R.drawable.chorus_main);
			}
			coverArea.setVisibility(View.VISIBLE);
			coverInfoGroup.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Row-body taps dispatch on the type string; a type with no matching branch only logs the
		// event.
		case R.id.works_item_area:
			MobclickAgent.onEvent(IchangApplication.getInstance(), "XTZ_003");
			if ("INVITE_CHORUS".equals(notification.type)) {// 您的作品被邀请
				// 合唱作品
				if (notification.coverInfo != null)
					WorksDetailsActivity.start(v.getContext(), notification.coverInfo.uuid);
			} else if ("JOIN_CHORUS".equals(notification.type)) {// 有人参加了
																	// 您的合唱
				if (notification.coverInfo != null)
					WorksDetailsActivity.start(v.getContext(), notification.coverInfo.uuid);
			} else if ("MAKE_FAIL".equals(notification.type)) {

			} else if ("MAKE_MV".equals(notification.type)) {
				// The work-opening types need coverInfo and do nothing without it.
				if (notification.coverInfo != null) {
					WorksDetailsActivity.start(v.getContext(), notification.coverInfo.uuid);
				}
			} else if ("PRAISE_MV_COMMENT".equals(notification.type)) {
				if (notification.coverInfo != null) {
					WorksDetailsActivity.start(v.getContext(), notification.coverInfo.uuid);
				}
			} else if ("SHARE_OPUS".equals(notification.type)) {
				// Because of the cast, this branch requires the view's context to be an Activity.
				DynamicDetailActivity.start(((Activity) v.getContext()), notification.did, notification.uuid,
						notification.uid, notification.nickname);
			}
			break;
		case R.id.header_image:
			MobclickAgent.onEvent(IchangApplication.getInstance(), "XTZ_002");
			// Opens the sender's page using the notification's uid.
			PersonCenterActivity.open(v.getContext(), notification.uid);
			break;
		case R.id.cover_area:
			MobclickAgent.onEvent(IchangApplication.getInstance(), "XTZ_004");
			// A cover tap opens the work for every type, including PRAISE_MV_COMMENT, whose cover
			// refreshItem keeps hidden.
			if (notification.coverInfo != null) {
				WorksDetailsActivity.start(v.getContext(), notification.coverInfo.uuid);
			}
			break;
		}
	}

}
