/*
 * Fills and drives the header of a works detail screen. The constructor finds the fixed views and
 * wires the flower list, its adapter and a one-shot layout listener. bindWorks inflates either the
 * chorus or the single-singer layout, fills in user info, score, counts and description, starts
 * relation checks and loads flowers. Follow state lives in each button's tag: checkRelation,
 * followUser and confirmUnfollow send requests whose callbacks update the buttons and the shared
 * fields flowers, pendingButtons and followRequesting. bindWorks must run before refresh or any
 * click, because it sets works and the layout views.
 */
package com.iflytek.ichang.views;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.activity.FlowerUserActivity;
import com.iflytek.ichang.activity.WorksDetailsActivity;
import com.iflytek.ichang.activity.album.ChorusListActivity;
import com.iflytek.ichang.activity.user.PersonCenterActivity;
import com.iflytek.ichang.adapter.MultiTypeAdapter;
import com.iflytek.ichang.domain.BaseUserInfo;
import com.iflytek.ichang.domain.FlowerUserList;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.listitem.FlowerUserItemHolder;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.EmojiLabelUtils;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.views.dialog.DialogHelper;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class WorksHeaderHolder implements View.OnClickListener {
	/**
	 * Set by bindWorks and null until then, which refresh checks before using it.
	 */
	WorksInfo works;
	/**
	 * Second button of the chorus layout. It follows the partner (cUser), or, when there is no
	 * partner, bindWorks restyles it as a join-chorus button.
	 */
	Button chorusButton;
	/**
	 * Follow button for the works owner in the chorus layout; in the single layout, followBtn
	 * plays this role.
	 */
	Button followButton;
	HorizontalListView flowerList;
	MultiTypeAdapter flowerAdapter;
	TextView flowerLabel;
	/**
	 * Backing list shared with flowerAdapter. setFlowers and FlowerListLayoutListener change it in
	 * place and never replace it, so the adapter always sees the current items.
	 */
	List<FlowerUserList> flowers;
	/**
	 * Assigned nowhere in this class, so it stays 0; bindWorks raises works.commentCount to this
	 * value.
	 */
	private long minCommentCount;
	/**
	 * Number of 40dp flower slots that fit in the list. It is 0 until FlowerListLayoutListener
	 * measures it, and while it is 0 setFlowers does not trim.
	 */
	int maxFlowerCount = 0;
	/**
	 * Buttons with a checkRelation request in flight. checkRelation skips them, and
	 * FriendRelationCallback removes each one when its reply arrives.
	 */
	List<Button> pendingButtons = new ArrayList<Button>();
	/**
	 * True while any follow or unfollow request runs, shared by all buttons, so only one such
	 * request runs at a time. The result callbacks clear it.
	 */
	boolean followRequesting = false;
	/**
	 * Set by loadFlowers and not cleared in this class; while it is true, loadFlowers sends
	 * nothing.
	 */
	boolean flowerLoading = false;
	/**
	 * Decided in bindWorks. It selects which stub is inflated, which button fields exist, and the
	 * branches taken in refresh and in the follow result callbacks.
	 */
	boolean isChorus;
	Context context;
	private TextView timeText;
	private TextView playCountText;
	private TextView descText;
	private TextView flowerCountText;
	private TextView fansText;
	private View flowerArea;
	/**
	 * bindWorks inflates only one of the two stubs.
	 */
	private ViewStub partnerStub;
	private ViewStub chorusStub;
	private DisplayImageOptions defaultAvatar;
	/**
	 * Chorus-layout views; they are found only when chorusStub is inflated and stay null
	 * otherwise.
	 */
	private ImageView singerAvatar;
	private TextView nameText;
	private ImageView genderIcon;
	private ImageView levelIcon;
	private ImageView partnerAvatar;
	private TextView partnerNameText;
	private ImageView partnerGenderIcon;
	private ImageView partnerLevelIcon;

	/**
	 * Single-layout views, found only when bindWorks inflates partnerStub. They stay null for a
	 * chorus, which is how refresh tells the layouts apart through avatarView.
	 */
	private ImageView genderView;
	private ImageView levelView;
	private TextView nameView;
	private Button followBtn;
	private ImageView avatarView;
	private TextView scoreText;
	private RatingBar ratingBar;

	/**
	 * Finds the views that are always present and sets up the flower list. The adapter wraps the
	 * same flowers list that the listeners trim, and the layout listener fills in maxFlowerCount
	 * after the first layout. Views inside the stubs are left for bindWorks.
	 */
	public WorksHeaderHolder(View view) {
		this.context = view.getContext();
		this.timeText = (TextView) view.findViewById(R.id.create_time_text);
		this.playCountText = (TextView) view.findViewById(R.id.play_count_text);
		this.descText = (TextView) view.findViewById(R.id.desc_text);
		this.flowerCountText = (TextView) view.findViewById(R.id.flower_count_text);
		this.flowerArea = view.findViewById(R.id.flower_area);

		// 普通作品用户界面
		partnerStub = (ViewStub) view.findViewById(R.id.partner_stub);

		// 合唱用户界面
		chorusStub = (ViewStub) view.findViewById(R.id.chorus_stub);

		this.flowerLabel = (TextView) view.findViewById(R.id.flower_label);
		defaultAvatar = CommonUtils.createDisplayOptions(R.drawable.default_avatar);
		flowerList = (HorizontalListView) view.findViewById(R.id.flower_list);
		this.scoreText = (TextView) view.findViewById(R.id.score_label);
		this.flowerList.setOnItemClickListener(new FlowerItemClickListener(this));
		this.ratingBar = (RatingBar) view.findViewById(R.id.score_rating_bar);
		this.flowerArea.setOnClickListener(this);
		this.flowers = new ArrayList<FlowerUserList>();
		this.flowerAdapter = new MultiTypeAdapter(context, this.flowers);
		this.flowerAdapter.registerTypeWithArgs(FlowerUserItemHolder.class, this);
		this.flowerList.setAdapter(flowerAdapter);
		this.flowerList.getViewTreeObserver().addOnGlobalLayoutListener(new FlowerListLayoutListener(this));
	}

	/**
	 * Binds one works to the header: decides whether it is a chorus, inflates the matching layout,
	 * fills the users, follow buttons, time, description, flower count, score and play count, then
	 * requests the flower list.
	 */
	public final void bindWorks(WorksInfo works) {
		// A non-zero subIrc marks a chorus outright. Otherwise a chorus needs a partner with a
		// non-zero uid and a chorus work type. For example, subIrc 0, cUser.uid 12 and
		// isChorusWork true give true, while a null cUser gives false.
		isChorus = works.subIrc != 0;
		if (isChorus) {
			MobclickAgent.onEvent(IchangApplication.getAppContext(), "QJTJ021");
		}
		if (!isChorus) {
			isChorus = works.cUser != null && works.cUser.uid != 0 && (works.isChorusWork() || works.isChorusSongWork());
		}
		this.works = works;
		// ViewStub.inflate works only once per stub, so bindWorks must not be called twice on the
		// same holder.
		final View bottomLayout = isChorus ? chorusStub.inflate() : partnerStub.inflate();
		if (isChorus) {
			singerAvatar = (ImageView) bottomLayout.findViewById(R.id.header);
			nameText = (TextView) bottomLayout.findViewById(R.id.name_text);
			genderIcon = (ImageView) bottomLayout.findViewById(R.id.gcal_icon);
			levelIcon = (ImageView) bottomLayout.findViewById(R.id.vip_icon);
			followButton = (Button) bottomLayout.findViewById(R.id.follow_btn);

			partnerAvatar = (ImageView) bottomLayout.findViewById(R.id.header_2);
			partnerNameText = (TextView) bottomLayout.findViewById(R.id.singer_name);
			partnerGenderIcon = (ImageView) bottomLayout.findViewById(R.id.gcal_icon_2);
			partnerLevelIcon = (ImageView) bottomLayout.findViewById(R.id.vip_icon_2);
			chorusButton = (Button) bottomLayout.findViewById(R.id.follow_btn_2);
			singerAvatar.setOnClickListener(this);
			partnerAvatar.setOnClickListener(this);
			followButton.setOnClickListener(this);
			chorusButton.setOnClickListener(this);
		} else {
			this.fansText = (TextView) bottomLayout.findViewById(R.id.fans_text);
			this.genderView = (ImageView) bottomLayout.findViewById(R.id.avatar_gender);
			this.levelView = (ImageView) bottomLayout.findViewById(R.id.avatar_level);
			this.avatarView = (ImageView) bottomLayout.findViewById(R.id.avatar);
			this.nameView = (TextView) bottomLayout.findViewById(R.id.user_name);
			this.followBtn = (Button) bottomLayout.findViewById(R.id.user_follow_btn);
			this.followBtn.setOnClickListener(this);
			this.avatarView.setOnClickListener(this);
		}
		if (isChorus) {
			if (works != null && UserManager.getInstance().isLogin()) {
				int uid = UserManager.getMyUserInfo().getId();
				// When the viewer is the owner, the owner's poster fields are overwritten with the
				// viewer's current posters and the owner's follow button is hidden.
				if (uid == this.works.uid) {
					this.works.header = UserManager.getMyUserInfo().getPoster();
					this.works.headerMiddle = UserManager.getMyUserInfo().getPosterMiddle();
					this.works.headerSmall = UserManager.getMyUserInfo().getPosterSmall();
					followButton.setVisibility(View.GONE);
				} else {
					followButton.setVisibility(View.VISIBLE);
				}
				// The partner is handled the same way, but this is checked only when subIrc is 0.
				if (works.subIrc == 0 && works.cUser != null && works.cUser.uid == uid) {
					this.works.cUser.header = UserManager.getMyUserInfo().getPosterSmall();
					chorusButton.setVisibility(View.GONE);
				} else {
					chorusButton.setVisibility(View.VISIBLE);
				}
			} else {
				// Logged out, both buttons are shown; the checkRelation calls below then send
				// nothing, because checkRelation requires a login.
				followButton.setVisibility(View.VISIBLE);
				chorusButton.setVisibility(View.VISIBLE);
			}
			// Partner case: both singers are shown and each button's relation is checked
			// separately. chorusButton is styled as "none" until its reply arrives.
			if (this.works.subIrc == 0 && this.works.cUser != null && this.works.cUser.uid != 0) {
				checkRelation(followButton, this.works.uid);

				CommonUtils.setFollowButtonStyle("none", chorusButton, false);
				checkRelation(chorusButton, this.works.cUser.uid);

				ImageLoader.getInstance().displayImage(BaseUserInfo.dropPicture(this.works.headerSmall, 100, 100), this.singerAvatar,
						defaultAvatar);
				ImageLoader.getInstance().displayImage(BaseUserInfo.dropPicture(this.works.cUser.header, 100, 100), partnerAvatar,
						defaultAvatar);

				nameText.setText(this.works.nickname);
				CommonUtils.setGenderAndVipIcons(genderIcon, levelIcon, works.gender, works.logos);

				partnerNameText.setText(this.works.cUser.nickname);
				CommonUtils.setGenderAndVipIcons(partnerGenderIcon, partnerLevelIcon, works.cUser.gender,
						works.cUser.getLogos());
			} else {
				// 加入合唱
				checkRelation(followButton, this.works.uid);

				// No-partner case: only the owner is shown and checked. The partner slot becomes a
				// join-chorus button, which onClick routes to ChorusListActivity, and the name
				// label shows the sing count; for example, singCount 5 shows 合唱过5次.
				ImageLoader.getInstance().displayImage(BaseUserInfo.dropPicture(this.works.headerSmall, 100, 100), singerAvatar, defaultAvatar);

				nameText.setText(this.works.nickname);
				CommonUtils.setGenderAndVipIcons(genderIcon, levelIcon, works.gender, works.logos);

				// 设置加入合唱按钮可见
				chorusButton.setBackgroundResource(R.drawable.btn_chorus_join_bg_selector);
				chorusButton.setTextColor(Color.WHITE);
				chorusButton.setVisibility(View.VISIBLE);
				chorusButton.setText(" 加入合唱 ");
				chorusButton.setTextSize(13f);
				partnerNameText.setText("合唱过" + works.singCount + "次");
				partnerNameText.setTextColor(partnerNameText.getResources().getColor(R.color.colorAccent));
			}
		} else {
			// 动态加载
			ImageLoader.getInstance().displayImage(this.works.headerSmall, this.avatarView, this.defaultAvatar);

			this.nameView.setText(this.works.nickname);
			CommonUtils.setGenderAndVipIcons(this.genderView, this.levelView, this.works.gender, this.works.logos);

			this.fansText.setText(this.works.fansNum + "个粉丝");
			// Logged in, the button is checked unless the viewer is the owner or isMiguUser
			// reports the owner's uid; in either of those cases it is hidden.
			if (UserManager.getInstance().isLogin()) {
				if (UserManager.getMyUserInfo().getId() != this.works.uid && !UserManager.isMiguUser(this.works.uid)) {
					checkRelation(this.followBtn, this.works.uid);
				} else {
					this.followBtn.setVisibility(View.GONE);
				}
			} else {
				// 加载动态用户
				this.followBtn.setVisibility(View.VISIBLE);
				// Logged out, checkRelation sends nothing, so the button keeps its layout style
				// and has no tag; onClick then asks the user to log in first.
				checkRelation(this.followBtn, this.works.uid);
			}
		}

		this.timeText.setText(CommonUtils.formatRelativeSeconds(works.createAt));
		if (EmptyUtils.isEmpty(works.desc)) {
			this.descText.setVisibility(View.GONE);
		} else {
			EmojiLabelUtils.setLabelText(works.desc, this.descText, true);
			this.descText.setVisibility(View.VISIBLE);
		}
		setFlowerCount(works.flowerCount);
		// Writes into works itself, so a count below minCommentCount is raised to it.
		if (works.commentCount < this.minCommentCount) {
			works.commentCount = this.minCommentCount;
		}
		// A score of 0 or less hides both score views. Otherwise the label shows, for example,
		// 85分, and getRatingStars converts the score into stars for the bar.
		if (works.score <= 0) {
			this.scoreText.setVisibility(View.GONE);
			this.ratingBar.setVisibility(View.GONE);
		} else {
			this.scoreText.setText(works.score + "分");
			this.ratingBar.setRating(CommonUtils.getRatingStars(works.score));
		}
		this.playCountText.setText(works.playCount + "次播放");
		// Runs last, after works is set, because the request reads works.uuid.
		loadFlowers();
	}

	/**
	 * Copies into the shared list instead of replacing it, so the adapter keeps its reference. An
	 * empty input hides the list; otherwise the list is shown and trimmed once maxFlowerCount is
	 * known. For example, 9 flowers with maxFlowerCount 7 keep the first 7; if maxFlowerCount is
	 * still 0, all 9 stay until the layout listener trims them.
	 */
	public final void setFlowers(List<FlowerUserList> flowers) {
		this.flowers.clear();
		this.flowers.addAll(flowers);
		if (this.flowers.size() == 0) {
			this.flowerList.setVisibility(View.GONE);
		} else {
			if (this.maxFlowerCount > 0) {
				while (this.flowers.size() > this.maxFlowerCount) {
					this.flowers.remove(this.flowers.size() - 1);
				}
			}
			this.flowerList.setVisibility(View.VISIBLE);
		}
		this.flowerAdapter.notifyDataSetInvalidated();
	}

	/**
	 * Only updates the label through formatCount; works.flowerCount is left unchanged.
	 */
	public void setFlowerCount(long flowerCount) {
		this.flowerCountText.setText(CommonUtils.formatCount(flowerCount));
	}

	/**
	 * Re-syncs after the viewer's login or profile may have changed. It redraws the owner avatar
	 * when the viewer is the owner, updates the viewer's entry in the flower list if the poster
	 * changed, and rechecks follow relations.
	 */
	public void refresh() {
		// avatarView is non-null only in the single layout, so chorus avatars are not redrawn
		// here.
		if (avatarView != null) {
			if (works != null && UserManager.getInstance().isLogin() && UserManager.getMyUserInfo().getId() == works.uid) {
				this.works.header = UserManager.getMyUserInfo().getPoster();
				this.works.headerMiddle = UserManager.getMyUserInfo().getPosterMiddle();
				this.works.headerSmall = UserManager.getMyUserInfo().getPosterSmall();
				ImageLoader.getInstance().displayImage(this.works.headerSmall, this.avatarView, defaultAvatar);
			}
		}
		if (EmptyUtils.isNotEmpty(flowers) && UserManager.getInstance().isLogin()) {
			boolean change = false;
			int uid = UserManager.getMyUserInfo().getId();
			FlowerUserList user;
			// Entries with a null fromPoster are skipped, and the loop stops at the first of the
			// viewer's entries whose poster differs.
			for (Iterator<FlowerUserList> iterator = flowers.iterator(); iterator.hasNext();) {
				user = iterator.next();
				if (user.from == uid && user.fromPoster != null) {
					if (!user.fromPoster.equals(UserManager.getMyUserInfo().getPoster())) {
						change = true;
						user.fromPoster = UserManager.getMyUserInfo().getPoster();
						user.fromPosterMiddle = UserManager.getMyUserInfo().getPosterMiddle();
						user.fromPosterSmall = UserManager.getMyUserInfo().getPosterSmall();
						break;
					}
				}
			}
			if (change) {
				this.flowerAdapter.notifyDataSetChanged();
			}
		}
		if (this.works != null && UserManager.getInstance().isLogin()) {
			if (isChorus) {
				// Repeated refreshes do not duplicate requests, because checkRelation skips
				// buttons still in pendingButtons. Here the partner check needs only subIrc 0 and
				// a non-null cUser.
				checkRelation(followButton, this.works.uid);
				if (this.works.subIrc == 0 && this.works.cUser != null) {
					checkRelation(chorusButton, this.works.cUser.uid);
				}

			} else if (UserManager.getMyUserInfo().getId() != this.works.uid) {
				checkRelation(this.followBtn, this.works.uid);
			}
		}
	}

	public static void resetLayout() {
		
	}

	public static void releaseLayout() {
		
	}

	/**
	 * Asks the server for the viewer's relation to uid and lets FriendRelationCallback style the
	 * button. It does nothing when logged out and hides the button when uid is the viewer's own.
	 * pendingButtons limits each button to one request at a time; for example, two quick refresh
	 * calls produce a single request until the first reply arrives.
	 */
	private void checkRelation(Button button, int uid) {
		if (UserManager.getInstance().isLogin()) {
			int curUid = UserManager.getInstance().getCurUser().getId();
			if (curUid == uid)
				button.setVisibility(View.GONE);
			else if (!pendingButtons.contains(button)) {
				pendingButtons.add(button);
				HttpRequest request = new HttpRequest("checkRelation");
				request.put("uid", UserManager.getInstance().getCurUser().getId());
				request.put("oids", new int[] { uid });
				request.put("time", System.currentTimeMillis());
				ApiClient.sendRequest(context, request, new FriendRelationCallback(this, button));
			}
		}
	}

	/**
	 * Guarded by followRequesting, which also covers unfollow, so a tap on any follow button while
	 * a request runs is dropped. FollowResultCallback clears the flag and dismisses the dialog.
	 * The cast requires the holder's context to be a WorksDetailsActivity.
	 */
	private void followUser(Button button, int uid) {
		if (!this.followRequesting) {
			this.followRequesting = true;
			// 作品详情二级页的“关注”按钮
			MobclickAgent.onEvent(IchangApplication.getAppContext(), "T005");
			((WorksDetailsActivity) this.context).showMessageDialog("请求中...", true, null);
			HttpRequest httpRequest = new HttpRequest("followUser");
			httpRequest.put("fid", uid);
			httpRequest.put("uid", UserManager.getInstance().getCurUser().getId());
			ApiClient.sendRequest(context, httpRequest, new FollowResultCallback(this, button));
		}
	}

	/**
	 * Dispatches by view identity. Fields that belong to the layout not inflated are null, so they
	 * never match a clicked view. Follow buttons read their tag: "right" or "none" starts a
	 * follow, and any other value, including a null tag, asks to confirm an unfollow.
	 */
	@Override
	public void onClick(View view) {
		// 动态加载
		if (view == this.avatarView) {
			// 上传作品详情二级页的动态的头像
			MobclickAgent.onEvent(IchangApplication.getAppContext(), "T003");
			PersonCenterActivity.open(this.context, this.works.uid);
		}
		// 动态加载
		else if (view == this.followBtn) {
			if (!UserManager.getInstance().isLogin()) {
				UserManager.getInstance().login();
			} else {
				String relationTag = (String) this.followBtn.getTag();
				if ("right".equals(relationTag) || "none".equals(relationTag)) {
					followUser(this.followBtn, this.works.uid);
				} else {
					confirmUnfollow(this.followBtn, this.works.uid);
				}
			}
		}
		// 鲜花热浪列表
		else if (view == this.flowerArea) {
			FlowerUserActivity.startByFlowers(this.context, this.works.uuid, this.works.flowerCount);
		}
		// 点击合唱头像
		else if (view == this.singerAvatar) {
			// 上传作品详情二级页的头像
			MobclickAgent.onEvent(IchangApplication.getAppContext(), "T003");
			PersonCenterActivity.open(this.context, this.works.uid);
		}
		// 点击合唱头像
		else if (view == this.partnerAvatar) {
			if (this.works.cUser != null && this.works.cUser.uid != 0) {
				// 上传作品详情二级页的合唱头像
				MobclickAgent.onEvent(IchangApplication.getAppContext(), "T003");
				PersonCenterActivity.open(this.context, this.works.cUser.uid);
			}
		}
		// 合唱点击关注&互相关注
		else if (view == this.followButton) {
			// Only acts while the button is visible.
			if (view.getVisibility() == View.VISIBLE) {
				if (!UserManager.getInstance().isLogin()) {
					UserManager.getInstance().login();
				} else {
					String relationTag = (String) view.getTag();
					if ("right".equals(relationTag) || "none".equals(relationTag)) {
						followUser(this.followButton, this.works.uid);
					} else {
						confirmUnfollow(this.followButton, this.works.uid);
					}
				}
			}
		} else if (view == this.chorusButton) {
			// This is the same condition bindWorks used, so it decides here whether chorusButton
			// is the partner's follow button or the join-chorus button.
			if (this.works.subIrc == 0 && this.works.cUser != null && this.works.cUser.uid != 0) {
				// 互相关注
				if (view.getVisibility() == View.VISIBLE) {
					if (!UserManager.getInstance().isLogin()) {
						UserManager.getInstance().login();
					} else {
						String relationTag = (String) view.getTag();
						if ("right".equals(relationTag) || "none".equals(relationTag)) {
							followUser(this.chorusButton, this.works.cUser.uid);
						} else {
							confirmUnfollow(this.chorusButton, this.works.cUser.uid);
						}
					}
				}
			} else {
				// 加入合唱
				MobclickAgent.onEvent(IchangApplication.getAppContext(), "JRBY_016");
				ChorusListActivity.startFromWorks(view.getContext(), this.works);
			}
		}
	}

	/**
	 * Shows a two-button dialog; UnfollowConfirmListener sends the unfollow request when the
	 * button reported as index 1 is pressed.
	 */
	private void confirmUnfollow(Button button, int uid) {
		DialogHelper.showMessageDialog(null, "确定不在关注此人？", new String[] { "取消", "确定" }, new UnfollowConfirmListener(
				this, button, uid), true, true, null);
	}

	/**
	 * Requests page 1 of the flower list, grouped by user, for works.uuid, so works must already
	 * be set by bindWorks. flowerLoading keeps repeated calls from sending again.
	 */
	public void loadFlowers() {
		if (!this.flowerLoading) {
			this.flowerLoading = true;
			HttpRequest request = new HttpRequest("flowerListGroupByUser");
			request.put("mvid", this.works.uuid);
			request.put("page", 1);
			request.setSendRaw(true);
			ApiClient.sendRequest(this.context, request, new FlowerListCallback(this));
		}
	}
}
