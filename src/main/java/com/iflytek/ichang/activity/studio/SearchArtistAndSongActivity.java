/*
 * Runs the artist and song search screen: a search box sits above a fragment holder that shows the
 * hot-word list, a list of matches while the user types, or full search results. Edits flow
 * through afterTextChanged, which caps the text at 200 bytes and then picks the fragment. The
 * search key, the hot-word callbacks and voice results all end in switchFragment, which receives
 * the keyword, mode, a flag and a page size. The static voiceSearch flag is set when voice input
 * starts and cleared at the end of each afterTextChanged, so only the next text change, normally
 * the recognized text, goes straight to full results.
 */
package com.iflytek.ichang.activity.studio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.iflytek.ichang.activity.ActivityStack;
import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.fragment.BaseFragment;
import com.iflytek.ichang.fragment.SearchKeyWordsFragment;
import com.iflytek.ichang.fragment.SearchWordCallback;
import com.iflytek.ichang.fragment.SearchWordsMatchFragment;
import com.iflytek.ichang.fragment.SearchedArtistAndSongFragment;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.ResultCallback;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.VoiceInput;
import com.iflytek.ichang.views.ClearEditText;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 搜索功能
 *
 */
public class SearchArtistAndSongActivity extends TitleBaseActivity implements
        TextWatcher, View.OnClickListener, TextView.OnEditorActionListener,
        SearchWordCallback, ResultCallback {
	
	private static final String TAG = SearchArtistAndSongActivity.class.getSimpleName();
    private View searchBar; // 搜索bar
    private ClearEditText searchEdit; // 搜索edittext
    private ImageButton clearButton; // Voice及clear按钮
    private Button cancelButton;// 取消搜索按钮
    private String keyword; // 当前搜索内容
    private int selectionStart;
    private int selectionEnd;
    /**
     * Guards show and hide of the hot-word fragment so each transaction runs only when its shown
     * state actually changes.
     */
    private boolean keyWordsShown = false;// 关键字fragment是否显示

    private SearchKeyWordsFragment keyWordsFragment;// 热词界面
    private FragmentTransaction fragmentTransaction;
    private FragmentManager fragmentManager;
    private VoiceInput voiceHelper;
    /**
     * Search mode passed on to the result fragments; stays 1 when the intent has no MODE extra.
     */
    private int mode = 1;

    /**
     * Page size handed to the result fragments: afterTextChanged sets 30 for typed matching and 10
     * after voice input, and the hot-word callbacks overwrite it before switching.
     */
    private int pageSize = 30;
    /**
     * Static, so every instance of this screen shares it; startWithMode and the voice button set
     * it, and afterTextChanged clears it on every path out.
     */
    private static boolean voiceSearch = false;

    /**
     * 启动搜索activity
     *
     * @param context
     * @param mode
     */
    public static void start(Activity context, int mode) {
        Intent intent = new Intent(context, SearchArtistAndSongActivity.class);
        // The mode travels in the MODE extra and is read back in initViews.
        intent.putExtra("MODE", mode);
        context.startActivity(intent);
        // Slides this screen up from the bottom; the cancel and back paths play the matching
        // reverse pair.
        context.overridePendingTransition(R.anim.slide_bottom_in, R.anim.fade_out_partial);
    }

    /**
     * 启动搜索activity
     *
     * @param context
     * @param mode
     */
    public static void startWithMode(Context context, int mode, int startupMode) {
        // Like start, but also stores startup_mode, which loadData reads to begin voice listening
        // at once; from a non-Activity context no transition animation is set.
        Intent intent = new Intent(context, SearchArtistAndSongActivity.class);
        intent.putExtra("MODE", mode);
        intent.putExtra("startup_mode", startupMode);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_bottom_in, R.anim.fade_out_partial);
        }
        if (startupMode == 1) {
            // Only startup mode 1 arms the voice flag. loadData starts listening for the same
            // value.
            voiceSearch = true;
        }
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.ichang_search_activity_layout;
    }

    @Override
    protected final void initViews() {
        // Both checks are needed because getExtras can be null, and without the key mode keeps its
        // default of 1.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("MODE")) {
            mode = (getIntent().getExtras().getInt("MODE"));
        }
        this.titleBar.setVisibility(View.GONE);
        this.searchBar = findViewById(R.id.rl_studio_search_title);
        this.searchEdit = (ClearEditText) this.searchBar.findViewById(R.id.et_search_text);
        final ClearEditText edit = this.searchEdit;
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(edit, 0);
        this.clearButton = (ImageButton) findViewById(R.id.btn_search_clean);
        this.cancelButton = (Button) this.searchBar.findViewById(R.id.btn_search_cancel);
        this.fragmentManager = getSupportFragmentManager();
        // Created once here; showKeyWordsFragment and hideKeyWordsFragment add and detach this
        // same instance.
        this.keyWordsFragment = SearchKeyWordsFragment.newInstance();

    }

    @Override
    protected final void loadData() {
        this.setTitle(R.string.search_artist_title);
        this.searchEdit.setHint(R.string.search_hint);
        // Seeds keyword with the initial text so afterTextChanged treats only later edits as
        // changes.
        keyword = this.searchEdit.getText().toString();
        showKeyWordsFragment();
        voiceHelper = new VoiceInput(context, this);
        // The value is -1 when the screen was opened through start, so voice listening begins only
        // for startup mode 1.
        int startupMode = getIntent().getIntExtra("startup_mode", -1);
        if (1 == startupMode) {
            voiceHelper.startListening();
        }

    }

    @Override
    protected final void bindListeners() {
        this.cancelButton.setOnClickListener(this);
        this.searchEdit.setOnClickListener(this);
        this.searchEdit.addTextChangedListener(this);
        this.searchEdit.setOnEditorActionListener(this);
        this.clearButton.setOnClickListener(this);
    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onClick(View v) {
        if (this.searchEdit == v) {
            // 点击输入框，显示关键词列表
            keyword = this.searchEdit.getText().toString();
            showKeyWordsFragment();
        } else if (this.clearButton == v) {
        	// Logs an analytics event, then starts voice input; afterTextChanged hides this button
        	// while the box has text, so here it acts as the voice button.
        	MobclickAgent.onEvent(IchangApplication.getInstance(), "G002"); 
            voiceHelper.startListening();
            // Arms the shared flag so the recognized text, once written into the box, goes
            // straight to full results.
            voiceSearch = true;
        } else if (this.cancelButton == v) {
        	// Closes through ActivityStack and plays the reverse of the opening animation.
        	ActivityStack.getInstance().finishTopActivity();
        	this.overridePendingTransition(R.anim.fade_in_partial, R.anim.slide_bottom_out);
        }
        return;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Back is handled like the cancel button and returns true so the default back handling
    	// does not also run; other keys go to the superclass.
    	boolean dealed = false;
        if (KeyEvent.KEYCODE_BACK == keyCode) {
        	ActivityStack.getInstance().finishTopActivity();
        	this.overridePendingTransition(R.anim.fade_in_partial, R.anim.slide_bottom_out);
        	dealed = true;
        	
        } else {
            dealed = super.onKeyDown(keyCode, event);
        }
        
        return dealed;
    }

    /**
     * Reacts to every edit: it trims the text to 200 bytes, then shows hot words for an empty box,
     * or, for non-blank text, switches to the match list while typing or to full results after
     * voice input.
     */
    public void afterTextChanged(Editable s) {
        String text = s.toString();

        // Edits that leave the text equal to the last handled keyword, such as setText with the
        // same word, only clear the voice flag.
        if (text == null || text.equals(keyword)) {
        	voiceSearch = false;
            return;
        }

        // 对超出200字节的字符进行处理
        selectionStart = this.searchEdit.getSelectionStart();
        selectionEnd = this.searchEdit.getSelectionEnd();
        // The listener is removed while deleting, since each s.delete would otherwise call
        // afterTextChanged again from inside the loop.
        this.searchEdit.removeTextChangedListener(this);
		// Deletes one char before the cursor per pass until CommonUtils.getByteLength reports at
		// most 200; with a collapsed cursor at 120 it removes the char at 119, then 118 and so on,
		// keeping the text after the cursor.
		while (CommonUtils.getByteLength(s.toString()) > 200L) {
            // With the cursor at the very start there is nothing before it, so trimming moves to
            // the end of the text and removes chars from there.
            if (selectionStart <= 0) {
                selectionStart = s.length();
                selectionEnd = selectionStart;
            }
            s.delete(selectionStart - 1, selectionEnd);
            --selectionStart;
            --selectionEnd;
        }
        // Puts the cursor back where the deleted chars were so typing continues at the same spot.
        this.searchEdit.setSelection(selectionStart);
        this.searchEdit.addTextChangedListener(this);

        if (text == null || text.equals(keyword)) {
        	voiceSearch = false;
            return;
        }

        // keyword takes the trimmed text, and later edits are compared against it.
        keyword = s.toString();
        if (StringUtils.isEmpty(keyword)) {
            // 空的时候显示voice
            clearButton.setVisibility(View.VISIBLE);
            // 显示热词列表
            showKeyWordsFragment();
        } else {
            // 不空的时候隐藏voice
            clearButton.setVisibility(View.GONE);
            if (StringUtils.isNotBlank(keyword)) {
            	// Voice input records the word through keyWordsFragment.search and jumps to full
            	// results at 10 per page; typed text only shows the match list at 30 per page.
            	if (voiceSearch) {
            		keyWordsFragment.search(keyword);
            		pageSize = 10;
            		hideKeyWordsFragment();
            		switchFragment(SearchedArtistAndSongFragment.class, keyword, Integer.valueOf(mode), true, Integer.valueOf(pageSize));
            	} else {
            		pageSize = 30;
            		hideKeyWordsFragment();
            		switchFragment(SearchWordsMatchFragment.class, keyword, Integer.valueOf(mode), true, Integer.valueOf(pageSize));
            	}
            }
        }
        // Cleared on this path too, so the flag affects at most one text change.
        voiceSearch = false;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Enter without an IME action arrives as actionId 0 (EditorInfo.IME_NULL), so it counts as
        // the search key too.
        if ((EditorInfo.IME_ACTION_SEARCH == actionId) || actionId == 0) { // 搜索按钮
            keyword = v.getText().toString();
            if (StringUtils.isNotBlank(keyword)) {
                keyWordsFragment.search(keyword);

                hideKeyWordsFragment();

                // Uses whatever pageSize the last path left, 30 by default.
                switchFragment(SearchedArtistAndSongFragment.class, keyword, Integer.valueOf(mode), true, Integer.valueOf(pageSize));

                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                        getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        // Returns true for every action, so the editor's default handling never runs.
        return true;
    }

    /**
     * 切换fragment
     *
     * @param cls
     */
    private void switchFragment(Class<? extends BaseFragment> cls, Object... args) {
        // Shows the fragment of class cls in the holder and hides all others; the class's simple
        // name serves as its tag, so later calls find and reuse the same instance with new args.
        String tag = cls.getSimpleName();
        BaseFragment showFragment = (BaseFragment) fragmentManager.findFragmentByTag(tag);
        fragmentTransaction = fragmentManager.beginTransaction();

        if (showFragment == null) {
            // A missing fragment is built through its no-arg constructor and gets args before it
            // is added; if construction fails, the stack trace is printed and nothing is added.
            try {
                showFragment = cls.newInstance();
                showFragment.setExtraArgs(args);
                fragmentTransaction.add(R.id.fl_fragment_holder, showFragment, tag);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        List<Fragment> fragments = fragmentManager.getFragments();

        if (fragments != null) {
            // Each fragment the manager already holds is visited: the tag match gets the new args
            // and is attached and shown, while all others, including the untagged hot-word
            // fragment, are detached and hidden.
            for (Fragment fragment : fragments) {
                if (tag.equals(fragment.getTag())) {
                    ((BaseFragment) fragment).setExtraArgs(args);
                    fragmentTransaction.attach(fragment);
                    fragmentTransaction.show(fragment);

                    // show does not call onResume on a fragment that is already visible, so it is
                    // called by hand to reload with the new args.
                    if (fragment.isVisible()) {
                        // 已可见时手动刷新
                        fragment.onResume();
                    }
                } else {
                    fragmentTransaction.detach(fragment);
                    fragmentTransaction.hide(fragment);
                }
            }
        }

        fragmentTransaction.disallowAddToBackStack();
        // Commits even after state has been saved, accepting that this change may be lost on
        // restore.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * setText fires afterTextChanged before the cursor is moved to the end.
     */
    private void setKeyword(String word) {
        this.searchEdit.setText(word);
        this.searchEdit.setSelection(this.searchEdit.length());
    }

    @Override
    public final void onSearchWordChanged(String keyword, int festivalId) {
        // Handles a word picked in the hot-word list: setKeyword may first switch to the match
        // list through afterTextChanged, then this switches to full results, committed last;
        // festivalId is stored in pageSize and passed in the page size slot.
        if (StringUtils.isNotBlank(keyword)) {
            setKeyword(keyword);
            keyWordsFragment.search(keyword);
            pageSize = festivalId;
            hideKeyWordsFragment();
            switchFragment(SearchedArtistAndSongFragment.class, keyword, Integer.valueOf
                    (mode), true, Integer.valueOf(pageSize));
        }
    }

    @Override
    public final void onSearchWordRemoved(String keyword) {
        // Same flow as onSearchWordChanged, with page size 30 and an extra trailing true argument
        // for the results fragment.
        if (StringUtils.isNotBlank(keyword)) {
            setKeyword(keyword);
            keyWordsFragment.search(keyword);
            pageSize = 30;
            hideKeyWordsFragment();
            switchFragment(SearchedArtistAndSongFragment.class, keyword, Integer.valueOf
                    (mode), true, Integer.valueOf(pageSize), true);
        }
    }

    @Override
    public final void onTextResult(String keyword) {
        // Writing the voice result into the box lets afterTextChanged run the search, using the
        // voice flag set when listening began.
        setKeyword(keyword);
    }

    /**
     * 显示关键字fragment
     */
    private void showKeyWordsFragment() {
        // Does nothing while the activity is finishing or when the hot-word fragment is already
        // shown.
        if (!isFinishing()) {
            if (!keyWordsShown) {
                FragmentManager fm = getSupportFragmentManager();

                FragmentTransaction ft = fm.beginTransaction();
                // Added without a tag, so switchFragment never matches it and detaches it whenever
                // another fragment is switched in.
                ft.add(R.id.fl_fragment_holder, keyWordsFragment);
                ft.show(keyWordsFragment);
                ft.attach(keyWordsFragment);
                ft.commitAllowingStateLoss();
                keyWordsShown = true;
            }
        }
    }

    /**
     * 隐藏关键字fragment
     */
    public final void hideKeyWordsFragment() {
        if (!isFinishing()) {
            if (keyWordsShown) {
                FragmentManager fm = getSupportFragmentManager();

                FragmentTransaction ft = fm.beginTransaction();
                // Hidden and detached but kept by the manager, so showKeyWordsFragment can bring
                // back the same instance.
                ft.hide(keyWordsFragment);

                ft.detach(keyWordsFragment);
                ft.commitAllowingStateLoss();
                keyWordsShown = false;
            }
        }
    }

    /**
     * Releases the voice recognizer created in loadData; the null check covers a screen destroyed
     * before loadData ran.
     */
    synchronized protected void onDestroy() {
        super.onDestroy();
        if (null != voiceHelper) {
            voiceHelper.release();
        }
    }

}
