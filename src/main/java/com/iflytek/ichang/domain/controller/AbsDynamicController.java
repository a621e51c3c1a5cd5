/*
 * Shared controller logic for feed-style "dynamic" items: a bottom menu that offers deleting one's
 * own item or reporting someone else's, launching detail and comment screens, and sending flowers.
 * The field mTargetDynamicInfo is the shared state. Opening a detail, comment or work screen, or
 * the flower dialog, sets it. callSend and the response callbacks read it, and the refresh methods
 * clear it. For flowers, showSendFlowerDialog stores the target and shows the dialog, the dialog
 * calls callSend, and callSend sends a work or a dynamic request whose response updates the cached
 * flower balance before calling sendFlowerSuccess. Subclasses supply the host activity, the
 * request code, the launch source, deletion and the success handling.
 */
package com.iflytek.ichang.domain.controller;

import android.app.Activity;
import android.app.Dialog;
import android.util.Pair;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.activity.BaseFragmentActivity;
import com.iflytek.ichang.activity.ReportListActivity;
import com.iflytek.ichang.activity.ReportTarget;
import com.iflytek.ichang.activity.WorksCommentActivity;
import com.iflytek.ichang.activity.main.HomeActivity;
import com.iflytek.ichang.activity.user.DynamicDetailActivity;
import com.iflytek.ichang.domain.PublicDynamicInfo;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.DialogUtils;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.utils.ItemClickCallback;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ichang.views.dialog.DialogCallback;
import com.iflytek.ichang.views.dialog.DialogHelper;
import com.iflytek.ichang.views.dialog.FlowerGiftDialog;
import com.iflytek.ichang.views.dialog.FlowerSendCallback;
import com.iflytek.ttk.chang.ApiUrls;
import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;
import com.iflytek.ttk.chang.R;

public abstract class AbsDynamicController implements IDynamicController, ItemClickCallback, FlowerSendCallback {
    /**
     * In-flight guard shared by both flower requests. It is set before a request is sent and
     * cleared only in the response callback's finally block, so a second send while one is pending
     * is silently dropped.
     */
    boolean               mIsSendingFlowers = false;

    /**
     * Created lazily on the first showSendFlowerDialog call and reused afterwards. It calls back
     * into callSend on this controller.
     */
    private FlowerGiftDialog mSendFlowerDialog;
    /**
     * The item the current or last user action targets. It stays set after a screen launches until
     * one of the refresh methods nulls it, and the flower callbacks read it when the response
     * arrives.
     */
    protected PublicDynamicInfo mTargetDynamicInfo;

    @Override
    public void showDynamicBottomMenu(PublicDynamicInfo publicDynamicInfo) {
        // A null item shows no menu. Without a login the ownership check is skipped, so the report
        // menu is shown.
        if (publicDynamicInfo != null) {
            int userid = -1;
            if (UserManager.getInstance().isLogin()) {
                User mine = UserManager.getMyUserInfo();
                userid = mine.getId();
                // The item belongs to the logged-in user, so only the delete entry is offered. The
                // pair's first value 0 tells onClickItem which menu was shown.
                if (publicDynamicInfo.uid == userid) {
                    DialogUtils.showListDialog(new String[] {"删除动态"}, "取消", this, new Pair<Integer, PublicDynamicInfo>(0, publicDynamicInfo));
                    return;
                }
            }
            // Everyone else's item, or any item when logged out, gets the report menu, tagged with
            // 1.
            DialogUtils.showListDialog(new String[] {"举报"}, "取消", this, new Pair<Integer, PublicDynamicInfo>(1, publicDynamicInfo));
        }
    }

    @Override
    public void showDeleteDynamicDialog(PublicDynamicInfo selected) {
        // The selected item travels to the callback as the dialog's object. Button index 0 is the
        // first label, "删除", so only that button deletes.
        DialogHelper.showMessageDialog("确认删除该动态？", "删除动态后，你的好友则无法看到该动态", new String[] { "删除", "取消", }, new DialogCallback() {
            @Override public void onCancelDialog(Dialog dialog, Object object) {
            }

            @Override public void onButtonClicked(Dialog dialog, int position, Object object) {
                if (position == 0 && object != null) {
                    PublicDynamicInfo selected = (PublicDynamicInfo)object;
                    deleteSelfDynamic(selected);
                }
            }
        }, true, true, selected);
    }

