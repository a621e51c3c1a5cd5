/*
 * Gates entry into a karaoke room (KRoom) and chorus singing behind a membership check and, for
 * private rooms, a six-character password. The public enterRoom overloads store the request code,
 * optional fragment and dialog callback, then call requestKRoomAddInStatus when logged in. The
 * server's answer decides what happens next: launch KTVRoomDetailActivity with a role, show a
 * password dialog, or show an error. The dialog handler from getPasswordCallback sends an MD5 of
 * the password through requestAuthKRoomPasswrd; on success it either launches the room or fires
 * IVerifyCallback, depending on mType. The fields hold only the latest request's state, so each
 * new call overwrites the last. A shared waiting dialog lets Back mark the room id as cancelled,
 * and the pending response is then ignored.
 */
package com.iflytek.ichang.domain.controller;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.activity.ActivityStack;
import com.iflytek.ichang.activity.KTVRoomDetailActivity;
import com.iflytek.ichang.activity.KTVRoomMainActivity;
import com.iflytek.ichang.activity.user.UserChatActivity;
import com.iflytek.ichang.domain.InviteKroomInfo;
import com.iflytek.ichang.domain.KRoom;
import com.iflytek.ichang.domain.KRoomMember;
import com.iflytek.ichang.domain.im.ImUserInfo;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.DeviceUtil;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ichang.views.dialog.DialogCallback;
import com.iflytek.ichang.views.dialog.DialogHelper;
import com.iflytek.ichang.views.dialog.OnClickItemCallback;
import com.iflytek.ichang.views.dialog.RoomPasswordDialogs;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;

import java.util.HashMap;
import java.util.Map;

public class KRoomAuthorityManager {
    /**
     * Fired only from requestAuthKRoomPasswrd, after a successful password check while mType is
     * not VERIFY_TYPE_ROOM, which in practice means a check started by enterToSing.
     */
    public interface IVerifyCallback {
        void onVerifySuccess();
    }

    /** 进入房间的校验 */
    private final static int VERIFY_TYPE_ROOM = 1;
    /** 跟唱的校验 */
    private final static int VERIFY_TYPE_SING = 2;
    /**
     * Keys shared by both the membership request and the password request.
     */
    private final static String PARAM_KROOMID = "kRoomId";
    private final static String PARAM_TOKEN = "token";
    private final static String PARAM_UID = "uid";
    private final static String PARAM_PASSWORD = "password";

    /** 请求码，-1 表示不需要返回结果 */
    private int mCurRequestCode = -1;

    /**
     * Passed as the button callback to the error dialogs in requestKRoomAddInStatus; the
     * InviteKroomInfo overload resets it to null, and the two-argument KRoom overload passes null.
     */
    DialogCallback mDialogCallback = null;
    /**
     * Set by each entry point. It picks the contact-owner message in the password dialog and
     * decides whether a password success launches the room or fires mCallback.
     */
    int mType;
    IVerifyCallback mCallback;
    /**
     * Cancellation flag per room id. Every entry point sets it to false, and Back on the waiting
     * dialog sets it to true. Both response handlers return early when it is true.
     */
    Map<String, Boolean> mIsCancelleds = new HashMap<String, Boolean>();

    /**
     * Assigned only by the fragment overload of enterRoom. When non-null and a request code is
     * set, the room is launched through this fragment so the result goes back to it.
     */
    private Fragment mRequestFragment;

    /**
     * 进入房间
     */
    public void enterRoom(KRoom room) {
        // A request code of -1 means the room is launched without waiting for a result.
        this.enterRoom(room, -1);
    }

    /**
     * 进入房间
     */
    public void enterRoom(InviteKroomInfo room) {
        this.enterRoom(room, -1);
    }

    /**
     * Copies the invite fields into a new KRoom so the shared membership check can run. When the
     * user is not logged in, this overload does nothing: no login prompt and no "nologin" entry.
     */
    public void enterRoom(InviteKroomInfo inviteKRoom, int requestCode) {
        mIsCancelleds.put(inviteKRoom.kroomId, false);
        mCurRequestCode = requestCode;

        mDialogCallback = null;
        this.mType = VERIFY_TYPE_ROOM;

        KRoom room = new KRoom();
        room.name = inviteKRoom.kroomName;
        room.kRoomId = inviteKRoom.kroomId;
        room.posterMiddle = inviteKRoom.kroomIcon;
        room.name = inviteKRoom.kroomName;
        room.master = inviteKRoom.master;
        room.masterName = inviteKRoom.masterName;
        room.desc = inviteKRoom.desc;
        room.userCount = inviteKRoom.userCount;
        room.score = inviteKRoom.score;
        room.role = inviteKRoom.role;

        if (UserManager.getInstance().isLogin()) {
            this.requestKRoomAddInStatus(room);
        }
    }

