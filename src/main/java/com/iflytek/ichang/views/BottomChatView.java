/*
 * Chat input bar with an emoji panel. initView inflates the layout, routes every click to onClick
 * and loads the "emoji" faces through a FaceLoadTask. Moving from the keyboard to the panel takes
 * two steps. A tap on the emoji button while the keyboard is up sets emojiShown and hides the
 * keyboard. The host must then report the keyboard state to handleInputMode, which opens the panel
 * once it sees the keyboard close. Pager page changes move the GalleryScroll selection, and the
 * send button passes the input text to sendListener.
 */
package com.iflytek.ichang.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.iflytek.ttk.chang.R;
import com.iflytek.ichang.adapter.FacePagerAdapter;
import com.iflytek.ichang.listitem.FacePanel;
import com.iflytek.ichang.listitem.FaceSelectListener;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.DeviceUtil;
import com.iflytek.ichang.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部聊天输入栏，带表情面板
 */
public class BottomChatView extends FrameLayout implements ViewPager.OnPageChangeListener,
		View.OnClickListener {

	private View panelView;
	ViewPager facePager;
	GalleryScroll galleryScroll;
	FacePagerAdapter faceAdapter;
	List<FacePanel> faces;

	/** 表情/键盘切换按钮 */
	private ImageView emojiButton;

	EditText inputView;

	String lastText;

	/**
	 * 默认表情
	 */
	private View defaultTab;

	/**
	 * emoji表情
	 */
	private View emojiTab;

	/**
	 * 软键盘状态：2 为弹出，1 为收起
	 */
	private int inputMode = 2;

	/** 是否等待在键盘收起后显示表情面板 */
	private boolean emojiShown = false;

	/**
	 * 表情选择的监听器
	 */
	FaceSelectListener inputChangeListener = new ChatFaceSelectListener(this);

	FaceCallback sendListener;

	private Button sendButton;

	/**
	 * 生成以图片显示的表情文本
	 */
	static SpannableString buildFaceSpan(BottomChatView view, String name, Drawable drawable) {
		SpannableString span = new SpannableString("[" + name + "]");
		// The span runs over the whole bracketed text, whose length is name.length() + 2. For
		// example, "smile" gives "[smile]", seven characters.
		span.setSpan(new ImageSpan(FaceTextView.sizeDrawable(view.getContext(), drawable)), 0, name.length() + 2, 33);
		return span;
	}

	/**
	 * 设置发送按钮的回调
	 */
	public final void setSendListener(FaceCallback cb) {
		this.sendListener = cb;
	}

	public final void setInputText(String text) {
		inputView.setText(text);
	}

	public BottomChatView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initView(context);
	}

	public BottomChatView(Context context) {
		super(context);
		this.initView(context);
	}

	/**
	 * 通知软键盘状态：2 为键盘弹出，1 为键盘收起<br>
	 * 键盘收起时，如果之前点击了表情按钮，则显示表情面板
	 * 
	 * @param mode
	 *            键盘状态
	 * @return true,显示了表情面板;否则false
	 */
	public final boolean handleInputMode(int mode) {
		// A report of 2 only records the state. A report of 1 acts only if the last state was 2,
		// so repeated collapse reports do nothing after the first.
		if (2 == mode) {
			inputMode = 2;
		} else if (1 == mode && 2 == inputMode) {
			inputMode = 1;
			if (emojiShown) {
				emojiShown = false;
				this.showEmojiPanel(true);
				return true;
			}
			// 键盘和表情模块均无可见
			if (panelView.getVisibility() == GONE) {
				emojiButton
						.setImageResource(R.drawable.widget_chat_button_emoji);
			}
		}
		return false;
	}

	/**
	 * 切换表情面板展开状态
	 * 
	 * @param show
	 */
	private void showEmojiPanel(boolean show) {
		if (show) {
			// defaultTab gets the current-tab background, the same pairing onClick sets when
			// emojiTab is tapped and the "emoji" set is loaded.
			defaultTab.setBackgroundResource(R.drawable.bottom_panel_current_tab_bkg);
			emojiTab.setBackgroundResource(R.drawable.bottom_panel_normal_tab_bkg);
			emojiButton.setImageResource(R.drawable.widget_chat_soft_keyboard);
			panelView.setVisibility(View.VISIBLE);
		} else {
			emojiButton.setImageResource(R.drawable.widget_chat_button_emoji);
			panelView.setVisibility(View.GONE);
		}
	}

	/**
	 * 关闭表情面板
	 * 
	 * @return 是否做了关闭处理
	 */
	public final boolean dismissPanel() {
		// While the keyboard is reported up, this always returns true after hiding both panel and
		// keyboard. Otherwise it returns true only if a visible panel was closed, and false when
		// there was nothing to close.
		if (2 == inputMode) {
			emojiShown = false;
			showEmojiPanel(false);
			DeviceUtil.toggleSoftInput(getContext(), inputView, false);
			return true;

		} else {
			if (panelView.getVisibility() == View.VISIBLE) {
				showEmojiPanel(false);
				return true;
			} else {
				return false;

			}
		}
	}

	private void initView(Context ctx) {
		LayoutInflater.from(ctx).inflate(R.layout.collection_bottom_chat, this);
		faces = new ArrayList<FacePanel>();
		faceAdapter = new FacePagerAdapter(faces);
		panelView = findViewById(R.id.panel_container);
		facePager = (ViewPager) findViewById(R.id.vp_contains);
		galleryScroll = (GalleryScroll) findViewById(R.id.gallery_scroll);
		emojiButton = (ImageView) findViewById(R.id.iv_emoji);
		// Sets 5 dp between gallery items.
		galleryScroll.setSpacing(CommonUtils.dpToPxApp(5));
		galleryScroll.loadBitmaps();
		inputView = (EditText) findViewById(R.id.chat_input);
		defaultTab = findViewById(R.id.layout_down);
		emojiTab = findViewById(R.id.layout_up);
		sendButton = (Button) findViewById(R.id.send_button);
		defaultTab.setOnClickListener(this);
		emojiTab.setOnClickListener(this);
		facePager.setOnPageChangeListener(this);
		inputView.setOnClickListener(this);
		emojiButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		// 输入完毕点击发送按钮的监听器
		inputView.setOnEditorActionListener(new SendActionListener(this));
		defaultTab
				.setBackgroundResource(R.drawable.bottom_panel_current_tab_bkg);
		emojiTab.setBackgroundResource(R.drawable.bottom_panel_normal_tab_bkg);
		// The first load matches the tab backgrounds set just above.
		loadFaces("emoji");
	}

	public void onClick(View v) {
		if (v == emojiButton) {
			// With the panel open, the button switches back to the keyboard.
			if (panelView.getVisibility() == View.VISIBLE) {
				emojiShown = false;
				showEmojiPanel(false);
				DeviceUtil.toggleSoftInput(getContext(), inputView, true);
			} else {
				emojiShown = true;
				loadFaces("emoji");
				// Here the panel is not shown yet. It opens in handleInputMode once the keyboard
				// is reported closed.
				if (2 == inputMode) {
					// 当前显示键盘，隐藏键盘，键盘收起后显示表情
					DeviceUtil.toggleSoftInput(getContext(), inputView, false);
				} else {
					showEmojiPanel(true);
				}
			}
		} else if (v == inputView) {
			// Tapping the input always closes the panel and brings up the keyboard, and cancels
			// any pending panel.
			emojiShown = false;
			showEmojiPanel(false);
			DeviceUtil.toggleSoftInput(getContext(), inputView, true);
		} else if (v == defaultTab) {
			defaultTab
					.setBackgroundResource(R.drawable.bottom_panel_normal_tab_bkg);
			emojiTab
					.setBackgroundResource(R.drawable.bottom_panel_current_tab_bkg);
			loadFaces("def");
		} else if (v == emojiTab) {
			defaultTab
					.setBackgroundResource(R.drawable.bottom_panel_current_tab_bkg);
			emojiTab
					.setBackgroundResource(R.drawable.bottom_panel_normal_tab_bkg);
			loadFaces("emoji");
		}else if(v == sendButton) {
			// With no listener set, the tap is ignored. The text is not cleared here.
			if(sendListener!=null){
				sendListener.onSendText(inputView.getText().toString());
			}
		}
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	public void onPageSelected(int position) {
		// Keeps the gallery selection in step with the pager page.
		galleryScroll.setSelectedIndex(position);
	}

	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * 异步加载指定类型的表情
	 * 
	 * @param type
	 */
	private void loadFaces(String type) {
		// A blank type loads nothing. Each other call starts a new task, so quick tab switching
		// runs several loads.
		if (!StringUtils.isAllWhitespace(type)) {
			FaceLoadTask loadTask = new FaceLoadTask(this, type);
			loadTask.execute();
		}
	}

}
