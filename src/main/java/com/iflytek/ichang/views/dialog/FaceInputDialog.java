/*
 * Full-screen comment input dialog with an emoji panel. The constructor wires its views to
 * package-level listeners that reach back into its fields, and it loads the emoji group through an
 * async task that refills faceGroups and reattaches the pager adapter. Showing resets the panel,
 * registers a soft-keyboard listener on the activity's root view and focuses the input 200 ms
 * later; dismissing unregisters it. The showPanelAfterKeyboard flag is shared with that listener:
 * when the keyboard hides with the flag set the panel opens, otherwise the dialog closes.
 */
package com.iflytek.ichang.views.dialog;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.iflytek.ttk.chang.R;
import com.iflytek.ichang.adapter.FacePagerAdapter;
import com.iflytek.ichang.domain.FaceDetailInfo;
import com.iflytek.ichang.domain.controller.SoftKeyboardShowHideListener;
import com.iflytek.ichang.listitem.FacePanel;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.views.FaceTextView;
import com.iflytek.ichang.views.GalleryScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：带表情面板的输入对话框
 */
public final class FaceInputDialog extends TrackedDialog {
	private View toolbarView;
	Activity activity;
	Object attachedData;
	/**
	 * When true, the next keyboard-hidden event opens the face panel instead of dismissing; it is
	 * reset on show, on dismiss and on every keyboard-shown event.
	 */
	boolean showPanelAfterKeyboard = false;
	EditText inputEdit;
	View faceToggleIcon;
	private View sendButton;
	private View faceContainer;
	ViewPager facePager;
	View prevPageButton;
	View nextPageButton;
	GalleryScroll faceIndicator;
	/**
	 * The adapter is built over this same list, so the load task changes pages by clearing and
	 * refilling it.
	 */
	List<FacePanel> faceGroups;
	FacePagerAdapter faceAdapter;
	CommentSubmitCallback inputListener;
	SoftKeyboardShowHideListener keyboardListener;
	/**
	 * Static, so every instance sees the same value.
	 */
	static long sharedTimestamp = 0;

	/**
	 * 供同包的监听器加载指定分组的表情
	 */
	static void loadFaceGroup(FaceInputDialog dialog, String groupName) {
		dialog.loadFaces(groupName);
	}

	/**
	 * 供同包的监听器切换表情面板的显示状态
	 */
	static void changeFacePanelVisibility(FaceInputDialog dialog, boolean visible) {
		dialog.setFacePanelVisible(visible);
	}

	public static void setSharedTimestamp(long ts) {
		sharedTimestamp = ts;
	}

	public FaceInputDialog(Activity activity, CommentSubmitCallback listener) {
		super(activity, R.style.myDialog);

		setContentView(R.layout.fragment_kroom_chat_board);
		this.activity = activity;
		this.inputListener = listener;

		toolbarView = findViewById(R.id.ll_edit_top_bar);
		inputEdit = (EditText) findViewById(R.id.et_comment_input);
		faceToggleIcon = findViewById(R.id.iv_lyrics_show_console_expression);
		sendButton = findViewById(R.id.btn_send_comment);
		faceContainer = findViewById(R.id.rl_expression_console);
		facePager = (ViewPager) findViewById(R.id.pager_face);
		prevPageButton = findViewById(R.id.iv_face_previous_page);
		nextPageButton = findViewById(R.id.iv_face_next_page);
		faceIndicator = (GalleryScroll) findViewById(R.id.gs_face_panel);

		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);
		// The keyboard is shown on entry and the window pans instead of resizing, keeping the
		// input above the keyboard.
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		window.setWindowAnimations(0);

		faceGroups = new ArrayList<FacePanel>();
		// The adapter is created over the shared list but is attached to the pager only when a
		// load task finishes.
		faceAdapter = new FacePagerAdapter(faceGroups);
		// Highlights the emoji tab, the button wired to EmojiTabClickListener below, to match the
		// group loaded next.
		prevPageButton.setBackgroundResource(R.drawable.biaoqing_tab_nor);
		nextPageButton.setBackgroundResource(R.drawable.biaoqing_tab_select);
		// Loading is asynchronous, so the pager stays empty until the task posts its pages.
		loadFaces("emoji");