    /**
     * 进入房间
     */
    public void enterRoom(KRoom room, int requestCode) {
        this.enterRoom(room, requestCode, null);
    }

    /**
     * 进入房间
     */
    public void enterRoom(KRoom room, int requestCode, DialogCallback callback) {
        // The flag is cleared first so that an earlier Back press on the same room cannot suppress
        // this response.
        mIsCancelleds.put(room.kRoomId, false);
        mCurRequestCode = requestCode;

        this.mDialogCallback = callback;
        this.mType = VERIFY_TYPE_ROOM;
        if (UserManager.getInstance().isLogin()) {
            this.requestKRoomAddInStatus(room);
        } else {
            // Without login, a private room asks the user to log in. Any other room opens at once
            // with role "nologin", skipping the server check.
            if ("private_role".equals(room.role)) {
                ToastUtil.showShortToast(R.string.no_auth);
                UserManager.getInstance().login();
            } else {
                this.enterRoom(room, "nologin");
            }
        }
    }

    /**
     * 进入房间
     */
    public void enterRoom(Fragment fragment, KRoom room, int requestCode, DialogCallback callback) {
        // Same flow as the overload above, but it stores the fragment so the result-returning
        // launch in the private enterRoom goes through it.
        mRequestFragment = fragment;
        mIsCancelleds.put(room.kRoomId, false);
        mCurRequestCode = requestCode;

        this.mDialogCallback = callback;
        this.mType = VERIFY_TYPE_ROOM;

        if (UserManager.getInstance().isLogin()) {
            this.requestKRoomAddInStatus(room);
        } else {
            if ("private_role".equals(room.role)) {
                ToastUtil.showShortToast(R.string.no_auth);
                UserManager.getInstance().login();
            } else {
                this.enterRoom(room, "nologin");
            }
        }
    }

    /**
     * 进入房间
     */
    private void enterRoom(KRoom room, String role) {
        // With the default -1 the room is launched plainly. Any other code uses a result launch
        // from the stored fragment if there is one, otherwise from the activity path. Example:
        // enterRoom(room) passes -1, so this reaches KTVRoomDetailActivity.launch(room, role).
        if (-1 != mCurRequestCode) {
            if (mRequestFragment == null) {
                KTVRoomDetailActivity.launchForResult(room, role, mCurRequestCode);
            } else {
                KTVRoomDetailActivity.launchFromFragment(mRequestFragment, room, role, mCurRequestCode);
            }
        } else {
            KTVRoomDetailActivity.launch(room, role);
        }
    }

    /**
     * 跟唱时的进入房间
     */
    public void enterToSing(KRoom room, IVerifyCallback callBack) {
        // Unlike the room paths, this skips the membership request and leaves mCurRequestCode
        // untouched. It goes straight to the chorus password dialog, and does nothing when the
        // user is not logged in.
        mIsCancelleds.put(room.kRoomId, false);
        this.mType = VERIFY_TYPE_SING;

        this.mCallback = callBack;
        if (UserManager.getInstance().isLogin()) {
            RoomPasswordDialogs.showChorusDialog(this.getPasswordCallback(room));
        }
    }