    @Override
    public void onClickItem(View v, int selectedResId, Object info) {
        // The info object is the Pair built in showDynamicBottomMenu. Its first value picks the
        // menu branch, and selectedResId is the index within that one-entry menu, so only 0 acts.
        if (null != info && (info instanceof Pair<?, ?>)) {
            // first: 0 = own dynamic menu (delete), 1 = other's dynamic menu (report)
            Pair<Integer, PublicDynamicInfo> locationInfo = (Pair<Integer, PublicDynamicInfo>)info;
            int flag = locationInfo.first;
            PublicDynamicInfo targetDynamic = locationInfo.second;
            if (targetDynamic != null) {
                switch (flag) {
                    case 0:
                        if (selectedResId == 0) {
                            // The analytics event is recorded only when the host activity is the
                            // home or the detail screen. Deletion itself always proceeds to the
                            // confirmation dialog.
                            if((getActivityContext() instanceof HomeActivity) || (getActivityContext() instanceof DynamicDetailActivity)){
                                MobclickAgent.onEvent(IchangApplication.getAppContext(), "DTSY_004");
                            }
                            showDeleteDynamicDialog(targetDynamic);
                        }
                        break;
                    case 1:
                        if (selectedResId == 0) {
                            if((getActivityContext() instanceof HomeActivity) || (getActivityContext() instanceof DynamicDetailActivity)){
                                MobclickAgent.onEvent(IchangApplication.getAppContext(), "DTSY_003");
                            }
                            reportDynamic(targetDynamic);
                        }
                        break;
                }
            }
        }
    }

    /**
     * A plain dynamic is reported by its own uuid as a dynamic. Any other kind is reported as a
     * work by the WorksInfo uuid, and nothing happens if the data is not a WorksInfo or its uuid
     * is blank.
     */
    private void reportDynamic(PublicDynamicInfo targetDynamic) {
        if (targetDynamic != null) {
            if (targetDynamic.isNormalDynamic()) {
                ReportListActivity.start(getActivityContext(), targetDynamic.uuid, ReportTarget.dynamic);
            } else {
                if (targetDynamic.getInfoData() != null && targetDynamic.getInfoData() instanceof WorksInfo) {
                    WorksInfo info = (WorksInfo)targetDynamic.getInfoData();
                    if (info != null && StringUtils.isNotBlank(info.uuid))
                        ReportListActivity.start(getActivityContext(), info.uuid, ReportTarget.works);
                }
            }
        }
    }

    @Override
    public void startDynamicDetailActivity(PublicDynamicInfo publicDynamicInfo) {
        // A position of -1 is passed when no list position applies.
        startDynamicDetailActivityForResult(publicDynamicInfo, -1);
    }

    @Override
    public void startDynamicDetailActivityForResult(PublicDynamicInfo publicDynamicInfo, int position) {
        // The target is recorded before the launch so that it is still available when the detail
        // screen returns, until refreshDynamicFromDynamicDetail clears it.
        mTargetDynamicInfo = publicDynamicInfo;
        DynamicDetailActivity.start(getStartActivitySourceContext(), publicDynamicInfo, position, getDynamicDetailRequestCode());
    }

    @Override
    public void showSendFlowerDialog(PublicDynamicInfo publicDynamicInfo) {
        if (mSendFlowerDialog == null) {
            mSendFlowerDialog = new FlowerGiftDialog(getActivityContext());
            mSendFlowerDialog.setSendCallback(this);
        }
        // Avoids calling show again on a dialog that is already visible. Repeated taps still
        // retarget it through the next line.
        if (!mSendFlowerDialog.isShowing()) {
            mSendFlowerDialog.show();
        }
        // This becomes the recipient that callSend reads when the user confirms in the dialog.
        mTargetDynamicInfo = publicDynamicInfo;
    }

    /**
     * Called on the UI thread after a successful flower request while the activity is not
     * finishing. It receives mTargetDynamicInfo as it is at response time, not as it was when the
     * request was sent.
     */
    protected abstract void sendFlowerSuccess(PublicDynamicInfo targetDynamicInfo, long flowerCount);

    @Override
    public void startWorkCommentActivity(PublicDynamicInfo publicDynamicInfo) {
        if (publicDynamicInfo != null) {
            // Only items whose data is a WorksInfo with a non-blank uuid open the comment screen.
            // Any other item does nothing and leaves the target unchanged.
            if (publicDynamicInfo.infoData != null && publicDynamicInfo.infoData instanceof WorksInfo) {
                WorksInfo info = (WorksInfo)publicDynamicInfo.infoData;
                if (StringUtils.isNotBlank(info.uuid)) {
                    mTargetDynamicInfo = publicDynamicInfo;
                    WorksCommentActivity.startComment(getStartActivitySourceContext(), 257, info.uuid, 1);
                }
            }
        }
    }

