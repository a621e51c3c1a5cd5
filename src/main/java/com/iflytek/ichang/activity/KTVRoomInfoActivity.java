/*
 * Shows the read-only details of one room passed in. These are a blurred large poster as the
 * background, the middle poster, the owner's card with gender and vip marks, the creation date,
 * the first tag and the description. The leave button and the owner card get listeners that hold
 * this activity. leaveRoom sends the leave request, and backToHome broadcasts a room refresh
 * before opening the home screen. handleErrorCode lets a caller turn two server codes into confirm
 * dialogs.
 */
package com.iflytek.ichang.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.iflytek.ichang.activity.main.HomeActivity;
import com.iflytek.ichang.domain.KRoom;
import com.iflytek.ichang.domain.controller.GaussBlurImageLoaderListener;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.views.dialog.DialogHelper;
import com.iflytek.ttk.chang.R;

/**
 * Claim:K歌房详情
 * 
 */
public class KTVRoomInfoActivity extends TitleBaseActivity {
	private ImageView backgroundView;
	
	private ImageView posterView;
	
	private View masterCard;
	
	private ImageView masterAvatar;
	
	private TextView masterNameView;
	
	private ImageView genderIcon;
	
	private ImageView vipIcon;
	
	private TextView createTimeView;
	
	private TextView tagView;
	
	private TextView descView;
	
	private Button leaveButton;
	
	KRoom room;
	
	/**
	 * Posters and the owner avatar each have their own default drawable for loading, an empty
	 * address and failure.
	 */
	private DisplayImageOptions posterOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.comment_img_default).showImageForEmptyUri(R.drawable.comment_img_default).showImageOnFail(R.drawable.comment_img_default).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
	
	private DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.top_portrait_default).showImageForEmptyUri(R.drawable.top_portrait_default).showImageOnFail(R.drawable.top_portrait_default).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
	
	/**
	 * Built on the first loadData and then kept, so a later load reuses the same blur listener.
	 */
	private ImageLoadingListener blurListener = null;
	
	/**
	 * Sends the leave request with the user's token and id and the room id, behind a message
	 * dialog; the exit callback gets this activity.
	 */
	final void leaveRoom() {
		String token = UserManager.getInstance().getCurUser().getToken();
		int uid = UserManager.getInstance().getCurUser().getId();
		String kRoomId = room.kRoomId;
		HttpRequest request = new HttpRequest("kRoomMemberLeave");
		request.put("token", token);
		request.put("kRoomId", kRoomId);
		request.put("uid", uid);
		showMessageDialog(null, false, null);
		ApiClient.sendRequest(context, request, new RoomInfoExitCallback(this));
	}
	
	/**
	 * Room lists are told to refresh before the home screen opens on the tab given by that layout
	 * id.
	 */
	final void backToHome() {
		KTVRoomMainActivity.broadcastRefreshMyRoom();
		HomeActivity.startWithTab(this, R.layout.activity_kroom_detail);
	}
	
	public static void launch(KRoom room) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("kroom", room);
		// The room goes under "kroom", the key loadData reads back.
		ActivityStack.getInstance().startTopActivityWithFinish(KTVRoomInfoActivity.class, false,bundle, new int[]{Intent.FLAG_ACTIVITY_SINGLE_TOP});
	}
	
	@Override
	protected final int getLayoutId() {
		return R.layout.activity_ktvroom_info;
	}
	
	@Override
	protected final void initViews() {
		backgroundView = (ImageView)findViewById(R.id.ktvroom_info_background);
		posterView = (ImageView)findViewById(R.id.ktvroom_edit_poster);
		masterCard = findViewById(R.id.ktvroom_info_card);
		masterAvatar = (ImageView)findViewById(R.id.ktvroom_info_card_head);
		masterNameView = (TextView)findViewById(R.id.ktvroom_info_card_name);
		
		createTimeView = (TextView)findViewById(R.id.ktvroom_info_create_time);
		tagView = (TextView)findViewById(R.id.ktvroom_edit_tag);
		descView = (TextView)findViewById(R.id.ktvroom_edit_desc);
		leaveButton = (Button)findViewById(R.id.ktvroom_info_leave_btn);
		
		genderIcon = (ImageView)findViewById(R.id.ktvroom_info_master_gender);
		vipIcon = (ImageView)findViewById(R.id.ktvroom_info_master_vip);
	}
	
	@Override
	protected final void loadData() {
		setTitle(R.string.ktvroom_info_text_kroom_detail);
		room = (KRoom)getIntent().getExtras().getSerializable("kroom");
		// The large poster is loaded without a target view; the blur listener draws the result
		// onto backgroundView.
		ImageLoader.getInstance().loadImage(room.posterBig, posterOptions, blurListener == null ? (blurListener = GaussBlurImageLoaderListener.getGaussBlurImageLoaderListener(10, 0.28f, false, backgroundView)) : blurListener);
		ImageLoader.getInstance().displayImage(room.posterMiddle, posterView, posterOptions);
		ImageLoader.getInstance().displayImage(room.masterPosterSmall, masterAvatar, avatarOptions);
		masterNameView.setText(room.masterName);
		// Only "male" and "female" show an icon; any other value, including null, hides it.
		if ("male".equals(room.masterGender)) {
			genderIcon.setImageResource(R.drawable.icon_frame_male);
			genderIcon.setVisibility(View.VISIBLE);
		}else if ("female".equals(room.masterGender)) {
			genderIcon.setImageResource(R.drawable.icon_frame_female);
			genderIcon.setVisibility(View.VISIBLE);
		}else {
			genderIcon.setVisibility(View.GONE);
		}
		// The vip mark shows only when masterLogos is non-empty and contains "vip"; in every other
		// case it is hidden.
		if (EmptyUtils.isNotEmpty(room.masterLogos)) {
			if (room.masterLogos.contains("vip")) {
				vipIcon.setVisibility(View.VISIBLE);
			}else {
				vipIcon.setVisibility(View.GONE);
			}
		}else {
			vipIcon.setVisibility(View.GONE);
		}
		// The creation time is formatted with a Chinese year, month and day pattern.
		createTimeView.setText(CommonUtils.formatTimestamp(room.createAt, "yyyy年MM月dd日"));
		// With no tags the tag view keeps whatever text the layout gives it.
		if (EmptyUtils.isNotEmpty(room.tag)) {
			tagView.setText(room.tag.get(0));
		}
		descView.setText(room.desc);
	}
	
	@Override
	protected final void bindListeners() {
		// The click listeners get this activity so they can call leaveRoom or open the owner's
		// page.
		leaveButton.setOnClickListener(new RoomInfoExitClickListener(this));
		masterCard.setOnClickListener(new RoomInfoMasterClickListener(this));
		
	}
	
	/**
	 * Returns true when this screen handled the code: each of the two known codes shows its own
	 * message in a one-button dialog with its own listener. Any other code returns false, so the
	 * caller falls back to its own handling.
	 */
	public final boolean handleErrorCode(int code) {
		switch (code) {
			case 403:
				DialogHelper.showMessageDialog(null, getResources().getString(R.string.kroom_info_forbidden_tip), new String[]{"确定"}, new RoomInfoConfirmDialogListener(this), false, true, null);
				break;
			case 406:
				DialogHelper.showMessageDialog(null, getResources().getString(R.string.kroom_msg_delete_kroom), new String[]{"确定"}, new RoomInfoCancelDialogListener(this), false, true, null);
				break;
			default:
				return false;
		}
		return true;
	}
}
