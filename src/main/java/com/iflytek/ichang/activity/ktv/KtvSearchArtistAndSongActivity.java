/*
 * Runs the KTV search screen, swapping three fragments in one container: recommended words when
 * the box is blank, live suggestions while typing, and results once a search is committed. Typing,
 * the keyboard search key, suggestion callbacks and voice results all lead into showFragment. It
 * reuses each fragment by its class name as tag and hands it the keyword, search mode, a flag and
 * a result limit. The static autoSearchPending flag is set by startWithMode with mode 1, by the
 * mic button and by voice results. It makes the next text change, if non-blank, jump straight to
 * results with a limit of 10, and is then cleared.
 */
package com.iflytek.ichang.activity.ktv;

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

import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.activity.ActivityStack;
import com.iflytek.ichang.fragment.BaseFragment;
import com.iflytek.ichang.fragment.SearchWordCallback;
import com.iflytek.ichang.fragment.ktv.KtvSearchWordsFragment;
import com.iflytek.ichang.fragment.ktv.KtvSearchWordsMatchFragment;
import com.iflytek.ichang.fragment.ktv.KtvSearchedArtistAndSongFragment;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.VoiceInput;
import com.iflytek.ichang.utils.ResultCallback;
import com.iflytek.ichang.views.ClearEditText;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;
import com.iflytek.ktv.connectdialog.RemoteDialogManager;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class KtvSearchArtistAndSongActivity extends TitleBaseActivity implements TextWatcher, View.OnClickListener,
   TextView.OnEditorActionListener, SearchWordCallback, ResultCallback
{
	private ClearEditText searchInput; //搜索框
	private View searchContainer;
	private ImageButton micButton; //语音搜索按钮
	private Button backButton;

	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;
	private String keyword; //搜啥？

	// 搜索模式，通过模式判别是搜索什么类型
	private int searchMode = 1;

	private VoiceInput ktvController;

	/**
	 * Result limit passed to the results fragment: 30 for normal searches, 10 right after an
	 * automatic search, or whatever count a suggestion callback supplies.
	 */
	private int searchLimit = 30; // 搜索结果核对数
	/**
	 * Static, so startWithMode can set it before the activity instance exists; it stays set across
	 * instances until a text change consumes it.
	 */
	private static boolean autoSearchPending= false; // 是否自动执行搜索

	public static void start(Activity activity)
	{
		Intent intent = new Intent(activity, KtvSearchArtistAndSongActivity.class);
		// Both launchers put MODE 0, which initViews copies over searchMode's default of 1.
		intent.putExtra("MODE", 0);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
	}

	/**
	 * 带启动模式启动，mode 为 1 时直接开始语音监听
	 */
	public static void startWithMode(Activity activity, int mode)
	{
		Intent intent = new Intent(activity, KtvSearchArtistAndSongActivity.class);
		intent.putExtra("MODE", 0);
		intent.putExtra("startup_mode", mode);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
		// The flag is raised here, before the screen exists. loadData then starts listening
		// because startup_mode is 1, and the recognized text is searched directly.
		if (1 == mode) {
			autoSearchPending = true;
		}
	}

	@Override
	protected final int getLayoutId()
	{
		return R.layout.activity_ktv_search_and_artist;
	}

	@Override
	protected final void initViews()
	{
		if (null != this.getIntent().getExtras())
		{
			if (this.getIntent().getExtras().containsKey("MODE"))
			{
		        searchMode = this.getIntent().getExtras().getInt("MODE");
			}
		}

		titleBar.setVisibility(View.GONE);
		searchContainer = findViewById(R.id.search_container);
		searchInput = (ClearEditText)searchContainer.findViewById(R.id.search_text);
		InputMethodManager im = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		im.showSoftInput(searchInput, 0);

		micButton = (ImageButton)findViewById(R.id.mic_button);
		backButton = (Button) searchContainer.findViewById(R.id.stream_search_back_button);
		fragmentManager = this.getSupportFragmentManager();
	}

	@Override
	protected final void loadData()
	{
		setTitle(R.string.search_ktv_title);
		searchInput.setHint(R.string.search_ktv_hint);
		searchInput.disableClear();

		keyword = searchInput.getText().toString();
		// The screen starts on the recommended-words fragment using whatever text the box holds.
		showFragment(KtvSearchWordsFragment.class, keyword);

		ktvController = new VoiceInput(this.context, this);
		// Voice listening starts immediately only for startup_mode 1; -1 is the fallback when the
		// extra is absent.
		if (1 == this.getIntent().getIntExtra("startup_mode", -1)) {
			ktvController.startListening();
		}
	}

	@Override
	protected final void bindListeners()
	{
		backButton.setOnClickListener(this);
		searchInput.setOnClickListener(this);
		searchInput.addTextChangedListener(this);
		searchInput.setOnEditorActionListener(this);
		micButton.setOnClickListener(this);
	}

	// 根据fragment名字查找fragment，如果没有就创建新的fragment。然后根据args显示fragment，并隐藏其他fragment
	private void showFragment(Class<? extends BaseFragment> fragmentCls, Object... args)
	{
		String fragmentName = fragmentCls.getSimpleName();
		// Fragments are tagged with their simple class name and added only when no fragment has
		// that tag, so each type has at most one instance in the container.
		BaseFragment fragment = (BaseFragment)fragmentManager.findFragmentByTag(fragmentName);
		fragmentTransaction = fragmentManager.beginTransaction();
		if (fragment == null) {
			try {
				// The fragment is created by reflection, so each fragment class needs an
				// accessible no-argument constructor. If that fails, the error is printed and
				// nothing is added.
				fragment = fragmentCls.newInstance();
				fragment.setExtraArgs(args);
				fragmentTransaction.add(R.id.content_container, fragment, fragmentName);
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}

		// A fragment added in this same transaction is not listed by getFragments until the commit
		// runs, so it got its args at creation. Every listed fragment either receives the new args
		// and is attached and shown, or is detached and hidden.
		List<Fragment> fragments = fragmentManager.getFragments();
		if(null != fragments)
			for(Fragment childFragment : fragments)
			{
				if(fragmentName.equals(childFragment.getTag()))
				{
					((BaseFragment) childFragment).setExtraArgs(args);
					fragmentTransaction.attach(childFragment);
					fragmentTransaction.show(childFragment);
					// onResume is called directly only on a fragment that was already visible,
					// after its args are replaced.
					if(childFragment.isVisible())
						childFragment.onResume();
				}
				else
				{
					fragmentTransaction.detach(childFragment);
					fragmentTransaction.hide(childFragment);
				}
			}

		// Swaps are kept off the back stack, so back never pops a fragment. State loss is allowed,
		// so a swap after the state is saved does not throw.
		fragmentTransaction.disallowAddToBackStack();
		fragmentTransaction.commitAllowingStateLoss();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}
	
	
	@Override
	public void afterTextChanged(Editable s)
	{
		// Runs on every edit, including the ones setSearchText makes from code.
		keyword = s.toString();
		// Non-blank text goes either straight to results, when an automatic search is pending, or
		// to suggestions. The limit used is the one left by the previous change: 30, except right
		// after an automatic search.
		if (StringUtils.isNotBlank(keyword))
		{
			if(autoSearchPending)
			{
				//自动搜索，直接显示搜索结果
				searchLimit = 10;
				KtvSearchWordsFragment.saveSearchWord(keyword);
				showFragment(KtvSearchedArtistAndSongFragment.class, keyword, searchMode,Boolean.TRUE,searchLimit);
			}
			else 
			{
				//这里显示搜索框的SuggestionView（搜索建议词或者搜索结果）
				showFragment(KtvSearchWordsMatchFragment.class, keyword, searchMode,Boolean.TRUE,searchLimit);
				micButton.setVisibility(View.GONE);
				searchInput.setClearIconVisible(true);
			}
		}
		else
		{
			//输入内容为空，显示推荐的搜索词
			showFragment(KtvSearchWordsFragment.class, keyword, searchMode,Boolean.TRUE);
			// Blank text brings back the recommended words and the mic button, and hides the clear
			// icon.
			micButton.setVisibility(View.VISIBLE);
			searchInput.setClearIconVisible(false);
		}
		// Any text change, blank or not, consumes the flag, so at most one edit is auto-searched
		// each time it is raised.
		if(autoSearchPending)
		{
			searchLimit = 10;
			autoSearchPending = false;
		}
		else
		{
			searchLimit = 30;
		}
	}

	@Override
	public void onClick(View v)
	{
		// Tapping the box returns to recommended words even if it holds text; suggestions come
		// back on the next edit.
		if (searchInput == v)
		{
			keyword = searchInput.getText().toString();
			showFragment(KtvSearchWordsFragment.class, keyword);
		}
		else if(micButton == v)
		{
			// After logging an analytics event, the raised flag makes the recognized text search
			// directly.
			MobclickAgent.onEvent(IchangApplication.getAppContext(), "002");
			ktvController.startListening();
			autoSearchPending = true;
		}
		else if(backButton == v)
		{
			// Finishes the top activity through the app's activity stack and plays the reverse of
			// the entry slide.
			ActivityStack.getInstance().finishTopActivity();
			overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The back key is always consumed here, with the same exit as the back button; other keys
		// go to the base class.
		boolean status = true;
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_BACK:
				ActivityStack.getInstance().finishTopActivity();
		        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
				break;
			default:
				status = super.onKeyDown(keyCode, event);
				break;
		}
		return status;
	}


	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	{
		// Only the keyboard search action commits a search, and blank text is ignored. Returning
		// true for every action keeps the editor from running its own handling.
		if (EditorInfo.IME_ACTION_SEARCH == actionId)
		{
			keyword = v.getText().toString();
			if (StringUtils.isNotBlank(keyword))
			{
				KtvSearchWordsFragment.saveSearchWord(keyword);
				showFragment(KtvSearchedArtistAndSongFragment.class, keyword, searchMode,Boolean.TRUE,searchLimit);
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// The keyboard is hidden once results are shown.
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return true;
	}

	@Override
	public final void onSearchWordChanged(String searchWord, int needCheckCount)
	{
		if (StringUtils.isNotBlank(searchWord))
		{
			// setSearchText fires afterTextChanged, which shows suggestions (or results) and
			// resets searchLimit. Assigning needCheckCount afterwards and showing results last
			// keeps the callback's count and view.
			setSearchText(searchWord);
			KtvSearchWordsFragment.saveSearchWord(searchWord);
			searchLimit = needCheckCount;
			showFragment(KtvSearchedArtistAndSongFragment.class, searchWord, searchMode,Boolean.TRUE,searchLimit);
		}
	}

	@Override
	public final void onSearchWordRemoved(String searchWord)
	{
		if (StringUtils.isNotBlank(searchWord))
		{
			setSearchText(searchWord);
			KtvSearchWordsFragment.saveSearchWord(searchWord);
			searchLimit = 30;
			// Same flow as onSearchWordChanged, but the limit is fixed at 30 and a trailing TRUE
			// is passed to the results fragment.
			showFragment(KtvSearchedArtistAndSongFragment.class, searchWord, searchMode,Boolean.TRUE,searchLimit,Boolean.TRUE);
		}
	}

	private void setSearchText(String text)
	{
		searchInput.setText(text);
		// Moves the cursor to the end of the new text.
		searchInput.setSelection(searchInput.length());
	}
	
	@Override
	public final void onTextResult(final String voiceText)
	{
		// setText fires afterTextChanged synchronously, so the flag is set first and that change
		// uses it up: the voice text goes straight to results, the next keystroke does not.
		autoSearchPending = true;
		setSearchText(voiceText);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// The remote dialog manager is started on resume and stopped on pause; onDestroy dismisses
		// its dialog.
		RemoteDialogManager.getInstance().start(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		RemoteDialogManager.getInstance().stop();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		RemoteDialogManager.getInstance().dismissDialog();
		// ktvController is only created in loadData, so it can be null here.
		if(null != ktvController)
		{
			ktvController.release();
		}
	}
}
