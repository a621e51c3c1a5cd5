/*
 * Edits one room. loadData fills the views from the room passed in and keeps working copies of its
 * description, tag, member count and role, and the child editors update those copies through
 * onActivityResult. Each row opens a child screen or a dialog. The poster row runs capture or
 * pick, then crop, then upload of the cropped image. Song editing depends on a song-list request
 * that bindListeners starts. finish compares the working copies with the original room to choose
 * the result and to decide whether to broadcast a room refresh.
 */
package com.iflytek.ichang.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.iflytek.ichang.domain.KRoom;
import com.iflytek.ichang.domain.KRoomSongs;
import com.iflytek.ichang.domain.KRoomTypePair;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.utils.DialogUtils;
import com.iflytek.ichang.utils.ImagePicker;
import com.iflytek.ichang.views.dialog.DialogHelper;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;
import com.umeng.analytics.MobclickAgent;

/**
 * Claim:房间编辑
 * 
 */
public class KTVRoomEditActivity extends TitleBaseActivity implements View.OnClickListener {
	
	private View posterButton;
	
	private View descButton;
	
	private View tagButton;
	
	private View memberButton;
	
	private View passwordButton;
	
	private View songButton;
	
	private View dissolveButton;
	
	ImageView posterView;
	
	private ImageView lockIcon;
	
	private TextView descView;
	
	private TextView tagView;
	
	private TextView userCountView;
	
	private TextView roleView;
	
	TextView songCountView;
	
	KRoom room;
	KRoomSongs songs;
	
	/**
	 * userCount, role, desc and tag are working copies set from the room in loadData and changed
	 * by child results; finish compares them with the room.
	 */
	private int userCount;
	
	private String role;
	
	private String desc;
	
	private String tag;
	
	/**
	 * Compared with room.poster in finish; null counts as no poster change.
	 */
	String newPoster;
	
	private String newAvatarPath;
	
	/**
	 * Whether the room uses its own song list, as reported by the song editor; with a positive
	 * songCount it picks the "%d首" label.
	 */
	boolean customSongs;
	private int songCount;
	/**
	 * Set from the song editor's result and counted as a room change in finish.
	 */
	private boolean songChanged = false;
	
	Handler mainHandler;
	
	String draftName;
	
	String draftTag;
	private boolean pendingFlag = false;
	
	/**
	 * songsLoaded says the song list is ready for the editor; pendingSongEdit records a song click
	 * made before that.
	 */
	boolean songsLoaded = false;
	boolean pendingSongEdit = false;
	
