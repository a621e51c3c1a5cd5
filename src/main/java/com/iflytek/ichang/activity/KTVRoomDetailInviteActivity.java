/*
 * Shows the invite screen for one room. It reads the room from the launching intent and routes six
 * buttons to one click handler, which either asks for the user's followed users or shares a room
 * link through the social share helper. The followed-user request hands its callback this
 * activity, which may call showFriendFragment to add a friend list over the screen. The back key
 * and hideFriendFragment take that list down again. markRoomChanged sets a flag that finish turns
 * into the result for the launching screen.
 */
package com.iflytek.ichang.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.iflytek.ichang.domain.KRoom;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.fragment.KTVRoomDetailFriendFragment;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.share.SocialShareHelper;
import com.iflytek.ttk.chang.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;

import java.util.List;

/**
 * Claim:房间详情页面里 更多页面
 * 
 */
public class KTVRoomDetailInviteActivity extends TitleBaseActivity implements View.OnClickListener {
	
	private View followButton;
	
	private View qqShareButton;
	
	private View weixinShareButton;
	
	private View sinaShareButton;
	
	private View qzoneShareButton;
	
	private View weixinCircleShareButton;
	/**
	 * Read from the "kroom" intent extra in loadData and used to build the friend fragment and the
	 * share link.
	 */
	KRoom room;
	/**
	 * Created at most once, on the first showFriendFragment call, and reused for every later show
	 * or hide.
	 */
	KTVRoomDetailFriendFragment friendFragment;
	
	private SocialShareHelper shareHelper;
	
	/**
	 * True once the fragment has been added to the container, so later shows only re-attach it and
	 * never add it twice.
	 */
	boolean fragmentAdded;
	/**
	 * True while the friend list counts as open; the back key reads it through hideFriendFragment.
	 */
	boolean fragmentShown;
	private boolean roomChanged = false;
	
	/**
	 * The first call adds the fragment, built from room and list; later calls ignore list and only
	 * show and re-attach the same instance. commitAllowingStateLoss lets the commit go through
	 * after the activity state has been saved, where commit would throw. fragmentShown is set even
	 * while finishing, so one later back press is still consumed.
	 */
	final void showFriendFragment(List list) {
		if (!isFinishing()) {
			FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
			if (!fragmentAdded) {
				if (friendFragment == null) {
					friendFragment = new KTVRoomDetailFriendFragment(room, list);
				}
				// container view for the friend list
				transaction.add(R.id.friend, friendFragment);
				fragmentAdded = true;
			}
			transaction.show(friendFragment);
			transaction.attach(friendFragment);
			transaction.commitAllowingStateLoss();
		}
		fragmentShown = true;
	}
	
