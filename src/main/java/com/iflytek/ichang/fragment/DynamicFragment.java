/*
 * Shows the signed-in user's feed of dynamics in a pull-to-refresh list, drawn by a
 * MultiTypeAdapter with one registered holder per layout. The dynamics list is shared by the
 * adapter and the DynamicController. The controller does the loading, upload tasks and flower
 * animation, and calls back into this fragment to update the footer, hint view, new-item tip and
 * badges. onResume picks between the not-logged-in state and an auto refresh plus global listener
 * registration, which onDestroy undoes. onPause sets the paused flag that makes tip hiding
 * immediate. Removal methods edit the shared list in place and then notify the adapter.
 */
package com.iflytek.ichang.fragment;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.activity.main.HomeActivity;
import com.iflytek.ichang.activity.user.PublishDynamicActivity;
import com.iflytek.ichang.adapter.MultiTypeAdapter;
import com.iflytek.ichang.domain.PhotoDynamic;
import com.iflytek.ichang.domain.PublicDynamicInfo;
import com.iflytek.ichang.domain.controller.DynamicController;
import com.iflytek.ichang.domain.controller.KRoomAuthorityManager;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.im.SoundPlayer;
import com.iflytek.ichang.listitem.JoinActivityDynamicHolder;
import com.iflytek.ichang.listitem.JoinGoldBattleDynamicHolder;
import com.iflytek.ichang.listitem.JoinKRoomItem;
import com.iflytek.ichang.listitem.PhotoGridItem;
import com.iflytek.ichang.listitem.PostedPhotosItem;
import com.iflytek.ichang.listitem.PublicOpusDynamicHolder;
import com.iflytek.ichang.listitem.PublicWorksDynamicHolder;
import com.iflytek.ichang.listitem.RecommendItemHolder;
import com.iflytek.ichang.listitem.SinglePhotoItem;
import com.iflytek.ichang.listitem.UploadTaskItem;
import com.iflytek.ichang.listitem.UploadingPhotoHolder;
import com.iflytek.ichang.listitem.WorksDescriptionItem;
import com.iflytek.ichang.listitem.WorksStatusItem;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.PreferenceHelper;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ichang.utils.ViewUtil;
import com.iflytek.ichang.views.ActionListener;
import com.iflytek.ichang.views.BaseHintView;
import com.iflytek.ichang.views.HintType;
import com.iflytek.ichang.views.ListFooterAdapterHelper;
import com.iflytek.ichang.views.LoadStatus;
import com.iflytek.ichang.views.ScrollDispatcher;
import com.iflytek.ichang.views.dialog.DialogHelper;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DynamicFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = DynamicFragment.class.getSimpleName();

    ListView listView;
    private PullToRefreshListView pullListView;
    private MultiTypeAdapter dynamicAdapter;

    private BaseHintView hintView;
    private View publishButton;
    TextView newDynamicTip;
    TextView publishTip;
    private ListFooterAdapterHelper loadController;
    private View flowerView;
    private TextView flowerCountText;
    private Animation newTipInAnimation;
    private Animation newTipOutAnimation;
    /**
     * Created lazily on the main looper by getMainHandler, so posts made through it always run on
     * the UI thread.
     */
    private Handler mainHandler;

    /** 动态列表数据 */
    private List<Object> dynamics = new ArrayList<Object>();
    /**
     * Created in initData; methods that may run before that check it for null.
     */
    DynamicController dynamicController;
    /**
     * Cleared at the start of onResume and set at the start of onPause; hideNewDynamicTip reads it
     * to decide whether to skip the exit animation.
     */
    private boolean paused = false;

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_dynamic;
    }

    @Override
    protected final void initViews() {
        pullListView = (PullToRefreshListView) findView(R.id.ptrLv);
        listView = pullListView.getRefreshableView();

        publishButton = findView(R.id.btn_i_publish_dynamic);
        hintView = (BaseHintView) findView(R.id.base_hint_view);

        newDynamicTip = (TextView) findView(R.id.tv_new_dynamic_count);

        flowerView = findView(R.id.container_flower);
        flowerCountText = (TextView) findView(R.id.tv_flower_count);
        publishTip = (TextView) findView(R.id.tv_publish_tip);
    }

    @Override
    protected final void initData() {
        publishTip.setVisibility(View.GONE);
        // The adapter and the controller receive the same list object, so a change made by either
        // is seen by both once notifyDataSetChanged runs.
        dynamicAdapter = new MultiTypeAdapter(getHostActivity().getApplicationContext(), dynamics);
        // The controller is built before type registration because most of the registrations below
        // take it as an argument.
        dynamicController = new DynamicController(this, dynamicAdapter, dynamics);
        dynamicAdapter.registerTypeAt(R.layout.user_recommend_item, RecommendItemHolder.class);
        // The upload rows are registered with this fragment as the extra argument; the feed rows
        // after them get the controller and 0 instead.
        dynamicAdapter.registerTypeAt(R.layout.item_works_upload, UploadTaskItem.class, this);
        dynamicAdapter.registerTypeAt(R.layout.listitem_uploading_photo, UploadingPhotoHolder.class, this);

        dynamicAdapter.registerTypeAt(R.layout.dynamic_item_common, PublicOpusDynamicHolder.class, dynamicController, 0);
        dynamicAdapter.registerTypeAt(R.layout.dynamic_item_picture, SinglePhotoItem.class, dynamicController, 0);
        dynamicAdapter.registerTypeAt(R.layout.dynamic_item_pictures, PhotoGridItem.class, dynamicController, 0);
        dynamicAdapter.registerTypeAt(R.layout.list_item_dynamic_recommend_work, WorksDescriptionItem.class, dynamicController, 0);
        dynamicAdapter.registerTypeAt(R.layout.list_item_dynamic_gold_battle, JoinGoldBattleDynamicHolder.class, dynamicController, 0);
        dynamicAdapter.registerTypeAt(R.layout.list_item_dynamic_join_kroom, JoinKRoomItem.class, dynamicController, 0, new KRoomAuthorityManager());
        dynamicAdapter.registerTypeAt(R.layout.list_item_dynamic_join_activity, JoinActivityDynamicHolder.class, dynamicController, 0);
        dynamicAdapter.registerTypeAt(R.layout.list_item_dynamic_set_ring, WorksStatusItem.class, dynamicController, 0);
        dynamicAdapter.registerTypeAt(R.layout.list_item_dynamic_chorus, PublicWorksDynamicHolder.class, dynamicController, 0);
        dynamicAdapter.registerTypeAt(R.layout.dynamic_item_my, PostedPhotosItem.class, dynamicController, 0);

        // The footer's load-more callback and retry click come from listener fields declared
        // further down, which are built when the fragment object is constructed.
        loadController = new ScrollDispatcher(loadStateListener).createListViewHelper(listView, dynamicAdapter);
        loadController.setFooterClickListener(loadMoreClickListener);
        listView.setAdapter(dynamicAdapter);
        // Row clicks are handled by the controller's listener, not by this fragment.
        listView.setOnItemClickListener(dynamicController.getOnDynamicItemClickListener());
    }

    @Override
    protected final void initListeners() {
        pullListView.setOnRefreshListener(refreshListener);
        hintView.bindStateListener(HintType.NO_NETWORK, networkRetryListener);
        hintView.bindStateListener(HintType.NOT_LOGIN_DYNAMIC, loginClickListener);
        hintView.bindStateListener(HintType.NO_DYNAMICS, emptyClickListener);

        publishButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The analytics event is recorded before the login check, so taps from logged-out users
        // are counted too.
        if (v == publishButton) {
            MobclickAgent.onEvent(IchangApplication.getAppContext(), "FBDT_001");
            if (UserManager.getInstance().isLogin()) {
                PublishDynamicActivity.start(getParentFragment());
            } else {
                UserManager.getInstance().login();
            }
        }
    }

    @Override
    public void onResume() {
        // Cleared before anything else, so the steps that follow in this method do not take the
        // paused path.
        paused = false;
        super.onResume();
        // Logged-out users get an emptied list and the login hint. Otherwise the hint is hidden,
        // and the controller refreshes and registers global listeners, which onDestroy
        // unregisters.
        if (!UserManager.getInstance().isLogin()) {
            showNotLoginState();
        } else {
            hintView.showState(HintType.GONE);
            if (dynamicController != null) {
                dynamicController.autoRefreshDynamicList();
                dynamicController.registerGlobalListeners();
            }
        }

        // The flag is written before the tip is shown, so the bubble appears only on the first
        // resume that finds the flag unset.
        if (!PreferenceHelper.getInstance().getBoolean("publish_dynamic_tip_is_shown", false)) {
            PreferenceHelper.getInstance().putBoolean("publish_dynamic_tip_is_shown", true);
            ViewUtil.setBubbleBackground(publishTip, publishButton);
            publishTip.setVisibility(View.VISIBLE);
            Animation shackAnim = AnimationUtils.loadAnimation(getAppContext(), R.anim.shake_anim_for_view);
            publishTip.startAnimation(shackAnim);
            // A Handler created here binds to the calling thread's looper, which for onResume is
            // the main thread; the runnable fires 3000 ms later.
            new Handler().postDelayed(new DynamicHideRunnable(this), 3000);
        }
    }

    /**
     * Blank or null ids are ignored.
     */
    public final void deleteDynamicByWorksId(String worksId) {
        if (dynamicController != null && StringUtils.isNotBlank(worksId)) {
            dynamicController.deleteDynamicByWorksId(worksId);
        }
    }

    @Override
    public void onPause() {
        // Set before hideNewDynamicTip runs, so the tip is set GONE at once instead of animating
        // out.
        paused = true;
        if (flowerView != null) {
            dynamicController.hideSendFlowerUI(flowerView);
        }
        hideNewDynamicTip();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // dynamicController is null when initData never ran, so there is nothing to unregister.
        if (dynamicController != null) {
            dynamicController.unregisterGlobalListeners();
        }
        super.onDestroy();
    }

    private Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /**
     * Settles one page request. A result flagged isNotData is treated as the end of the data: the
     * footer is told nothing more came, and the empty hint shows only for page 1 with no items.
     * Otherwise the footer shows an error. With no network or a VolleyError, page 1 on an empty
     * list shows the no-network hint: page 1 with 0 items while offline gives NO_NETWORK, while
     * page 3 keeps the list and hides the hint. Any other failure shows a toast.
     */
    public final void onDynamicsResult(int page, VolleyError error, HttpResponse response) {
        // The pull gesture is ended first, whatever the outcome.
        stopRefresh();
        if (response.result.isNotData()) {
            loadController.onDataLoaded(false, page, dynamics.size(), null);
            if (1 == page && dynamics.isEmpty()) {
                hintView.showState(HintType.NO_DYNAMICS);
            } else {
                hintView.showState(HintType.GONE);
            }
        } else {
            if (!NetworkUtils.isNetworkConnected(getHostActivity()) || error != null) {
                loadController.setState(LoadStatus.error);
                if (1 == page && dynamics.isEmpty()) {
                    hintView.showState(HintType.NO_NETWORK);
                } else {
                    hintView.showState(HintType.GONE);
                }
            } else {
                loadController.setState(LoadStatus.error);
                ToastUtil.showShortToast(R.string.tip_request_failed);
                hintView.showState(HintType.GONE);
            }
        }
    }

    public final void stopRefresh() {
        if (pullListView != null) {
            pullListView.onRefreshComplete();
        }
    }

    public final void showLoadMore() {
        // Does nothing while a load is already running, so the footer state is not reset in the
        // middle of a request.
        if (loadController != null && !loadController.isLoading()) {
            hintView.showState(HintType.GONE);
            loadController.setState(LoadStatus.load);
        }
    }

    /**
     * Reports a page as having data, passing dataSize on as the item count for the footer helper.
     */
    public final void showLoadMoreProgress(int page, int dataSize) {
        if (loadController != null) {
            loadController.onDataLoaded(true, page, dataSize, null);
        }
    }

    /**
     * 有新的动态时，显示新动态条数
     */
    public final void showNewDynamicCount(final int newDynamics) {
        // newDynamicTip is still null before initViews has run.
        if (this.newDynamicTip == null) {
            return;
        }
        if (newDynamics > 0) {
            this.newDynamicTip.setText(String.format(CommonUtils.getStringRes(R.string.tips_new_dynamic), newDynamics));
            // Any running in or out animation is stopped before the new one starts, so repeated
            // counts do not stack animations.
            if (this.newDynamicTip.getAnimation() != null) {
                this.newDynamicTip.getAnimation().cancel();
            }
            this.newDynamicTip.clearAnimation();
            this.newDynamicTip.setVisibility(View.VISIBLE);
            if (newTipInAnimation == null) {
                newTipInAnimation = AnimationUtils.loadAnimation(getHostActivity().getApplicationContext(), R.anim.translate_in_from_top);
                newTipInAnimation.setAnimationListener(new DynamicTipInAnimationListener(this));
            }
            this.newDynamicTip.startAnimation(newTipInAnimation);
            SoundPlayer.getInstance().playSound(100);
            // The count is cleared as soon as it is shown. This resets the controller's cached
            // count and both badges.
            clearNewDynamicCount();
            // Scheduled on the main looper 3000 ms after the tip appears.
            getMainHandler().postDelayed(new DynamicFinishCheckRunnable(this), 3000);
        } else {
            hideNewDynamicTip();
        }
    }

    public final void hideNewDynamicTip() {
        if (this.newDynamicTip == null) {
            return;
        }
        if (this.newDynamicTip.getAnimation() != null) {
            this.newDynamicTip.getAnimation().cancel();
        }
        this.newDynamicTip.clearAnimation();
        // While paused, the tip is set GONE with no animation. Only a visible tip on an active
        // fragment animates out.
        if (paused) {
            this.newDynamicTip.setVisibility(View.GONE);
            return;
        }
        if (this.newDynamicTip.getVisibility() == View.VISIBLE) {
            if (newTipOutAnimation == null) {
                newTipOutAnimation = AnimationUtils.loadAnimation(getHostActivity().getApplicationContext(), R.anim.translate_out_from_top);
                newTipOutAnimation.setAnimationListener(new DynamicTipOutAnimationListener(this));
            }
            this.newDynamicTip.startAnimation(newTipOutAnimation);
        }
    }

    /**
     * Zeroes the controller's cached count, then clears the badges on the parent fragment and the
     * activity. The casts require this fragment to sit under a MainHomeTabFragment inside a
     * HomeActivity; otherwise a ClassCastException is thrown.
     */
    public final void clearNewDynamicCount() {
        if (dynamicController != null) {
            dynamicController.refreshCachedNewDynamicCount(0);
        }
        // 更新主界面动态未读标记
        ((MainHomeTabFragment)getParentFragment()).hideNewDynamicsBadge();
        ((HomeActivity)getActivity()).clearDynamicsBadge();
    }

    /**
     * Drops every loaded item, so a later login starts from an empty list.
     */
    public final void showNotLoginState() {
        dynamics.clear();
        dynamicAdapter.notifyDataSetChanged();
        hintView.showState(HintType.NOT_LOGIN_DYNAMIC);
    }

    /**
     * The adapter is notified first, so the list and the hint reflect the same contents.
     */
    public final void refreshEmptyState() {
        dynamicAdapter.notifyDataSetChanged();

        if (EmptyUtils.isEmpty(dynamics)) {
            hintView.showState(HintType.NO_DYNAMICS);
        } else {
            hintView.showState(HintType.GONE);
        }
    }

    public final void addPublishedDynamic(PublicDynamicInfo publicDynamicInfo) {
        if (dynamicController != null) {
            dynamicController.addPublishDynamicItem(publicDynamicInfo);
        }
    }

    /**
     * delayTime is passed to the controller unchanged, with false as its first argument.
     */
    public final void requestLatestDynamics(int delayTime) {
        if (dynamicController != null) {
            dynamicController.requestLatestDynamics(false, delayTime);
        }
    }

    public final void scheduleUiTask() {
        getMainHandler().post(new DynamicScrollTopRunnable(this));
    }

    /**
     * Queues r on the main-looper handler to run without delay.
     */
    public final void runOnUiThreadDelayed(Runnable r) {
        long delayMillis = -1L;
        if (delayMillis > 0) {
            getMainHandler().postDelayed(r, delayMillis);
        } else {
            getMainHandler().post(r);
        }
    }

    public final boolean isPaused() {
        return paused;
    }

    /**
     * Shows a one-button message dialog built from the black_user_remind string, with no listener
     * attached.
     */
    public final void showKnownDialog() {
        String[] strArr = new String[1];
        strArr[0] = "知道了";
        DialogHelper.showMessageDialog(null, getResources().getString(R.string.black_user_remind), strArr, null,
                false, true, null);
    }

    /**
     * These field initializers run at construction, before initData and initListeners read the
     * listeners.
     */
    private View.OnClickListener loadMoreClickListener = new DynamicRetryClickListener(this);

    private ActionListener loadStateListener = new DynamicLoadMoreListener(this);

    private DynamicRefreshListener refreshListener = new DynamicRefreshListener(this);

    private View.OnClickListener networkRetryListener = new DynamicReloadClickListener(this);

    private View.OnClickListener loginClickListener = new DynamicLoginClickListener(this);

    private View.OnClickListener emptyClickListener = new DynamicRecommendClickListener(this);

    /**
     * objectId is passed as the dialog's last argument, together with a DynamicDialogListener
     * bound to this fragment.
     */
    public final void showCancelUploadDialog(String objectId) {
        DialogHelper.showMessageDialog(
				"取消上传",
				"取消上传后，歌曲将保持到本地录音",
				new String[] { "取消", "确认" },
				new DynamicDialogListener(this),
				false,
				true,
				objectId);
    }

    /**
     * Removes the upload task through the controller, then removes every list entry that is a
     * PhotoDynamic with the same dynamicId, so duplicates are removed as well. Each PhotoDynamic
     * in the list needs a non-null dynamicId, because that is the one dereferenced. The empty
     * state is refreshed only if something was removed.
     */
    public final void removePhotoDynamic(PhotoDynamic photoDynamic) {
    	if (photoDynamic != null) {
    		if (dynamicController != null) {
                dynamicController.deletePhotoDynamicUploadTask(photoDynamic);
            }
    		boolean hasChanged = false;
    		// Iterator.remove is used because removing from the list inside a for-each loop would
    		// throw ConcurrentModificationException.
    		Iterator<Object> iterator = dynamics.iterator();
    		while (iterator.hasNext()) {
	    		Object item = iterator.next();
    			if (item instanceof PhotoDynamic && ((PhotoDynamic) item).dynamicId.equals(photoDynamic.dynamicId)) {
					iterator.remove();
					hasChanged = true;
    			}
    		}
            if (hasChanged) {
            	refreshEmptyState();
            }
		}
    }

    /**
     * Matches PublicDynamicInfo entries by uuid; a null info or a blank uuid removes nothing. If a
     * removal leaves the list empty, the controller is asked for the latest dynamics with -1 as
     * the delay, instead of this method showing the empty hint.
     */
    public final void removePublicDynamic(PublicDynamicInfo info) {
        if (info == null || StringUtils.isAllWhitespace(info.uuid)) {
            return;
        }
        Iterator<Object> iterator = dynamics.iterator();
        boolean hasChanged = false;
        while (iterator.hasNext()) {
            Object item = iterator.next();
            if (item != null) {
                if ((item instanceof PublicDynamicInfo) && info.uuid.equals(((PublicDynamicInfo) item).uuid)) {
                    iterator.remove();
                    hasChanged = true;
                }
            }
        }
        if (hasChanged) {
            dynamicAdapter.notifyDataSetChanged();
            if (EmptyUtils.isEmpty(dynamics) && dynamicController != null) {
                dynamicController.requestLatestDynamics(false, -1);
            }
        }
    }

	/**
	 * The gold flower image view is looked up on every call; flowerView and flowerCountText come
	 * from initViews.
	 */
	public final void playFlowerAnimation(long flowerCount) {
        if (dynamicController != null) {
            dynamicController.displaySendFlowerAnimation(this.flowerView,
                    this.flowerCountText,
                    (ImageView) findView(R.id.iv_gold_flower),
                    flowerCount);
        }
	}

	/**
	 * This refresh method and the two after it forward to the controller only once it exists.
	 */
	public final void refreshFromWorkComment() {
		if (dynamicController != null) {
			dynamicController.refreshDynamicFromWorkComment();
		}
	}

	/**
	 * A null dynamicInfo is ignored.
	 */
	public final void refreshFromDynamicDetail(PublicDynamicInfo dynamicInfo) {
		if (dynamicInfo != null && dynamicController != null) {
            dynamicController.refreshDynamicFromDynamicDetail(dynamicInfo);
		}
	}

	public final void refreshFromWorkDetail(long worksuuid, long toUserId) {
		if (dynamicController != null) {
            dynamicController.refreshDynamicFromWorkDetail(worksuuid, toUserId);
		}
	}
}
