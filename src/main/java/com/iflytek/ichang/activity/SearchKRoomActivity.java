/*
 * Hosts a search screen for either hot K-rooms or the members of one K-room, chosen by the "type"
 * extra ("kroom" or "member") that the static starters put in the launching bundle. loadData takes
 * the type from the intent unless restoreState already set it, then sets the hint and creates a
 * search-history fragment keyed per mode. search() records the keyword, shows a progress dialog
 * and sends a first-page request of 20 items; showHotRoomResult and showMemberResult create the
 * result fragment once and afterwards only refresh its contents. The history and result panels are
 * added to their containers on first show and then toggled with show/hide and attach/detach,
 * tracked by the historyAdded, historyShown and resultAdded flags.
 */
package com.iflytek.ichang.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;

import com.iflytek.ichang.domain.KRoom;
import com.iflytek.ichang.fragment.KTVHotRoomFragment;
import com.iflytek.ichang.fragment.KTVRoomDetailMemberFragment;
import com.iflytek.ichang.fragment.KTVRoomSearchHistoryFragment;
import com.iflytek.ichang.fragment.SearchHistoryCallback;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.VoiceInput;
import com.iflytek.ichang.views.ClearEditText;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class SearchKRoomActivity extends BaseFragmentActivity {
    /**
     * Room whose members are searched in "member" mode; it comes from the "data" extra or from
     * saved state, and search() needs its kRoomId.
     */
    KRoom kRoom;
    ClearEditText searchInput;
    ImageButton clearButton;
    private Button searchButton;

    KTVRoomSearchHistoryFragment historyFragment;
    Fragment resultFragment;
    /**
     * historyAdded makes the first showHistory add the fragment and later calls only show and
     * attach it; historyShown tells the back key and search() whether there is a panel to close.
     */
    boolean historyAdded = false, historyShown = false;
    /**
     * Set once the result fragment is added to module_result, so later calls to showResultFragment
     * only show and attach it again.
     */
    private boolean resultAdded = false;
    /**
     * type ("kroom" or "member") selects the hint, history key, request and result fragment;
     * keyword is the last searched text, saved across recreation and refilled into the box in
     * bindListeners.
     */
    String type, keyword;
    /**
     * Built on the first voice input and reused afterwards; released in onDestroy.
     */
    VoiceInput searchTask;
    int pendingCount, pendingIndex;

    /**
     * Opens the screen in hot-room mode after logging an analytics event; only the "type" extra is
     * set, because this mode needs no room.
     */
    public static void startHotRoomSearch(){
        MobclickAgent.onEvent(IchangApplication.getInstance(),"K001");
        Bundle bundle = new Bundle();
        bundle.putString("type","kroom");
        ActivityStack.getInstance().startTopActivityWithFinish(SearchKRoomActivity.class,false,bundle);

    }

    /**
     * Opens member mode for the given room; the room travels as a Serializable under "data", which
     * loadData reads back, finishing the screen if it is absent.
     */
    public static void startMemberSearch(KRoom kRoom){
        MobclickAgent.onEvent(IchangApplication.getInstance(),"K001");
        Bundle bundle = new Bundle();
        bundle.putString("type","member");
        bundle.putSerializable("data",kRoom);
        ActivityStack.getInstance().startTopActivityWithFinish(SearchKRoomActivity.class,false,bundle);
    }

    /**
     * Only acts when ActivityStack already holds this screen: CLEAR_TOP closes the activities
     * above it so the existing search screen comes to the front, and NEW_TASK lets a context that
     * is not an Activity start it.
     */
    public static void start(Context context){
        if(null != ActivityStack.getInstance().findActivity(SearchKRoomActivity.class)){
            Intent intent = new Intent(context,SearchKRoomActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP) ;
            context.startActivity(intent);
        }
    }

    /**
     * Hides the title bar; Android accepts this request only before the content view is set.
     */
    @Override
    protected final int getLayoutId() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        return R.layout.kroom_search_activity;
    }

    @Override
    protected final void initViews() {
        searchInput = (ClearEditText)findViewById(R.id.search_song_edit);
        searchButton = (Button)findViewById(R.id.btn_close_search);
        clearButton = (ImageButton)findViewById(R.id.clear_btn);
    }

    @Override
    protected final void loadData() {
        findViewById(R.id.search_bar).setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_search));

        // After recreation, restoreState has already filled type, so the launching intent is
        // consulted only when it is still null.
        if (type == null) {
            Intent intent = getIntent();
            if (intent != null) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    if (bundle.containsKey("type")) {
                        type = bundle.getString("type");
                    }
                }
            }
        }
        // A missing or blank type leaves no search mode, so the screen closes.
        if (StringUtils.isAllWhitespace(type))
            finish();

        if ("kroom".equals(type)) {
            searchInput.setHint(R.string.search_kroom_hint);

            // restoreState may have found an existing history fragment by tag; in that case only
            // its callback is set again to point at this instance. Each mode uses its own history
            // key, so hot-room and member searches keep separate lists.
            if (historyFragment == null) {
                historyFragment = KTVRoomSearchHistoryFragment.newInstance("kroom_search_history", getHistoryCallback());
            } else {
                historyFragment.setListener(getHistoryCallback());
            }

        } else if ("member".equals(type)) {
            searchInput.setHint(R.string.search_kroom_member_hint);

            if (historyFragment == null) {
                historyFragment = KTVRoomSearchHistoryFragment.newInstance("kroom_member_search_history", getHistoryCallback());
            } else {
                historyFragment.setListener(getHistoryCallback());
            }

            // kRoom may already come from saved state; otherwise the "data" extra from
            // startMemberSearch supplies it. Without a room no member request can be built, so the
            // screen closes.
            if (kRoom == null) {
                Intent intent = getIntent();
                if (intent != null) {
                    Bundle bundle = intent.getExtras();
                    if (null != bundle) {
                        if (bundle.containsKey("data")) {
                            kRoom = (KRoom) bundle.getSerializable("data");
                        }
                    }
                }
            }
            if (null == kRoom)
                finish();
        }

    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores what restoreState and loadData need to rebuild the screen: the mode, the last
        // keyword and, in member mode only, the room.
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putString("type", type);
            outState.putString("key",keyword);
            if ("member".equals(type)) {
                outState.putSerializable("data", kRoom);
            }
        }
    }

    /**
     * Recovers the fields from the saved bundle and looks up the fragments the FragmentManager
     * restored, using the class-name tags they were added under, so that loadData reuses them
     * instead of creating second copies.
     */
    @Override
    protected final void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("type")) {
                type = savedInstanceState.getString("type");
                if ("member".equals(type)) {
                    if (savedInstanceState.containsKey("data")) {
                        kRoom = (KRoom) savedInstanceState.getSerializable("data");
                    }
                    resultFragment = getSupportFragmentManager().findFragmentByTag(KTVRoomDetailMemberFragment.class.getName());
                } else if ("kroom".equals(type)){
                    resultFragment = getSupportFragmentManager().findFragmentByTag(KTVHotRoomFragment.class.getName());
                }
            }
            if (savedInstanceState.containsKey("key")) {
                keyword = savedInstanceState.getString("key");
            }
            historyFragment = (KTVRoomSearchHistoryFragment) getSupportFragmentManager().findFragmentByTag(KTVRoomSearchHistoryFragment.class.getName());
        }
    }

    private SearchHistoryCallback historyCallback;
    
    /**
     * Created once and shared, so both history branches in loadData hand the same listener to the
     * fragment.
     */
    private SearchHistoryCallback getHistoryCallback() {
        if (null == historyCallback) {
            historyCallback = new SearchKRoomSearchListener(this);
        }
        return historyCallback;
    }

    @Override
    protected final void bindListeners() {
        searchButton.setOnClickListener(new SearchKRoomCloseClickListener(this));
        searchInput.setOnClickListener(new SearchKRoomClearClickListener(this));
        searchInput.setOnFocusChangeListener(new SearchKRoomFocusListener(this));
        searchInput.setOnEditorActionListener(new SearchKRoomEditorActionListener(this));
        searchInput.addTextChangedListener(new SearchKRoomTextWatcher(this));
        clearButton.setOnClickListener(new SearchKRoomActionClickListener(this));
        findViewById(R.id.module_result).setOnTouchListener(new SearchKRoomTouchListener(this));

        // After recreation, the saved keyword is put back with the cursor placed at its end.
        if (StringUtils.isNotBlank(keyword)) {
            searchInput.setText(keyword);
            searchInput.setSelection(searchInput.getText().length());
        }

        // Runs SearchKRoomFocusRunnable 200 ms later on the input's message queue rather than
        // immediately.
        searchInput.postDelayed(new SearchKRoomFocusRunnable(this),200L);

    }

    @Override protected void onPause() {
        // Each time the screen leaves the foreground, the history panel is hidden and its list is
        // persisted.
        hideHistory();
        historyFragment.saveHistory();
        super.onPause();
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open history panel and is consumed; only when no panel is shown
        // does the default handling run. Because && short-circuits, other keys never touch the
        // panel.
        return keyCode == KeyEvent.KEYCODE_BACK && hideHistoryIfShown() || super.onKeyDown(keyCode, event);
    }

    /**
     * Returns true only if the panel was visible and has just been hidden; search() also calls it,
     * so starting a search closes the panel.
     */
    final boolean hideHistoryIfShown() {
        boolean handled = false;
        if (historyShown) {
            hideHistory();
            historyShown = false;
            handled = true;
        }
        return handled;
    }

    private com.handmark.pulltorefresh.library.i refreshListener;

    /**
     * Created once and shared by whichever result fragment is built, hot-room or member.
     */
    final com.handmark.pulltorefresh.library.i getRefreshListener() {
        if (null == refreshListener) {
            refreshListener = new SearchKRoomRefreshListener(this);
        }
        return refreshListener;
    }

    /**
     * Steps in order: close the history panel, remember and record the keyword, show a progress
     * dialog, then request page 1 with 20 items. Hot-room mode matches on key; member mode matches
     * on nickname inside kRoom.kRoomId, so kRoom must be set.
     */
    final void search(String searchKey) {
        hideHistoryIfShown();
        keyword = searchKey;
        historyFragment.addHistory(searchKey);
        showMessageDialog(null, true, null);
        if ("kroom".equals(type)) {
            HttpRequest request = new HttpRequest("kRoomList");
            request.put("key", searchKey);
            request.put("page", 1);
            request.put("limit", 20);
            ApiClient.sendRequest(IchangApplication.getInstance().getApplicationContext(), request, "kRoomList",
                    new KRoomSearchCallback(this, searchKey));
        } else if ("member".equals(type)) {
            HttpRequest request = new HttpRequest("kRoomMember");
            request.put("nickname", searchKey);
            request.put("kRoomId", kRoom.kRoomId);
            request.put("page", 1);
            request.put("limit", 20);
            ApiClient.sendRequest(IchangApplication.getInstance().getApplicationContext(), request, "kRoomMember",
                    new KRoomMemberSearchCallback(this, searchKey));
        }
    }

    /**
     * The first result builds the member fragment with the list, a null adapter factory and the
     * shared refresh listener, then adds it to the screen. Later searches only swap the members
     * and nickname, so the same fragment stays on screen.
     */
    final void showMemberResult(List list, KRoom room, String searchKey) {
        if (resultFragment == null) {
            resultFragment = KTVRoomDetailMemberFragment.newSearchInstance(room, searchKey, false);
            ((KTVRoomDetailMemberFragment) resultFragment).setMembers(list);
            ((KTVRoomDetailMemberFragment) resultFragment).setAdapterFactory((com.iflytek.ichang.adapter.RoomMemberListener) null);
            ((KTVRoomDetailMemberFragment) resultFragment).setRefreshListener(getRefreshListener());
            showResultFragment();
        } else {
            ((KTVRoomDetailMemberFragment) resultFragment).setMembersAndNickname(list, searchKey);
        }
    }

    /**
     * The first result creates the hot-room fragment and adds it; later searches pass the new key
     * and list to the existing fragment.
     */
    final void showHotRoomResult(List list, String searchKey) {
        if (resultFragment == null) {
            resultFragment = KTVHotRoomFragment.newInstance(searchKey, list, getRefreshListener());
            showResultFragment();
        } else {
            ((KTVHotRoomFragment) resultFragment).search(searchKey, list);
        }
    }

    /**
     * Does nothing when no history is stored, so historyShown stays false and back is not
     * consumed. Each call shows and attaches the fragment, undoing hideHistory.
     * commitAllowingStateLoss lets the commit go through even after state has been saved, at the
     * cost that the change may be lost.
     */
    final void showHistory() {
        if (historyFragment.hasHistory()) {
            if (!isFinishing()) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                if (!historyAdded) {
                    transaction.add(R.id.history_content, historyFragment, KTVRoomSearchHistoryFragment.class.getName());
                    historyAdded = true;
                }
                transaction.show(historyFragment);
                transaction.attach(historyFragment);
                transaction.commitAllowingStateLoss();
            }
            historyShown = true;
        }
    }

    /**
     * Recognized text returns through SearchInputListener.
     */
    final void startVoiceInput() {
        if (searchTask == null) {
            searchTask = new VoiceInput(context, new SearchInputListener(this));
        }
        searchTask.startListening();
    }

    /**
     * Adds the fragment under the tag that matches the mode, which is the same tag restoreState
     * looks up, then shows and attaches it. Skipped while the activity is finishing.
     */
    final void showResultFragment() {
        if (!isFinishing()) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();

            if (!resultAdded) {
                String tag = KTVHotRoomFragment.class.getName();
                if ("member".equals(type)) {
                    tag = KTVRoomDetailMemberFragment.class.getName();
                }

                transaction.add(R.id.module_result, resultFragment, tag);
                resultAdded = true;
            }
            transaction.show(resultFragment);
            transaction.attach(resultFragment);
            transaction.commitAllowingStateLoss();
        }

    }

    /**
     * Hides and detaches the history fragment, the reverse of showHistory. It leaves historyShown
     * unchanged; hideHistoryIfShown resets that flag.
     */
    private void hideHistory() {
        if (!isFinishing()) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.hide(historyFragment);
            transaction.detach(historyFragment);
            transaction.commitAllowingStateLoss();
        }
    }


    /**
     * Releases the voice recognizer only if one was ever created.
     */
    @Override protected synchronized void onDestroy() {
        super.onDestroy();
        if (searchTask != null) {
            searchTask.release();
        }
    }

}