	public static void launch(Activity activity, KRoom room) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("kroom", room);
		// The room travels serialized under "kroom", the key loadData reads back; the single-top
		// flag asks for an instance already on top to be reused.
		ActivityStack.getInstance().startActivityForResult(activity, KTVRoomDetailInviteActivity.class, bundle, 17, new int[]{Intent.FLAG_ACTIVITY_SINGLE_TOP});
	}
	
	@Override
	protected final int getLayoutId() {
		return R.layout.activity_ktvroom_detail_invite;
	}
	
	@Override
	protected final void initViews() {
		followButton = findViewById(R.id.ktvroom_detail_invite_follow);
		qqShareButton = findViewById(R.id.ktvroom_detail_invite_share_qq);
		weixinShareButton = findViewById(R.id.ktvroom_detail_invite_share_weixin);
		sinaShareButton = findViewById(R.id.ktvroom_detail_invite_share_sina);
		qzoneShareButton = findViewById(R.id.ktvroom_detail_invite_share_qzone);
		weixinCircleShareButton = findViewById(R.id.ktvroom_detail_invite_share_weixin_circle);
	}
	
	@Override
	protected final void loadData() {
		setTitle(R.string.ktvroom_detail_invite_friend);
		// Needs the extras that launch puts in; getExtras returns null for an intent without
		// extras, and this line would then throw.
		room = (KRoom)getIntent().getExtras().getSerializable("kroom");
		shareHelper = new SocialShareHelper(this);
		// Both flags start false so the first showFriendFragment adds the fragment rather than
		// only showing it.
		fragmentAdded = false;
		fragmentShown = false;
	}
	
	@Override
	protected final void bindListeners() {
		followButton.setOnClickListener(this);
		qqShareButton.setOnClickListener(this);
		weixinShareButton.setOnClickListener(this);
		sinaShareButton.setOnClickListener(this);
		qzoneShareButton.setOnClickListener(this);
		weixinCircleShareButton.setOnClickListener(this);
		
		// The title bar's left button gets its own close listener holding this activity, not the
		// shared click handler.
		leftButton.setOnClickListener(new RoomDetailInviteCloseListener(this));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result goes to the share helper's static handler first, then to the normal
		// handling in super.
		if (shareHelper != null)
			SocialShareHelper.handleActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	public final void markRoomChanged() {
		roomChanged = true;
	}
	
	@Override
	public void finish() {
		// One markRoomChanged call during this screen makes the result RESULT_OK with both
		// kroomChanged and memberUpdated set to true; otherwise the caller gets RESULT_CANCELED
		// with no data.
		if (roomChanged) {
			Intent intent = new Intent();
			intent.putExtra("kroomChanged", true);
			intent.putExtra("memberUpdated", true);
			setResult(RESULT_OK, intent);
		}else {
			setResult(RESULT_CANCELED);
		}
		super.finish();
	}
	
	@Override
	public void onClick(View v) {
		// Title, link and logo are built on every click, including the follow button, which does
		// not use them.
		String title = getResources().getString(R.string.share_content_title_default);
		// The room name is formatted into the link template from the string resources.
		String targetUrl = String.format(getResources().getString(R.string.share_ktvroom_url_default), room.name);
		Object logo = room.posterMiddle;
		// logo is an Object because it holds either the poster address or, when that is empty, a
		// bitmap decoded from the bundled default icon.
		if (EmptyUtils.isEmpty(logo)) {
			logo = BitmapFactory.decodeResource(getResources(), R.drawable.share_logo_default_icon);
		}
		String shareUrl = getString(R.string.share_download_ichang_page);
		if (followButton == v) {
			showMessageDialog(null, true, null);
			// Asks for page 1, at most 10 entries, of users the current user follows; the callback
			// gets this activity so it can show the list.
			int uid = UserManager.getInstance().getCurUser().getId();
			HttpRequest request = new HttpRequest("listFollowUser");
			
			request.put("uid", uid);
			request.put("page", 1);
			request.put("limit", 10);
			ApiClient.sendRequest(context, request,new RoomDetailInviteUsersCallback(this));
		}else if (qqShareButton == v) {
			// Two of the five share buttons check an installed app first and show a toast instead
			// of sharing when the check fails; the other three share straight away.
			if (CommonUtils.isQqInstalled(this)) {
				shareHelper.shareText(SHARE_MEDIA.QQ, title, targetUrl, logo, shareUrl, createShareListener());
			}else {
				ToastUtil.showShortToast(R.string.share_qq_uninstalled);
			}
		}else if (weixinShareButton == v) {
			shareHelper.shareText(SHARE_MEDIA.WEIXIN, title, targetUrl, logo, shareUrl, createShareListener());
		}else if (sinaShareButton == v) {
			shareHelper.shareText(SHARE_MEDIA.SINA, title, targetUrl, logo, shareUrl, createShareListener());
		}else if (qzoneShareButton == v) {
			if(CommonUtils.isQqInstalledCheck(this))
				shareHelper.shareText(SHARE_MEDIA.QZONE, title, targetUrl, logo, shareUrl, createShareListener());
			else
				ToastUtil.showShortToast(R.string.share_qq_uninstalled);
		}else if (weixinCircleShareButton == v) {
			shareHelper.shareText(SHARE_MEDIA.WEIXIN_CIRCLE, title, targetUrl, logo, shareUrl, createShareListener());
		}
	}
	
	/**
	 * Each share gets a new listener bound to this activity.
	 */
	private SnsPostListener createShareListener() {
		return new RoomDetailShareListener(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first closes an open friend list and is consumed there; only when no list is
			// open does it reach the default handling.
			if (hideFriendFragment()) {
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Returns whether the list was open. It clears the fragment's selection, then hides and
	 * detaches it while leaving it added, so showFriendFragment can bring back the same instance.
	 */
	final boolean hideFriendFragment() {
		if(fragmentShown) {
			if(!isFinishing()) {
				friendFragment.clearSelection();
				FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
				transaction.hide(friendFragment);
				transaction.detach(friendFragment);
				transaction.commitAllowingStateLoss();
			}
			fragmentShown = false;
			return true;
		}
		return false;
	}
	
	@Override
	protected synchronized void onDestroy() {
		super.onDestroy();
		if(shareHelper != null) {
			// The static share listeners are cleared only when loadData created the helper.
			SocialShareHelper.clearListeners();
		}
	}
	
}
