/*
 * Base class for the tabs of the KTV room detail screen. Subclasses handle responses and report
 * whether their content is ready. This class checks that the room screen is still alive with a
 * given tab active, and turns error codes 403 and 406 into message dialogs.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.ichang.activity.ActivityStack;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.ichang.activity.KTVRoomDetailActivity;
import com.iflytek.ichang.activity.KTVRoomMainActivity;
import com.iflytek.ichang.activity.main.HomeActivity;
import com.iflytek.ichang.views.dialog.DialogHelper;
import com.iflytek.ttk.chang.R;

public abstract class ScalableSubFragment extends BaseFragment {
	protected boolean				scalable		= true;

	protected PullToRefreshListView pullRefreshList;

	protected ListView				listView;

	public abstract boolean handleResult(boolean isSendRaw, Object response);

	public abstract boolean isContentReady();

	/** 房间页面仍在且指定标签处于活跃状态 */
	public final boolean isRoomActive(int requestCode) {
		// The host must be a KTVRoomDetailActivity, or the cast throws.
		KTVRoomDetailActivity roomAc = (KTVRoomDetailActivity) getHostActivity();
		return roomAc != null && !roomAc.isFinishing() && roomAc.isCurrentTabActive(requestCode);
	}

	public final boolean handleErrorCode(int errorCode) {
		// Returns true when a dialog was shown for 403 or 406 and false for any other code, which
		// the caller handles itself.
		if (403 == errorCode) {
			DialogHelper.showMessageDialog(null, getResources().getString(R.string.getKtvRoomList_error403), new String[] { "确定" }, new ScalableSubDialogListener(this), false, true, null);
		} else if (406 == errorCode) {
			DialogHelper.showMessageDialog(null, getResources().getString(R.string.getKtvRoomList_error406), new String[] { "确定" }, new ScalableSubDialogButtonListener(this), false, true, null);
		} else {
			return false;
		}
		return true;

	}

	/** 关闭房间主页并返回首页 */
	void backToHome() {
		// The room main screen is closed before HomeActivity is started, with a layout id passed
		// as the tab argument.
		ActivityStack.getInstance().finishActivity(KTVRoomMainActivity.class);
		HomeActivity.startWithTab(getHostActivity(), R.layout.activity_kroom_detail);
	}
}