    /**
     * Handles the password dialog buttons: position 0 confirms the entered text, position 1
     * contacts the room owner. False is returned only when the entered text is rejected.
     */
    final OnClickItemCallback getPasswordCallback(final KRoom room) {
        return new OnClickItemCallback() {
            @Override
            public boolean onClickItem(View v, int position, String text) {
                if (position == 0) {
                    // 点击确认按钮
                    if (StringUtils.isAllWhitespace(text)) {
                        ToastUtil.showShortToast(R.string.password_cannot_none);
                        return false;
                    } else {
                        // Whitespace-only text was already rejected above, so here only the length
                        // matters. Example: "12345" has length 5 and gets the length toast, so
                        // only exactly six characters are sent.
                        if (text.length() != 6) {
                            ToastUtil.showShortToast(R.string.enter_password_length_error);
                            return false;
                        }
                        requestAuthKRoomPasswrd(room, text);
                    }
                } else if (1 == position) {
                    // The message is built from the room name and chosen by mType. It stays null
                    // if mType is neither of the two constants.
                    String msg = null;
                    if (VERIFY_TYPE_ROOM == mType) {
                        msg = String.format(CommonUtils.getStringRes(R.string.contact_owner_join_room), room.name);
                    } else if (VERIFY_TYPE_SING == mType) {
                        msg = String.format(CommonUtils.getStringRes(R.string.contact_owner_chorus), room.name);
                    }
                    // If the top activity is already a chat with the room's master, the message is
                    // sent into that chat. Otherwise a new chat with the master is opened,
                    // prefilled with the message.
                    Activity curActivity = ActivityStack.getInstance().peekTopActivity();
                    if (curActivity instanceof UserChatActivity) {
                        ImUserInfo peerInfo = ((UserChatActivity) curActivity).getPeerInfo();
                        if (room.master == peerInfo.userid) {
                            ((UserChatActivity) curActivity).onSendText(msg);
                        } else {
                            UserChatActivity.start(curActivity, msg, new ImUserInfo(room.master, room.masterPosterSmall, room.masterName));
                        }
                    } else {
                        UserChatActivity.start(curActivity, msg, new ImUserInfo(room.master, room.masterPosterSmall, room.masterName));
                    }
                }
                // Every other case, including a confirmed password that has been sent, returns
                // true.
                return true;
            }
        };

    }

    /**
     * 请求用户包间的状态
     * 
     * @param room
     */
    private void requestKRoomAddInStatus(final KRoom room) {
        // The room id is handed to the waiting dialog so Back can mark this room's response as
        // cancelled.
        this.showWaitingDialog(room.kRoomId);

        String token = UserManager.getInstance().getCurUser().getToken();
        int uid = UserManager.getInstance().getCurUser().getId();
        HttpRequest request = new HttpRequest("kRoomIsJoin");
        request.put(PARAM_KROOMID, room.kRoomId);
        request.put(PARAM_TOKEN, token);
        request.put(PARAM_UID, uid);

        // The application context is used so the callback does not depend on the activity that
        // started the request.
        final Context context = IchangApplication.getInstance().getApplicationContext();

        ApiClient.sendRequest(context, request, new HttpCallback() {

            @Override
            public void resultUI(VolleyError error, HttpResponse response) {
                // The dialog is dismissed before the cancellation check, so it closes even when
                // the response is then ignored.
                dismissWaitingDialog();
                if (mIsCancelleds.get(room.kRoomId)) {
                    return;
                }
                // A status of 200 is read by member status. ACTIVE enters with the member's role.
                // QUIT asks private rooms for a password and enters others as "guest". DEL shows
                // the join-failed dialog and refreshes the room list.
                if (200 == response.result.status) {
                    KRoomMember kRoomMember = response.result.getBody(KRoomMember.class);
                    if (KRoomMember.STATUS_ACTIVE.equals(kRoomMember.status)) {
                        enterRoom(room, kRoomMember.role);
                    } else if (KRoomMember.STATUS_QUIT.equals(kRoomMember.status)) {
                        if ("private_role".equals(room.role)) {
                            RoomPasswordDialogs.showJoinRoomDialog(getPasswordCallback(room));
                        } else {
                            enterRoom(room, "guest");
                        }
                    } else if (KRoomMember.STATUS_DEL.equals(kRoomMember.status)) {
                        DialogHelper.showMessageDialog(null, context.getResources().getString(R.string.kroom_joined_failed), new String[] { "\u786e\u5b9a" }, mDialogCallback,
                                false, true, null);

                        /** 刷新我的包间列表 */
                        KTVRoomMainActivity.broadcastRefreshMyRoom();
                    }
                } else if (403 == response.result.status) {
                    // A 403 is handled like a deleted membership: the same failure dialog and a
                    // refresh of the room list.
                    DialogHelper.showMessageDialog(null, context.getResources().getString(R.string.kroom_joined_failed), new String[] { "\u786e\u5b9a" }, mDialogCallback, false,
                            true, null);

                    /** 刷新我的包间列表 */
                    KTVRoomMainActivity.broadcastRefreshMyRoom();
                } else if (406 == response.result.status) {
                    // A 406 shows the member-limit message and also refreshes the room list.
                    DialogHelper.showMessageDialog(null, context.getResources().getString(R.string.kroom_member_upper_limit), new String[] { "\u786e\u5b9a" }, mDialogCallback,
                            false, true, null);

                    /** 刷新我的包间列表 */
                    KTVRoomMainActivity.broadcastRefreshMyRoom();
                } else if (response.result.isNotData()) {
                    // An empty result is treated like a non-member: private rooms ask for a
                    // password, and others are entered as "guest".
                    if ("private_role".equals(room.role)) {
                        RoomPasswordDialogs.showJoinRoomDialog(getPasswordCallback(room));
                    } else {
                        enterRoom(room, "guest");
                    }
                } else {
                    // For any other outcome, a missing network connection and a server error get
                    // different toasts.
                    if (!NetworkUtils.isNetworkConnected(IchangApplication.getInstance().getApplicationContext())) {
                        ToastUtil.showShortToast(R.string.connect_error);
                    } else {
                        ToastUtil.showShortToast(R.string.server_err);
                    }
                }
            }
        });
    }