	/**
	 * The default drawable shows while loading, for an empty address and on failure; RGB_565 uses
	 * two bytes per pixel instead of four.
	 */
	DisplayImageOptions posterOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.comment_img_default).showImageForEmptyUri(R.drawable.comment_img_default).showImageOnFail(R.drawable.comment_img_default).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
	
	/**
	 * Blocks behind a progress dialog and sends the delete request with the user's token, id and
	 * room id; the save callback gets this activity to handle the reply.
	 */
	final void deleteRoom() {
		showMessageDialog(null, true, null);
		String token = UserManager.getInstance().getCurUser().getToken();
		int uid = UserManager.getInstance().getCurUser().getId();
		String kRoomId = room.kRoomId;
		HttpRequest request = new HttpRequest("kRoomDel");
		request.put("token", token);
		request.put("uid", uid);
		request.put("kRoomId", kRoomId);
		ApiClient.sendRequest(context, request, new RoomEditSaveCallback(this));
	}
	
	final void launchSongEdit(KRoom room, KRoomSongs songs) {
		KTVRoomSongEditActivity.launchEdit(this, room, songs);
	}
	
	/**
	 * Sends an update carrying only the poster field beside the id and credentials; the extra
	 * "poster" argument goes to sendRequest with it, and the poster callback handles the reply.
	 */
	final void updatePoster(String poster) {
		showMessageDialog(null, true, null);
		String kRoomId = room.kRoomId;
		String token = UserManager.getInstance().getCurUser().getToken();
		int uid = UserManager.getInstance().getCurUser().getId();
		HttpRequest request = new HttpRequest("kRoomUpdate");
		request.put("kRoomId", kRoomId);
		request.put("token", token);
		request.put("uid", uid);
		request.put("poster", poster);
		ApiClient.sendRequest(context, request, "poster", new RoomEditPosterCallback(this));
	}
	
	public static void launch(Activity activity, KRoom room) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("kroom", room);
		// The room goes under "kroom", the key loadData reads back.
		ActivityStack.getInstance().startActivityForResult(activity, KTVRoomEditActivity.class, bundle, 16, new int[]{Intent.FLAG_ACTIVITY_SINGLE_TOP});
	}
	
	@Override
	protected final int getLayoutId() {
		return R.layout.activity_ktvroom_edit;
	}
	
	@Override
	protected final void initViews() {
		posterButton = findViewById(R.id.ktvroom_edit_poster_layout);
		descButton = findViewById(R.id.ktvroom_edit_desc_layout);
		tagButton = findViewById(R.id.ktvroom_edit_tag_layout);
		memberButton = findViewById(R.id.ktvroom_edit_member_layout);
		passwordButton = findViewById(R.id.ktvroom_edit_password_layout);
		songButton = findViewById(R.id.ktvroom_edit_song_layout);
		dissolveButton = findViewById(R.id.ktvroom_edit_dissolve_btn);
		lockIcon = (ImageView)findViewById(R.id.ktvroom_edit_password_lock);
		posterView = (ImageView)findViewById(R.id.ktvroom_edit_poster);
		descView = (TextView)findViewById(R.id.ktvroom_edit_desc);
		tagView = (TextView)findViewById(R.id.ktvroom_edit_tag);
		userCountView = (TextView)findViewById(R.id.ktvroom_edit_member_num);
		roleView = (TextView)findViewById(R.id.ktvroom_edit_password);
		songCountView = (TextView)findViewById(R.id.ktvroom_edit_song_num);
	}
	
	@Override
	protected final void loadData() {
		room = (KRoom)getIntent().getExtras().getSerializable("kroom");
		setTitleText(room.name);
		// The small poster is shown with posterOptions, so a missing or failing image falls back
		// to the default drawable.
		ImageLoader.getInstance().displayImage(room.posterSmall, posterView, posterOptions);
		descView.setText(room.desc);
		userCountView.setText(String.valueOf(room.userCount));
		// A room with an empty tag list shows no tag and leaves tag null.
		String firstTag = room.tag.isEmpty() ? null : room.tag.get(0);
		tagView.setText(firstTag);
		userCount = room.userCount;
		role = room.role;
		desc = room.desc;
		tag = firstTag;
		
		// Bound to the main looper, so anything posted through it runs on the UI thread.
		mainHandler = new Handler(getMainLooper());
	}
	
	@Override
	protected final void bindListeners() {
		posterButton.setOnClickListener(this);
		descButton.setOnClickListener(this);
		tagButton.setOnClickListener(this);
		memberButton.setOnClickListener(this);
		songButton.setOnClickListener(this);
		dissolveButton.setOnClickListener(this);
		
		// Private and half-public rooms show the lock and keep the access row clickable. A public
		// room hides the lock and drops the listener. Any other role value leaves the row without
		// a listener.
		if ("private_role".equals(role)) {
			roleView.setText("私密");
			lockIcon.setVisibility(View.VISIBLE);
			passwordButton.setOnClickListener(this);
		}else if ("protected_role".equals(role)) {
			roleView.setText("半公开");
			lockIcon.setVisibility(View.VISIBLE);
			passwordButton.setOnClickListener(this);
		}else if ("public_role".equals(role)) {
			roleView.setText("全公开");
			// INVISIBLE rather than GONE keeps the icon's space, so the row layout does not shift.
			lockIcon.setVisibility(View.INVISIBLE);
			passwordButton.setOnClickListener(null);
		}
		
		// The song list is requested as soon as the screen is bound, so a song click can usually
		// open the editor without waiting.
		songsLoaded = false;
		pendingSongEdit = false;
		loadSongs();
	}
	
	@Override
	public void finish() {
		// A copy counts as changed only when it is non-null and differs from the room, except tag:
		// a non-null tag also counts when the room had no tags. For example, desc null is
		// unchanged, while tag "X" against an empty room.tag list is changed.
		boolean kroomChanged = !(newPoster == null || room.poster.equals(newPoster)) ||
				!(desc == null || room.desc.equals(desc)) ||
				!(tag == null || (!room.tag.isEmpty() && room.tag.get(0).equals(tag))) ||
				room.userCount != this.userCount ||
				songChanged ||
				!(role == null || room.role.equals(role));
		if (kroomChanged) {
			// Room lists are told to refresh before the result is set.
			KTVRoomMainActivity.broadcastRefreshMyRoom();
			
			Intent intent = new Intent();
			intent.putExtra("kroomChanged", true);
			// memberUpdated is added only when the working member count differs from the room's.
			if (room.userCount != this.userCount) {
				intent.putExtra("memberUpdated", true);
			}
			setResult(RESULT_OK, intent);
		}else
			setResult(RESULT_CANCELED);
		super.finish();
	}
	
	@Override
	public void onClick(View v) {
		if (posterButton == v) {
			// Offers taking a photo or choosing from the album; the item listener starts whichever
			// is picked.
			DialogUtils.showStringIdsDialog(new int[]{R.string.take_photo, R.string.choose_from_album}, new RoomEditItemClickListener(this), null);
		}else if (descButton == v) {
			// The editor gets the working desc, not room.desc, so an edit already made on this
			// screen is what it shows.
			KroomDesEditActivity.start(this, room.kRoomId, desc);
		}else if (tagButton == v) {
			MobclickAgent.onEvent(IchangApplication.getInstance(), "K0018");
			// The type picker starts from the working tag, which may be null when the room has
			// none.
			KTVRoomCreateSelectRoomTypeActivity.startForUpdate(this, room.kRoomId, tag);
		}else if (memberButton == v) {
			// 房间成员
			KTVRoomMemberEditActivity.launch(this, room);
		}else if (passwordButton == v) {
			MobclickAgent.onEvent(IchangApplication.getInstance(), "K0016");
			// 访问权限
			KTVRoomRoleEditActivity.launch(room.kRoomId, role);
		}else if (songButton == v) {
			MobclickAgent.onEvent(IchangApplication.getInstance(), "K0017");
			// 设置点播歌曲
			if (songsLoaded)
				KTVRoomSongEditActivity.launchEdit(this, room, songs);
			else {
				pendingSongEdit = true;
				loadSongs();
			}
		}else if (dissolveButton == v) {
			// 解散房间
			DialogHelper.showMessageDialog("您是否确认要解散房间？", "解散后该房间成员将无法访问，K歌房所有信息将被删除，请慎重。", new String[]{"取消", "确认"}, new RoomEditDeleteListener(this), false, true, null);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled, so a cancelled child screen leaves the working copies as they
		// are; super runs in every case.
		if (resultCode == RESULT_OK) {
			// A captured photo is cropped from the capture URI, and a picked image goes to the
			// picker's result handler.
			if (requestCode == 9527) {
				ImagePicker.cropImageDefault(KTVRoomEditActivity.this, ImagePicker.captureUri, 0);
			}else if (requestCode == 9528) {
				ImagePicker.handlePickResultDefault(KTVRoomEditActivity.this, data, 0);
			}else if (requestCode == 9530) {
				// The cropped image's path is kept, and its upload runs behind a progress dialog
				// with a listener holding this activity.
				newAvatarPath = ImagePicker.loadCroppedBitmap(KTVRoomEditActivity.this);
				String path = newAvatarPath;
				showMessageDialog("头像上传中...", true, null);
				UserManager.getInstance().uploadAvatar(path, new RoomEditUploadListener(this));
			}else if (1 == requestCode) {
				desc = data.getStringExtra("desc");
				descView.setText(desc);
			}else if (2 == requestCode) {
				KRoomTypePair kRoomTypePair = (KRoomTypePair)data.getSerializableExtra("tag");
				// A result without a type pair leaves tag and its label unchanged; otherwise tag
				// takes the pair's key.
				if (kRoomTypePair != null) {
					tag = kRoomTypePair.key;
					tagView.setText(kRoomTypePair.key);
				}
			}else if (3 == requestCode) {
				int opUid = data.getIntExtra("opUid", 0);
				userCount -= opUid;
				userCountView.setText(String.valueOf(userCount));
			}else if (4 == requestCode) {
				// Only the working role changes here; finish compares it with room.role.
				role = data.getStringExtra("role");
			}else if (5 == requestCode) {
				// songsLoaded is cleared so the next song click fetches the list again. Missing
				// extras keep the current customSongs and songCount, while songChanged falls back
				// to false.
				songsLoaded = false;
				songChanged = data.getBooleanExtra("songChanged", false);
				customSongs = data.getBooleanExtra("customSongs", customSongs);
				songCount = data.getIntExtra("total", songCount);
				// For example, customSongs true with a total of 12 shows "12首"; a total of 0, or
				// customSongs false, shows the default label.
				if (customSongs && songCount > 0) {
					songCountView.setText(String.format("%d首", songCount));
				}else {
					songCountView.setText(R.string.ktvroom_decorate_default_info_1);
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void loadSongs() {
		showMessageDialog(null, true, null);
		String kRoomId = room.kRoomId;
		// Asks for page 1 with up to 100 songs behind a progress dialog; the songs callback gets
		// this activity. Each call starts a new request.
		final HttpRequest request = new HttpRequest("kRoomSongList");
		request.put("kRoomId", kRoomId);
		request.put("page", 1);
		request.put("limit", 100);
		ApiClient.sendRequest(context, request,new RoomEditSongsCallback(this));
	}
}