    /**
     * In this class each refresh method only drops the stored target, ending the link between the
     * returned screen and the item that launched it.
     */
    public void refreshDynamicFromWorkDetail(long stamp, long count) {
        mTargetDynamicInfo = null;
    }

    public void refreshDynamicFromWorkComment() {
        mTargetDynamicInfo = null;
    }

    public void refreshDynamicFromDynamicDetail(PublicDynamicInfo publicDynamicInfo) {
        mTargetDynamicInfo = null;
    }

    @Override
    public void callSend(long flowerCount) {
        // The dialog can confirm with no target recorded, for example after a refresh method
        // cleared it. The user then sees only the failure toast.
        if (mTargetDynamicInfo == null) {
            ToastUtil.showLongToast("送花失败,请稍后重试!");
        } else {
            if((getActivityContext() instanceof DynamicDetailActivity)){
                MobclickAgent.onEvent(IchangApplication.getAppContext(), "DTXQ_011");
            }
            if (UserManager.getInstance().isLogin()) {
                int userid = -1;
                User mine = UserManager.getMyUserInfo();
                userid = mine.getId();
                Object dataObj = mTargetDynamicInfo.getInfoData();
                // Non-plain items with data are cast to WorksInfo and sent as a work flower. The
                // dynamic's owner uid is copied onto the work so that the request's "to" field
                // names that owner.
                if (!mTargetDynamicInfo.isNormalDynamic() && dataObj != null) {
                    WorksInfo worksInfo = (WorksInfo)dataObj;
                    worksInfo.uid = mTargetDynamicInfo.uid;
                    sendFlowerToWork(userid, worksInfo, flowerCount);
                } else {
                    // The current cached balance is sent as totalCount together with the amount
                    // chosen.
                    sendFlowerToDynamic(userid, mTargetDynamicInfo, flowerCount, UserManager.getMyUserInfo().flower);
                }
            } else {
                // When logged out, only the login flow starts. The flower is not sent, and the
                // user has to confirm again after logging in.
                UserManager.getInstance().login();
            }
        }
    }

    private void sendFlowerToDynamic(final int userId, final PublicDynamicInfo dynamicInfo, final long count, long totalCount) {
        // While a request is pending the call returns without doing anything, so a second
        // confirmation is lost rather than queued.
        if (!mIsSendingFlowers) {
            mIsSendingFlowers = true;
            HttpRequest request = new HttpRequest(ApiUrls.dynamicFlowerApi);
            request.put("from", userId);
            request.put("to", dynamicInfo.uid);
            request.put("did", dynamicInfo.uuid);
            request.put("count", count);
            request.put("totalCount", totalCount);
            ApiClient.sendRequest(getActivityContext(), request, new HttpCallback() {
                @Override public void resultUI(VolleyError error, HttpResponse httpResponse) {
                    // The balance bookkeeping runs before the finishing check, so the cached user
                    // stays correct even if the screen closed while waiting.
                    try {
                        if (httpResponse.result.isSuccess()) {
                            MobclickAgent.onEvent(IchangApplication.getAppContext(), "QJTJ006");
                            if((getActivityContext() instanceof HomeActivity)){
                                MobclickAgent.onEvent(IchangApplication.getAppContext(), "DTSYPT_007");
                            }
                            // A flowerNum value from the server replaces the local balance.
                            // Otherwise the sent amount is subtracted locally: a balance of 10
                            // with 3 sent becomes 7.
                            String flowerCountStr = httpResponse.result.getBodyValue("flowerNum");
                            if (EmptyUtils.isNotEmpty(flowerCountStr)) {
                                UserManager.getMyUserInfo().flower = Integer.valueOf(flowerCountStr);
                            } else {
                                User user = UserManager.getMyUserInfo();
                                user.flower -= count;
                            }
                        } else if (httpResponse.result.status == 404) {
                            User user = UserManager.getMyUserInfo();
                            user.flower = 0;
                        }
                        // Returning here skips only the UI feedback. The finally block still
                        // clears the in-flight flag and records the send time.
                        if (getActivityContext().isFinishing()) {
                            return;
                        }
                        if (httpResponse.result.isSuccess()) {
                            MobclickAgent.onEvent(IchangApplication.getAppContext(), "T009");
                            sendFlowerSuccess(mTargetDynamicInfo, count);
                        } else if (httpResponse.result.status == -108) {
                            ToastUtil.showLongToast("今天你已经送过花了，明天再来吧!");
                        } else if (httpResponse.result.status == 404) {
                            ToastUtil.showLongToast("当前鲜花数量不足!");
                        } else {
                            ToastUtil.showLongToast("送花失败,请稍后重试!");
                        }
                    } catch (Exception e) {
                        LogUtils.logError("sendFlower", LogUtils.stackTraceToString(e));
                    } finally {
                        mIsSendingFlowers = false;
                        // The send time is stored on FlowerGiftDialog statically, so all dialog
                        // instances share it.
                        FlowerGiftDialog.setLastSendTime(System.currentTimeMillis());
                    }
                }
            });
        }
    }