		faceIndicator.setSpacing(CommonUtils.dpToPx(this.activity, 5));
		faceIndicator.loadBitmaps();
		// Built once here; each show attaches it to the activity's root view and each dismiss
		// detaches it.
		keyboardListener = new KeyboardVisibilityListener(this);

		toolbarView.setOnClickListener(new DismissClickListener(this));
		facePager.setOnPageChangeListener(new TabPageChangeListener(this));
		prevPageButton.setOnClickListener(new DefaultTabClickListener(this));
		nextPageButton.setOnClickListener(new EmojiTabClickListener(this));
		faceToggleIcon.setOnClickListener(new EmojiToggleClickListener(this));
		inputEdit.setOnClickListener(new KeyboardSwitchClickListener(this));
		inputEdit.setOnEditorActionListener(new CommentEditorActionListener(this));
		sendButton.setOnClickListener(new CommentSubmitClickListener(this));
	}

	/**
	 * Showing swaps the toggle icon to the keyboard image, reveals the panel and re-highlights the
	 * emoji tab; hiding restores the face icon and hides the panel, and leaves the icon untouched
	 * when the container is null.
	 */
	void setFacePanelVisible(boolean visible) {
		if (visible) {
			if (faceToggleIcon != null) {
				((ImageView) faceToggleIcon).setImageResource(R.drawable.chat_but_jianpan);
			}

			if (faceContainer != null) {
				faceContainer.setVisibility(View.VISIBLE);
			}
			prevPageButton.setBackgroundResource(R.drawable.biaoqing_tab_nor);
			nextPageButton.setBackgroundResource(R.drawable.biaoqing_tab_select);
		} else {
			if (faceContainer != null) {
				if (faceToggleIcon != null) {
					((ImageView) faceToggleIcon).setImageResource(R.drawable.chat_but_biaoqing);
				}
				faceContainer.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public final void show() {
		// A plain show clears both the hint and the attached data.
		showWithHint(null, null);
	}

	public final void showWithHint(Object data, String promptText) {
		// The hint may be null, which removes any previous hint.
		attachedData = data;
		inputEdit.setHint(promptText);
		// Clears any pending panel request so a keyboard hide in this session dismisses unless the
		// flag is set again.
		showPanelAfterKeyboard = false;
		setFacePanelVisible(false);
		// Attached on each show and removed in dismiss, so each visible session holds one
		// registration.
		keyboardListener.setListenerToRootView(activity);

		super.show();
		// Focus and the keyboard are requested 200 ms after show, through the input view's message
		// queue.
		inputEdit.postDelayed(new FocusInputRunnable(this), 200);
	}

	@Override
	public final void dismiss() {
		// Clears the flag and hides the panel so the next show starts in keyboard mode.
		showPanelAfterKeyboard = false;
		faceContainer.setVisibility(View.GONE);
		// Also runs when the keyboard listener dismisses the dialog on a keyboard hide.
		keyboardListener.removeListenerToRootView(activity);
		super.dismiss();
	}

	void loadFaces(String groupName) {
		// Blank or whitespace-only group names start no task, leaving the current pages in place.
		if (!StringUtils.isAllWhitespace(groupName)) {
			new LoadFacesTask(this, groupName).execute();
		}
	}

	public final void insertFace(FaceDetailInfo faceDetail, Drawable drawable) {
		int index = inputEdit.getSelectionStart();
		Editable editable = inputEdit.getText();
		String faceCode = faceDetail.code;
		SpannableString faceStr = new SpannableString("[" + faceCode + "]");
		// Example: code "smile" becomes the 7-character text [smile], and the image span covers
		// indices 0 to 7, so the whole token renders as one sized image.
		faceStr.setSpan(new ImageSpan(FaceTextView.sizeDrawable(activity, drawable)), 0,
				faceCode.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Inserted at the selection start, the cursor position, and any text after it shifts
		// right.
		editable.insert(index, faceStr);
	}
}
