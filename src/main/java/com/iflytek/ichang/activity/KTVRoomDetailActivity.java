/*
 * Shows one karaoke room's detail screen: a header with poster, blurred backdrop, popularity and
 * member counts, and a three-page pager of dynamic, rank and member fragments inside a
 * TelescopicViewGroup that scrolls and pulls to refresh. The room and the user's role come from
 * launch extras or saved state; loadData binds the cached room at once and then requests the full
 * detail, and the callback and listener helper classes call back into the package-private methods
 * here. Buttons branch on the role string: "nologin" users are sent to login, limited members pass
 * an authority check before singing, and guests can join. The pageLoaded flags decide whether a
 * fragment is handed the room again when its tab is selected, and finish returns the room as a
 * result once dataLoaded is true.
 */
package com.iflytek.ichang.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.handmark.pulltorefresh.library.internal.FrameLoadingLayout;
import com.iflytek.ichang.activity.studio.SelectSongActivity;
import com.iflytek.ichang.domain.KRoom;
import com.iflytek.ichang.domain.KRoomDynamic;
import com.iflytek.ichang.domain.KRoomMember;
import com.iflytek.ichang.domain.KRoomSongs;
import com.iflytek.ichang.domain.controller.GaussBlurImageLoaderListener;
import com.iflytek.ichang.domain.controller.KRoomAuthorityManager;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.domain.studio.Works;
import com.iflytek.ichang.fragment.KTVRoomDetailDynamicFragment;
import com.iflytek.ichang.fragment.KTVRoomDetailMemberFragment;
import com.iflytek.ichang.fragment.KTVRoomDetailRankFragment;
import com.iflytek.ichang.fragment.ScalableSubFragment;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.PreferenceHelper;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.views.TelescopicViewGroup;
import com.iflytek.ichang.views.dialog.CommentSubmitCallback;
import com.iflytek.ichang.views.dialog.DialogHelper;
import com.iflytek.ichang.views.dialog.FaceInputDialog;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * A single onClick handles every button, tab and panel, so each new clickable view must be bound
 * in bindListeners and matched by identity in onClick.
 */