    /**
     * Mirrors sendFlowerToDynamic but posts to the work flower endpoint, keyed by the work's uuid
     * as "mvid", and sends no totalCount. The response handling is the same apart from the
     * analytics event.
     */
    private void sendFlowerToWork(final int userId, final WorksInfo worksInfo, final long count) {
        if (!mIsSendingFlowers) {
            mIsSendingFlowers = true;
            HttpRequest request = new HttpRequest(ApiUrls.flowerApi);
            request.put("from", userId);
            request.put("to", worksInfo.uid);
            request.put("count", count);
            request.put("mvid", worksInfo.uuid);
            ApiClient.sendRequest(getActivityContext(), request, new HttpCallback() {
                @Override public void resultUI(VolleyError error, HttpResponse httpResponse) {
                    try {
                        if (httpResponse.result.isSuccess()) {
                            MobclickAgent.onEvent(IchangApplication.getAppContext(), "QJTJ006");
                            if((getActivityContext() instanceof HomeActivity) || (getActivityContext() instanceof DynamicDetailActivity)){
                                MobclickAgent.onEvent(IchangApplication.getAppContext(), "DTSYYP_004");
                            }
                            String flowerCountStr = httpResponse.result.getBodyValue("flowerNum");
                            if (EmptyUtils.isNotEmpty(flowerCountStr)) {
                                UserManager.getMyUserInfo().flower = Integer.valueOf(flowerCountStr);
                            } else {
                                User user = UserManager.getMyUserInfo();
                                user.flower -= count;
                            }
                        } else if (httpResponse.result.status == 404) {
                            User user = UserManager.getMyUserInfo();
                            user.flower = 0;
                        }
                        if (getActivityContext().isFinishing()) {
                            return;
                        }
                        if (httpResponse.result.isSuccess()) {
                            MobclickAgent.onEvent(IchangApplication.getAppContext(), "T009");
                            sendFlowerSuccess(mTargetDynamicInfo, count);
                        } else if (httpResponse.result.status == -108) {
                            ToastUtil.showLongToast("今天你已经送过花了，明天再来吧!");
                        } else if (httpResponse.result.status == 404) {
                            ToastUtil.showLongToast("当前鲜花数量不足!");
                        } else {
                            ToastUtil.showLongToast("送花失败,请稍后重试!");
                        }
                    } catch (Exception e) {
                        LogUtils.logError("sendFlower", LogUtils.stackTraceToString(e));
                    } finally {
                        mIsSendingFlowers = false;
                        FlowerGiftDialog.setLastSendTime(System.currentTimeMillis());
                    }
                }
            });
        }
    }

    /**
     * Built once on first request and then returned as the same instance.
     */
    private AdapterView.OnItemClickListener mDynamicItemClickListener;

