/*
 * Hosts the home-KTV screen: a RadioGroup of four tabs, each mapped to one fragment that is shown
 * or hidden in a shared container. Creating the activity sets up the remote client and shows the
 * connection dialog; RemoteDialogManager is started on resume and stopped on pause. Leaving
 * releases the client, dismisses and resets the dialog manager, and finishes. That happens
 * directly when not connected, after the user confirms while connected, or when a new intent
 * arrives with finishall set. A login started with request code 100 sends an online command to the
 * TV once it succeeds.
 */
package com.iflytek.ichang.activity.ktv;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.iflytek.ttk.chang.R;
import com.iflytek.ichang.activity.BaseFragmentActivity;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.fragment.ktv.KtvDiangeFragment;
import com.iflytek.ichang.fragment.ktv.KtvFamilyMemberFragment;
import com.iflytek.ichang.fragment.ktv.KtvRemoteFragment;
import com.iflytek.ichang.fragment.ktv.KtvYidianFragment;
import com.iflytek.ichang.fragment.ktv.TitleBaseKtvFragment;
import com.iflytek.ktv.alljoyn.Mobile2TVControler;
import com.iflytek.ktv.alljoyn.RemoteController;
import com.iflytek.ktv.connectdialog.RemoteDialogManager;

import java.util.HashMap;

public class KtvHomeActivity extends BaseFragmentActivity {

    private HashMap<Integer, Fragment> fragmentMap;
    private Fragment currentFragment;
    private RadioGroup tabGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The remote client is set up before RemoteDialogManager shows its dialog for this
        // activity.
        RemoteController.getInstance().initClient();
        RemoteDialogManager.getInstance().showDialog(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A re-delivered intent with finishall=true runs the same teardown as a confirmed exit and
        // closes the home screen.
        if (intent.getBooleanExtra("finishall", false)) {
            RemoteController.getInstance().releaseClient();
            RemoteDialogManager.getInstance().dismissDialog();
            RemoteDialogManager.reset();
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        RemoteDialogManager.getInstance().start(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        RemoteDialogManager.getInstance().stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_ktv_home;
    }

    @Override
    protected final void initViews() {
        tabGroup = (RadioGroup) findViewById(R.id.tg_ktv_home);
        tabGroup.setOnCheckedChangeListener(new KtvHomeCheckedChangeListener(this));
        // The first tab's fragment is shown directly here rather than through the checked-change
        // listener.
        showTab(R.id.tab_diange);
    }

    @Override
    protected final void loadData() {

    }

    @Override
    protected final void bindListeners() {


    }

    /**
     * Shows the fragment for tabId and hides the current one in one transaction. The map of four
     * fragments is built on the first call only, so each tab keeps a single instance for the
     * activity's life.
     */
    final void showTab(int tabId) {
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        if (fragmentMap == null) {
            fragmentMap = new HashMap<Integer, Fragment>();
            fragmentMap.put(R.id.tab_diange, KtvDiangeFragment.newInstance());
            fragmentMap.put(R.id.tab_yidian, KtvYidianFragment.newInstance());
            fragmentMap.put(R.id.tab_remote, KtvRemoteFragment.newInstance());
            fragmentMap.put(R.id.tab_family, KtvFamilyMemberFragment.newInstance());
        }
        Fragment next = fragmentMap.get(tabId);
        // Reselecting the tab already shown commits nothing.
        if (currentFragment != next) {
            if (currentFragment != null) {
                trans.hide(currentFragment);
            }
            // A fragment is added on its first show and afterwards only shown or hidden, so its
            // view and state survive tab switches.
            if (next.isAdded()) {
                trans.show(next);
            } else {
                trans.add(R.id.fragment_container, next);
            }
            // commitAllowingStateLoss lets the switch go through even after the activity's state
            // has been saved.
            trans.commitAllowingStateLoss();
            currentFragment = next;
        }
    }

    @Override
    public void onBackPressed() {
        if (currentFragment instanceof TitleBaseKtvFragment) {
            TitleBaseKtvFragment titleFragment = (TitleBaseKtvFragment) currentFragment;
            titleFragment.isBackVisible();
        }
        // Back always leads to the exit check, whatever tab is showing.
        confirmExit();
    }

    /**
     * Only a live connection to the box asks first; the "exit" tag routes the answer to
     * onButtonClicked. With no connection, the teardown runs at once.
     */
    public final void confirmExit() {
        if (RemoteController.getInstance().connected()) {
            showDialog(null, "退出“家庭K歌”功能后将断开和盒子的连接，下次进入会重连", new String[]{"取消", "确定"},
                    false, "exit");
        } else {
            RemoteController.getInstance().releaseClient();
            RemoteDialogManager.getInstance().dismissDialog();
            RemoteDialogManager.reset();
            finish();
        }
    }

    @Override
    public void onButtonClicked(Dialog dialog, int button, Object tag) {
        if ("exit".equals(tag)) {
            // Index 1 is the second label of the pair, the confirm button; index 0 does nothing
            // here.
            if (button == 1) {
                RemoteController.getInstance().releaseClient();
                RemoteDialogManager.getInstance().dismissDialog();
                RemoteDialogManager.reset();
                finish();
            }
        }
    }

    public final void selectDiangeTab() {
        if (tabGroup != null) {
            tabGroup.check(R.id.tab_diange);
        }
    }

    public final void selectFamilyMemberTab() {
        if (tabGroup != null) {
            tabGroup.check(R.id.tab_family);
        }
    }

    public static void loginForResult() {
        // Request code 100 is the one onActivityResult checks for.
        UserManager.getInstance().login(100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result with the user still logged in tells the TV the user is online; every
        // other request or result goes to the parent.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            if (UserManager.getInstance().isLogin()) {
                Mobile2TVControler.send(Mobile2TVControler.onlineCommand());
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

}