public class KTVRoomDetailActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * The dynamic being replied to; null means a top-level comment, and sendComment then sends -1
     * as the target user instead of this dynamic's author id.
     */
    private KRoomDynamic replyDynamic;

    KRoom room;
    private FaceInputDialog commentDialog;
    private CommentSubmitCallback commentListener;
    /**
     * Compared against "guest", "nologin", KRoomMember.ROLE_LIMIT and KRoomMember.ROLE_FREE;
     * onResume switches "nologin" to "guest" after a login and then asks the server for the real
     * membership.
     */
    String role;
    /**
     * Created on the first sing tap by a ROLE_LIMIT member and reused after that.
     */
    private KRoomAuthorityManager authorityManager;

    private Button backButton;
    private TextView titleText;
    private ImageView toolbarImage;

    private ImageView posterView;
    private TextView scoreText;
    private TextView memberCountText;

    private TextView roomNameText;
    private TextView descText;

    TextView tabDynamic;
    TextView tabRank;
    TextView tabMember;
    TelescopicViewGroup telescopicGroup;
    private ImageView blurView;
    FrameLayout contentLayout;

    View loggedInPanel;
    private View commentButton;    //评论
    private View singButton;
    private View inviteButton;
    View guestPanel;    // join button
    ViewPager pager;

    /**
     * Index 0 to 2 shared by fragments, pageLoaded and the pager; saved under "pageIndex" and
     * reset to 0 in onDestroy.
     */
    public int currentPage = 0;

    /**
     * Gates onClick, isCurrentTabActive, the login check in onResume and whether finish reports
     * RESULT_OK with the room.
     */
    boolean dataLoaded = false;

    /**
     * The "kroom" and "role" keys written here are the ones loadData reads back from the intent
     * extras.
     */
    public static void launch(KRoom kRoom, String role) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("kroom", kRoom);
        bundle.putString("role", role);
        ActivityStack.getInstance().startTopActivityWithFinish(KTVRoomDetailActivity.class, false, bundle);
    }

    /**
     * The caller gets RESULT_OK with the updated room under "kroom" only if the screen had loaded
     * its data before finishing.
     */
    public static void launchForResult(KRoom kRoom, String role, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("kroom", kRoom);
        bundle.putString("role", role);
        ActivityStack.getInstance().startTopActivityForResult(KTVRoomDetailActivity.class, bundle, requestCode);
    }

    /**
     * Starting through the fragment routes the result to that fragment's onActivityResult instead
     * of its host activity's.
     */
    public static void launchFromFragment(Fragment fragment, KRoom kRoom, String role, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("kroom", kRoom);
        bundle.putString("role", role);
        Intent intent = new Intent(fragment.getActivity().getApplicationContext(), KTVRoomDetailActivity.class);
        intent.putExtras(bundle);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * 携带作品启动 KRoom 详情界面
     *
     * @param activity 发起启动的界面
     * @param works    作品
     */
    public static void launchWithWorks(Activity activity, Works works) {
        Intent intent = new Intent(activity, KTVRoomDetailActivity.class);
        intent.putExtra("works", works);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putSerializable("kroom", room);
            outState.putString("role", role);
            outState.putInt("pageIndex", currentPage);
        }
    }

    /**
     * Slot 0 holds the dynamic page, 1 the rank page and 2 the member page; the tabs, the pager
     * positions and pageLoaded use the same order.
     */
    ScalableSubFragment[] fragments;

    /**
     * One third of the screen width, for example 360 px on a 1080 px screen; sets the width of the
     * left preview strip and, less twice the text padding, of the right one.
     */
    int pageWidth;

    @Override
    protected final void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("kroom")) {
                room = (KRoom) savedInstanceState.getSerializable("kroom");
            }
            if (savedInstanceState.containsKey("role")) {
                role = savedInstanceState.getString("role");
            }
            if (savedInstanceState.containsKey("pageIndex")) {
                currentPage = savedInstanceState.getInt("pageIndex", 0);
            }
        }

        if (fragments == null) {
            fragments = new ScalableSubFragment[3];
        }
        // 侦测旧有的 Fragment
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        // Pages are matched by concrete class, not by tag, so each type always lands in the same
        // slot whatever order the manager returns them in.
        for (Fragment fragment : fragmentList) {
            if (fragment instanceof KTVRoomDetailDynamicFragment) {
                fragments[0] = (ScalableSubFragment) fragment;
            } else if (fragment instanceof KTVRoomDetailRankFragment) {
                fragments[1] = (ScalableSubFragment) fragment;
            } else if (fragment instanceof KTVRoomDetailMemberFragment) {
                fragments[2] = (ScalableSubFragment) fragment;
            }
        }
    }

    @Override
    protected final int getLayoutId() {
        // requestWindowFeature only takes effect before the content view is set, which is why it
        // runs while the layout id is being supplied.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        return R.layout.activity_ktv_room_detail;
    }

    @Override
    protected final void initViews() {
        // Only looks views up; all values, sizes and listeners are applied later in loadData and
        // bindListeners.
        backButton = ((Button) this.findViewById(R.id.title_left_button));
        titleText = ((TextView) this.findViewById(R.id.title_text));
        toolbarImage = ((ImageView) this.findViewById(R.id.title_poster));

        posterView = ((ImageView) this.findViewById(R.id.ktv_room_detail_poster));
        scoreText = ((TextView) this.findViewById(R.id.ktv_room_detail_score));
        memberCountText = ((TextView) this.findViewById(R.id.ktv_room_detail_member_count));

        roomNameText = (TextView) this.findViewById(R.id.ktv_room_detail_name);
        descText = ((TextView) this.findViewById(R.id.ktv_room_detail_description));

        tabDynamic = (TextView) this.findViewById(R.id.ktv_room_detail_dynamic);
        tabRank = (TextView) this.findViewById(R.id.ktv_room_detail_listen_rank);
        tabMember = (TextView) this.findViewById(R.id.ktv_room_detail_member);

        blurView = (ImageView) this.findViewById(R.id.ktv_room_detail_background);
        telescopicGroup = (TelescopicViewGroup) this.findViewById(R.id.ktv_room_detail_scaler);
        contentLayout = (FrameLayout) this.findViewById(R.id.ktv_room_detail_content);

        loggedInPanel = this.findViewById(R.id.ktv_room_detail_logged_in_panel);
        commentButton = this.findViewById(R.id.ktv_room_detail_btn_comment);    //评论
        singButton = this.findViewById(R.id.ktv_room_detail_btn_sing);
        inviteButton = this.findViewById(R.id.ktv_room_detail_btn_invite);
        guestPanel = this.findViewById(R.id.ktv_room_detail_join_panel);    // join button

        pager = ((ViewPager) this.findViewById(R.id.ktv_room_detail_pager_container));
    }

    @Override
    protected final void loadData() {
        // The toolbar image starts fully transparent and the title hidden; the scroll listener
        // raises the alpha as the header scrolls away.
        backButton.setBackgroundResource(R.drawable.ktv_title_back);
        toolbarImage.setVisibility(View.VISIBLE);
        setToolbarAlpha(0);

        // The room and role come from the launch extras unless they were restored from saved state.
        // A launch without extras, such as launchWithWorks, leaves room null and the screen finishes.
        if (room == null) {
            role = this.getIntent().getExtras().getString("role");
            room = (KRoom) this.getIntent().getExtras().getSerializable("kroom");
        }
        if (room == null) {
            finish();
        } else {
            DisplayMetrics metrics = this.context.getResources().getDisplayMetrics();
            int txtPadding = this.context.getResources().getDimensionPixelSize(R.dimen
                    .ktv_room_detail_text_padding);

            // Example: a 1080 px wide screen with 12 px text padding gives 360 px for the left
            // preview and 360 - 24 = 336 px for the right one.
            pageWidth = metrics.widthPixels / 3;
            View preview = this.findViewById(R.id.ktv_room_detail_preview_left);
            ViewGroup.LayoutParams lp = preview.getLayoutParams();
            lp.width = pageWidth;
            preview.setLayoutParams(lp);

            View next = this.findViewById(R.id.ktv_room_detail_preview_right);
            lp = next.getLayoutParams();
            lp.width = pageWidth - txtPadding * 2;
            next.setLayoutParams(lp);

            preview.invalidate();

            // The telescopic group needs its header, the blur view's parent, a loading layout, the
            // pager as content, the tab bar as footer and itself as target before it can scale and
            // pull to refresh.
            telescopicGroup.setScrollListener(new RoomDetailScrollListener(this));
            telescopicGroup.setHeaderView((ViewGroup) this.findViewById(R.id.ktv_room_detail_top_panel));
            telescopicGroup.setParentView((ViewGroup) blurView.getParent());
            telescopicGroup.setLoadingLayout(new FrameLoadingLayout(this.context));
            telescopicGroup.setContentView(this.findViewById(R.id.ktv_room_detail_pager_container));
            telescopicGroup.setFooterView(this.findViewById(R.id.ktv_room_detail_tab_bar));
            telescopicGroup.setTargetView(this.findViewById(R.id.ktv_room_detail_scaler));
            telescopicGroup.setPullListener(new RoomDetailRefreshListener(this));

            // Binds the room passed in at launch so name, poster and counts appear before the
            // detail request returns; bindRoom runs again with the fresh data.
            bindRoom(room);
            // Only "guest" and "nologin" show the join panel; any other role string, including
            // null, shows the comment, sing and invite panel.
            if ("guest".equals(role) || "nologin".equals(role)) {
                loggedInPanel.setVisibility(View.GONE);
                guestPanel.setVisibility(View.VISIBLE);
            } else {
                loggedInPanel.setVisibility(View.VISIBLE);
                guestPanel.setVisibility(View.GONE);
            }
            loadRoomDetail(room.kRoomId);
        }
    }

    @Override
    protected final void bindListeners() {
        backButton.setOnClickListener(this);
        tabDynamic.setOnClickListener(this);
        tabRank.setOnClickListener(this);
        tabMember.setOnClickListener(this);

        posterView.setOnClickListener(this);
        descText.setOnClickListener(this);

        commentButton.setOnClickListener(this);
        singButton.setOnClickListener(this);
        inviteButton.setOnClickListener(this);
        guestPanel.setOnClickListener(this);

        pager.setOnPageChangeListener(new RoomDetailPageChangeListener(this));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Only a "works" extra triggers the share note; getIntent still returns the first launch
        // intent because this method does not call setIntent.
        final Works w = (Works) intent.getSerializableExtra("works");
        if (w != null) {
            DialogHelper.showMessageDialog(null,
                    String.format(getString(R.string.ktv_room_detail_channel_share_note), w.workName),
                    new String[]{"好的，我知道了"},
                    new RoomDetailTabsRefreshListener(this),
                    false, true, null);
        }
    }

    @Override
    public void finish() {
        if (dataLoaded) {
            Intent data = new Intent();
            data.putExtra("kroom", room);
            this.setResult(Activity.RESULT_OK, data);
        } else {
            setResult(Activity.RESULT_CANCELED);
        }
        super.finish();
    }

    /**
     * True until the first bindRoom, so the description is written on the first bind even when it
     * matches lastDesc.
     */
    private boolean infoPending = true;

    @Override
    protected synchronized void onDestroy() {
        PreferenceHelper.getInstance(this).remove("recodeKRoomId");
        this.dataLoaded = false;
        this.currentPage = 0;
        telescopicGroup.release();
        super.onDestroy();
    }

    /**
     * Description last written to descText; compared with StringUtils.equalsIgnoreBlank so
     * rebinding an unchanged text does not touch the layout.
     */
    private String lastDesc = null;

    /**
     * Called once from loadData with the launch room and again with refreshed data; it must
     * tolerate repeated calls, which is why the blur listener and description are guarded.
     */
    void bindRoom(KRoom r) {
        // poster
        ImageLoader.getInstance().displayImage(r.posterMiddle, posterView, imageOptions);
        // The blur listener is built on the first bind and reused, so each rebind only reloads the
        // big poster into blurView.
        if (this.blurListener == null) {
            this.blurListener = GaussBlurImageLoaderListener.getGaussBlurImageLoaderListener(10, 0.43F, true, this.blurView);
        }
        ImageLoader.getInstance().loadImage(r.posterBig, imageOptions, this.blurListener);
        roomNameText.setText(r.name);
        titleText.setText(r.name);

        // 仅在首次绑定或描述发生变化时更新描述
        if (infoPending || !StringUtils.equalsIgnoreBlank(lastDesc, r.desc)) {
            lastDesc = r.desc;
            telescopicGroup.unregisterLayoutListener();
            // A description of only whitespace hides the view instead of showing an empty line.
            if (StringUtils.isAllWhitespace(lastDesc)) {
                descText.setVisibility(View.GONE);
            } else {
                descText.setText(lastDesc);
                descText.setVisibility(View.VISIBLE);
            }
            telescopicGroup.registerLayoutListener();
        }
        // Both prefixes are three characters, two CJK characters and a space, so the spans from
        // index 3 tint only the number: a score of 125 gives "人气 125" with the span covering 3 to
        // 6.
        String score = String.format("人气 %d", r.score);
        String member = String.format("成员 %d", r.userCount);
        SpannableString ss = new SpannableString(score);
        ForegroundColorSpan subColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.white_70_transparency));
        ss.setSpan(subColorSpan, 3, score.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString memberSpan = new SpannableString(member);
        ForegroundColorSpan memberColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.white_70_transparency));
        memberSpan.setSpan(memberColorSpan, 3, member.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        scoreText.setText(ss);
        memberCountText.setText(memberSpan);

        infoPending = false;
    }

    /**
     * Gray placeholder options shared by the poster and the blurred backdrop loads.
     */
    private DisplayImageOptions imageOptions = CommonUtils.createDisplayOptionsSized(R.drawable.default_bg_gray, 400);

    @Override
    public void onClick(View v) {
        if (dataLoaded) {
            if (backButton == v) {
                finish();
            } else if (tabDynamic == v) {    //动态
                // Each branch logs its own analytics event before acting; the tab branches only
                // move the pager and leave tab selection to the page change listener.
                MobclickAgent.onEvent(IchangApplication.getInstance(), "K009");
                pager.setCurrentItem(0);
            } else if (tabRank == v) {    //听众排行榜
                MobclickAgent.onEvent(IchangApplication.getInstance(), "K0010");
                pager.setCurrentItem(1);
            } else if (tabMember == v) {    //房间成员
                MobclickAgent.onEvent(IchangApplication.getInstance(), "K0011");
                pager.setCurrentItem(2);
            } else if (posterView == v || descText == v) {
                // The room master opens the edit screen and free or limited members open the
                // read-only info screen; guests and "nologin" users get nothing.
                MobclickAgent.onEvent(IchangApplication.getInstance(), "K008");
                if (isRoomMaster()) {
                    KTVRoomEditActivity.launch(this, room);
                } else if (isJoinedRole()) {
                    KTVRoomInfoActivity.launch(room);
                }
            } else if (commentButton == v) {    //评论
                MobclickAgent.onEvent(IchangApplication.getInstance(), "K0013");
                // Logged-in users of any role can comment; the pager jumps to the dynamic page so
                // the new comment appears where it will be shown.
                if ("nologin".equals(role)) {
                    UserManager.getInstance().login();
                } else {    //其他 状态 都 可以 评论
                    if (this.currentPage != 0) {
                        pager.setCurrentItem(0);
                    }
                    // Clears any target set earlier through setReplyTarget so this button always
                    // posts a top-level comment.
                    this.replyDynamic = null;
                    this.showCommentDialog();
                }
            } else if (singButton == v) {
                MobclickAgent.onEvent(IchangApplication.getInstance(), "K0014");
                if ("nologin".equals(role)) {
                    UserManager.getInstance().login();
                } else if (KRoomMember.ROLE_LIMIT.equals(role)) {
                    if (authorityManager == null) {
                        authorityManager = new KRoomAuthorityManager();
                    }
                    authorityManager.enterToSing(room, new RoomDetailVerifyCallback(this));
                } else {
                    loadSongList();
                }
            } else if (inviteButton == v) {
                MobclickAgent.onEvent(IchangApplication.getInstance(), "K0015");
                if ("nologin".equals(role)) {
                    UserManager.getInstance().login();
                } else {
                    KTVRoomDetailInviteActivity.launch(this, room);
                }
            } else if (guestPanel == v) {
                if ("nologin".equals(role)) {
                    UserManager.getInstance().login();
                } else {
                    join(room);
                }
            }
        }
    }

    private ImageLoadingListener blurListener = null;

    protected void onResume() {
        // When the user logs in from a "nologin" prompt and returns here, the role is set to
        // "guest" and the server is asked whether the user already belongs to the room.
        super.onResume();
        if ("nologin".equals(role) && UserManager.getInstance().isLogin() && dataLoaded) {
            role = "guest";
            checkRoomMemberStatus();
        }
    }

    /**
     * Needs a logged-in user, because it reads the current user's token and id; shows a dialog
     * while the "kRoomIsJoin" request runs.
     */
    void checkRoomMemberStatus() {
        String kRoomId = room.kRoomId;
        showMessageDialog(null, true, null);
        String token = UserManager.getInstance().getCurUser().getToken();
        final int userId = UserManager.getInstance().getCurUser().getId();
        HttpRequest request = new HttpRequest("kRoomIsJoin");
        request.put("kRoomId", kRoomId);
        request.put("token", token);
        request.put("uid", userId);
        ApiClient.sendRequest(IchangApplication.getInstance().getApplicationContext(), request, new RoomMemberStatusCallback(this));
    }

    /**
     * Sends "kRoomJoin" with the current user's token and id; RoomDetailMemberCallback handles the
     * reply while the dialog is shown.
     */
    private void join(KRoom room) {
        showMessageDialog(null, true, null);
        String token = UserManager.getInstance().getCurUser().getToken();
        final int userId = UserManager.getInstance().getCurUser().getId();
        HttpRequest request = new HttpRequest("kRoomJoin");
        request.put("kRoomId", room.kRoomId);
        request.put("token", token);
        request.put("uid", userId);
        ApiClient.sendRequest(IchangApplication.getInstance().getApplicationContext(), request, new RoomDetailMemberCallback(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // For request codes 16 and 17, "kroomChanged" reloads the room detail and "memberUpdated"
        // marks all pages stale, reloads the current one at once and marks it loaded, so the other
        // pages reload only when selected.
        if (Activity.RESULT_OK == resultCode) {
            if (16 == requestCode || 17 == requestCode) {
                boolean isRoomChanged = data.getBooleanExtra("kroomChanged", false);
                boolean memberUpdated = data.getBooleanExtra("memberUpdated", false);
                if (isRoomChanged) {
                    loadRoomDetail(room.kRoomId);
                }
                if (memberUpdated) {
                    resetPageLoaded();
                    fragments[this.currentPage].handleResult(true, room);
                    pageLoaded[this.currentPage] = true;
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Asks for the first page of at most 10 songs of this room, with RoomDetailSongsCallback
     * handling the reply behind a dialog.
     */
    final void loadSongList() {
        KRoom room = this.room;
        this.showMessageDialog(null, true, null);
        final String kRoomId = room.kRoomId;
        HttpRequest request = new HttpRequest("kRoomSongList");
        request.put("kRoomId", kRoomId);
        request.put("page", 1);
        request.put("limit", 10);
        ApiClient.sendRequest(this.context, request, new RoomDetailSongsCallback(this));
    }

    /**
     * The dialog and its listener are created once and reused; a set reply target shows a "回复
     * name:" hint, and nothing happens while the activity is finishing.
     */
    public final void showCommentDialog() {
        if (!this.isFinishing()) {
            if (commentDialog == null) {
                if (commentListener == null) {
                    commentListener = new RoomDetailTextInputListener(this);
                }
                commentDialog = new FaceInputDialog(this, commentListener);
            }

            if (replyDynamic != null) {
                commentDialog.showWithHint(replyDynamic, "回复 " + replyDynamic.fromNickName + ":");
            } else {
                commentDialog.show();
            }
        }
    }

    /**
     * Call before showCommentDialog so the dialog opens as a reply; the comment button clears it
     * again.
     */
    public final void setReplyTarget(KRoomDynamic dyn) {
        this.replyDynamic = dyn;
    }

    /**
     * Calls release on the telescopic group, as onDestroy does, only when curr is the page
     * currently shown.
     */
    public final void refreshIfCurrent(int curr) {
        if (currentPage == curr) {
            telescopicGroup.release();
        }
    }

    /**
     * The title shows only at exactly 255; any lower value, such as 254, keeps it invisible while
     * the toolbar image fades.
     */
    final void setToolbarAlpha(int value) {
        if (255 == value) {
            titleText.setVisibility(View.VISIBLE);
        } else {
            titleText.setVisibility(View.INVISIBLE);
        }
        CommonUtils.setImageViewAlpha(toolbarImage, value);
        toolbarImage.invalidate();
    }

    /**
     * True only for a logged-in user whose id equals room.master; role is not consulted.
     */
    public final boolean isRoomMaster() {
        return UserManager.getInstance().isLogin()
                && UserManager.getInstance().getCurUser().getId().intValue() == room.master;
    }

    public final boolean isJoinedRole() {
        // ROLE_FREE and ROLE_LIMIT count as joined; "guest", "nologin" and anything else do not.
        return KRoomMember.ROLE_FREE.equals(role) || KRoomMember.ROLE_LIMIT.equals(role);
    }

    public final boolean isCurrentTabActive(int tab) {
        // Lets a page check that it is visible and that the room detail has loaded before it acts.
        return (this.currentPage == tab && this.dataLoaded);
    }

    /**
     * 获取当前房间对象
     */
    public final KRoom getRoom() {
        return this.room;
    }

    private void loadRoomDetail(String kRoomId) {
        // Shows a loading dialog while "kRoomDetail" runs; refreshRoomDetail sends the same
        // request without the dialog.
        this.showMessageDialog("加载中...", false, null);
        HttpRequest request = new HttpRequest("kRoomDetail");
        request.put("kRoomId", kRoomId);
        ApiClient.sendRequest(this.context, request, new RoomDetailLoadCallback(this));
    }

    // 发送评论
    public final void sendComment(String value) {
        final int userId = UserManager.getInstance().getCurUser().getId();
        // -1 is sent as the target for a top-level comment; a reply targets the author id of
        // replyDynamic.
        int toId = -1;
        if (this.replyDynamic != null) {    //回复评论
            toId = this.replyDynamic.from;
        }

        // While commentInProgress is true further calls send nothing, so repeated taps do not post
        // the same comment twice.
        if (!commentInProgress) {
            commentInProgress = true;
            final String token = UserManager.getInstance().getCurUser().getToken();
            HttpRequest request = new HttpRequest("kRoomComment");
            request.put("token", token);
            request.put("kRoomId", room.kRoomId);
            request.put("comment", value);
            request.put("from", userId);
            request.put("to", toId);
            ApiClient.sendRequest(this.context, request, new RoomDetailJoinCallback(this));
        }
    }

    /**
     * A forced refresh makes the dynamic page reload its first page; otherwise the page is handed
     * the current room.
     */
    public final void refreshDynamicList(boolean force) {
        if (force) {
            ((KTVRoomDetailDynamicFragment) fragments[0]).reloadFirstPage();
        } else {
            fragments[0].handleResult(true, room);
        }
    }

    boolean commentInProgress = false;

    /**
     * Starts all true so selecting a tab right after launch does not reload a page;
     * resetPageLoaded clears all three.
     */
    boolean[] pageLoaded = new boolean[]{true, true, true};

    private synchronized void resetPageLoaded() {
        pageLoaded[0] = false;
        pageLoaded[1] = false;
        pageLoaded[2] = false;
    }

    // 切换选中的标签，并在需要时刷新对应页面
    void selectTab(int index) {
        if (index == 0) {
            tabDynamic.setSelected(true);
            tabRank.setSelected(false);
            tabMember.setSelected(false);
        } else if (index == 1) {
            tabDynamic.setSelected(false);
            tabRank.setSelected(true);
            tabMember.setSelected(false);
        } else if (index == 2) {
            tabDynamic.setSelected(false);
            tabRank.setSelected(false);
            tabMember.setSelected(true);
        }
        // A stale page is handed the room once and marked loaded; an index outside 0 to 2 throws
        // on the array access.
        if (!pageLoaded[index]) {
            fragments[index].handleResult(true, room);
            pageLoaded[index] = true;
        }
        currentPage = index;
    }

    // 跟随页面滑动移动标签指示条
    void scrollTabIndicator(int position, int offsetPixels, int itemWidth) {
        // A zero item width is skipped; otherwise the content layout scrolls by the negative
        // offset, so position 1, width 360 and offset 90 give scrollTo(-450, 0).
        if (itemWidth != 0) {
            contentLayout.scrollTo(-(position * itemWidth + offsetPixels), 0);
        }
    }

    void openSongList(KRoomSongs songs) {
        // The room id stored under "recodeKRoomId" is removed again in onDestroy.
        PreferenceHelper.getInstance(this).putString("recodeKRoomId", room.kRoomId);
        KTVRoomSongListActivity.launch(room, songs);
    }

    // 不显示加载框地重新获取房间详情
    void refreshRoomDetail(String kRoomId) {
        // Same request as loadRoomDetail but with no dialog and RoomDetailRefreshCallback handling
        // the reply.
        HttpRequest request = new HttpRequest("kRoomDetail");
        request.put("kRoomId", kRoomId);
        ApiClient.sendRequest(this.context, request, new RoomDetailRefreshCallback(this));
    }

    void openSelectSong() {
        // Stores the room id under "recodeKRoomId" before opening song selection in mode 2.
        PreferenceHelper.getInstance(this).putString("recodeKRoomId", room.kRoomId);
        SelectSongActivity.startWithMode(this.context, 2);
    }

    void openRoomMain() {
        // Finishes any open main screen first so a single fresh one is launched.
        ActivityStack.getInstance().finishActivity(KTVRoomMainActivity.class);
        KTVRoomMainActivity.launch(this);
    }

    void initFragments() {
        // Fills only empty slots, so pages restored in restoreState are kept; room must be set,
        // because each new page is built from it.
        if (fragments == null) {
            fragments = new ScalableSubFragment[3];
        }
        if (fragments[0] == null) {
            fragments[0] = KTVRoomDetailDynamicFragment.newInstance(room.kRoomId);
        }
        if (fragments[1] == null) {
            fragments[1] = KTVRoomDetailRankFragment.newInstance(room.kRoomId);
        }
        if (fragments[2] == null) {
            fragments[2] = KTVRoomDetailMemberFragment.newInstance(room);
        }
    }

    void initPager() {
        pager.setAdapter(new RoomDetailPagerAdapter(this, getSupportFragmentManager()));
        // An offscreen limit of 2 keeps all three pages alive, and setting currentPage shows the
        // restored page instead of the first one.
        pager.setOffscreenPageLimit(2);
        pager.setCurrentItem(currentPage);
    }

    public final boolean handleErrorCode(int code) {
        // Codes 403, 406 and -509 each show a message dialog with its own listener and return
        // true; any other code returns false so the caller handles it.
        boolean handled = true;

        if (403 == code) {
            DialogHelper.showMessageDialog(null,
                    this.getResources().getString(R.string.ktv_room_detail_community_error_403),
                    new String[]{"确定"}, new RoomDetailReloadDialogListener(this), false, true, null);
        } else if (406 == code) {
            DialogHelper.showMessageDialog(null,
                    this.getResources().getString(R.string.ktv_room_detail_community_error_406),
                    new String[]{"确定"}, new RoomDetailRetryDialogListener(this), false, true, null);
        } else if (-509 == code) {
            DialogHelper.showMessageDialog(null,
                    this.getResources().getString(R.string.ktv_room_detail_community_error_509),
                    new String[]{"知道了"}, new RoomDetailRefreshDialogListener(this), false, true, null);
        } else {
            handled = false;
        }

        return handled;
    }
}