    @Override
    public AdapterView.OnItemClickListener getOnDynamicItemClickListener() {
        if (mDynamicItemClickListener == null) {
            mDynamicItemClickListener = new AdapterView.OnItemClickListener() {
                @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Rows whose adapter item is not a PublicDynamicInfo are ignored.
                    Object data = parent.getItemAtPosition(position);
                    if (data != null && data instanceof PublicDynamicInfo) {
                        PublicDynamicInfo dynamicInfo = (PublicDynamicInfo)data;
                        Object infoData = dynamicInfo.getInfoData();
                        // Plain dynamics open the detail screen. Other kinds go to
                        // startWorkDetailActivity only when their data is a WorksInfo.
                        if (((PublicDynamicInfo)data).isNormalDynamic()){
                            if((getActivityContext() instanceof HomeActivity) || (getActivityContext() instanceof DynamicDetailActivity)){
                                MobclickAgent.onEvent(IchangApplication.getAppContext(), "DTSYPT_001");
                            }
                            startDynamicDetailActivityForResult((PublicDynamicInfo)data, -1);
                        }else{
                            if((getActivityContext() instanceof HomeActivity) || (getActivityContext() instanceof DynamicDetailActivity)){
                                MobclickAgent.onEvent(IchangApplication.getAppContext(), "DTSYYP_001");
                            }
                            if (infoData != null && infoData instanceof WorksInfo) {
                                startWorkDetailActivity((PublicDynamicInfo)data);
                            }
                        }
                    }
                }
            };
        }
        return mDynamicItemClickListener;
    }

    /**
     * Built on the first displaySendFlowerAnimation call and replayed on later calls. Its listener
     * keeps the popupLayout passed the first time.
     */
    private AnimationSet mFlowerAnimSet;
    public void displaySendFlowerAnimation(final View popupLayout, TextView giftNumberView, ImageView giftView, long giftNumber) {
        // If the host activity is gone, the popup is hidden instead of animated.
        if (getActivityContext() == null || getActivityContext().isFinishing()) {
            if (popupLayout != null) {
                popupLayout.clearAnimation();
                popupLayout.setVisibility(View.GONE);
            }
            return;
        }
        // The count is shown on every call, even when the cached animation is only replayed.
        giftNumberView.setText(giftNumber + "朵鲜花");
        if (mFlowerAnimSet != null) {
            popupLayout.clearAnimation();
            popupLayout.startAnimation(mFlowerAnimSet);
        } else {
            ((BaseFragmentActivity)getActivityContext()).loadBitmapIntoView(giftView, R.drawable.flower);
            // With false, each child animation keeps its own interpolator, so the scale
            // decelerates while the fade stays linear.
            mFlowerAnimSet = new AnimationSet(false);
            // The popup becomes visible when the animation starts and is hidden and cleared when
            // it ends, so no caller has to hide it.
            mFlowerAnimSet.setAnimationListener(new Animation.AnimationListener() {
                @Override public void onAnimationStart(Animation animation) {
                    popupLayout.setVisibility(View.VISIBLE);
                }

                @Override public void onAnimationRepeat(Animation animation) {
                }

                @Override public void onAnimationEnd(Animation animation) {
                    popupLayout.clearAnimation();
                    popupLayout.setVisibility(View.GONE);
                }
            });
            // Grows from 40% to full size around the view's centre. Running alongside the 2000 ms
            // fade from opaque to transparent, it is fully invisible exactly as the growth
            // finishes.
            ScaleAnimation zoominAnim = new ScaleAnimation(0.4f, 1.0f, 0.4f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, .5f, ScaleAnimation.RELATIVE_TO_SELF, .5f);
            zoominAnim.setDuration(2000);
            zoominAnim.setInterpolator(new DecelerateInterpolator());
            AlphaAnimation alphaAnim = new AlphaAnimation(1f, 0f);
            alphaAnim.setDuration(2000);
            mFlowerAnimSet.addAnimation(zoominAnim);
            mFlowerAnimSet.addAnimation(alphaAnim);

            // The first run clears any previous animation and makes the popup visible before
            // starting, matching what the listener does on later runs.
            popupLayout.clearAnimation();
            popupLayout.setVisibility(View.VISIBLE);
            popupLayout.startAnimation(mFlowerAnimSet);
        }
    }

    public void hideSendFlowerUI(View flowerView){
        // A null view is ignored. Otherwise the view is hidden at once, cutting off any running
        // animation.
        if (flowerView != null) {
            flowerView.clearAnimation();
            flowerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void startWorkDetailActivity(PublicDynamicInfo publicDynamicInfo) {
        if (publicDynamicInfo != null) {
            // In this class, opening a work detail only records the target, and only when the data
            // is a WorksInfo.
            if (publicDynamicInfo.infoData != null && publicDynamicInfo.infoData instanceof WorksInfo) {
                mTargetDynamicInfo = publicDynamicInfo;
            }
        }
    }

    /**
     * Request code passed to the detail screen launch so the subclass can recognise its result.
     */
    public abstract int getDynamicDetailRequestCode();

    /**
     * Launch source handed to the detail and comment screen start methods.
     */
    public abstract Object getStartActivitySourceContext();

    /**
     * Host activity used for dialogs, requests, analytics screen checks and the finishing checks.
     * The animation code also casts it to BaseFragmentActivity.
     */
    public abstract Activity getActivityContext();

    /**
     * Called only after the user confirms with the delete button in showDeleteDynamicDialog.
     */
    public abstract void deleteSelfDynamic(PublicDynamicInfo dynamicInfo);
}