    /**
     * 请求密码验证
     * 
     * @param room
     * @param password
     */
    final void requestAuthKRoomPasswrd(final KRoom room, String password) {
        // Uses the same waiting dialog and Back cancellation as the membership request.
        this.showWaitingDialog(room.kRoomId);

        String token = UserManager.getInstance().getCurUser().getToken();
        int uid = UserManager.getInstance().getCurUser().getId();

        HttpRequest request = new HttpRequest("kRoomAgreement");
        request.put(PARAM_TOKEN, token);
        request.put(PARAM_UID, uid);
        request.put(PARAM_KROOMID, room.kRoomId);

        // The password travels as the MD5 digest that DeviceUtil.md5 returns for the typed text,
        // never as plain text.
        String passwordMd5 = DeviceUtil.md5(password);
        request.put(PARAM_PASSWORD, passwordMd5);

        Context context = IchangApplication.getInstance().getApplicationContext();

        ApiClient.sendRequest(context, request, new HttpCallback() {
            @Override
            public void resultUI(VolleyError error, HttpResponse response) {
                dismissWaitingDialog();

                if (mIsCancelleds.get(room.kRoomId)) {
                    return;
                }
                // On success, a room check enters with ROLE_FREE and a sing check calls mCallback
                // if one is set. A 403 here means the password was wrong.
                if (response.result.isSuccess()) {
                    if (VERIFY_TYPE_ROOM == mType) {
                        enterRoom(room, KRoomMember.ROLE_FREE);
                    } else if (mCallback != null) {
                        mCallback.onVerifySuccess();
                    }
                } else if (403 == response.result.status) {
                    ToastUtil.showShortToast(R.string.password_error);
                } else {
                    if (!NetworkUtils.isNetworkConnected(IchangApplication.getInstance().getApplicationContext())) {
                        ToastUtil.showShortToast(R.string.connect_error);
                    } else {
                        ToastUtil.showShortToast(R.string.server_err);
                    }
                }
            }
        });
    }

    /**
     * One dialog instance is reused by both requests for as long as its owner activity lives.
     */
    private Dialog mWaitingDialog;

    /**
     * Creates the dialog if none exists, or if the hidden one's owner activity is missing or
     * finishing. Otherwise it re-shows the existing one. The key listener is replaced on every
     * call, so Back always flags the latest room id. It returns false so the dialog still handles
     * Back itself.
     */
    private void showWaitingDialog(String roomId) {
        if (mWaitingDialog == null) {
            mWaitingDialog = DialogHelper.showAlertDialog(null, null, true);
        } else if (!mWaitingDialog.isShowing()) {
            if (mWaitingDialog.getOwnerActivity() == null || mWaitingDialog.getOwnerActivity().isFinishing()) {
                mWaitingDialog = DialogHelper.showAlertDialog(null, null, true);
            } else {
                mWaitingDialog.show();
            }
        }
        mWaitingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (KeyEvent.KEYCODE_BACK == keyCode) {
                    mIsCancelleds.put(roomId, true);
                }
                return false;
            }
        });
    }

    /**
     * When the owner activity is missing or finishing, the reference is dropped instead of calling
     * dismiss, and the next showWaitingDialog then builds a new dialog.
     */
    final void dismissWaitingDialog() {
        if (mWaitingDialog != null && mWaitingDialog.isShowing()) {
            if (mWaitingDialog.getOwnerActivity() == null || mWaitingDialog.getOwnerActivity().isFinishing()) {
                mWaitingDialog = null;
            } else {
                mWaitingDialog.dismiss();
            }
        }
    }
}
