/*
 * Comment editor for a resource, opened through startComment with the resource uuid, an optional
 * comment to reply to and a fromType. Text goes into commentInput, and faces chosen from a paged
 * panel are inserted there as image spans. Tags come from MvTagView: they are filled from cached
 * preferences and refreshed with a listTag request. Sending checks the byte length against
 * maxLength and a five-second gap from the static lastCommentTime, then posts a comment request
 * whose reply goes to CommentSubmitCallback. onIndexRangeChanged tracks height changes of the
 * ResizeLayout in keyboardState and can schedule RefreshCommentTask once.
 */
package com.iflytek.ichang.activity;

import com.iflytek.ttk.chang.R;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.ichang.adapter.FacePagerAdapter;
import com.iflytek.ichang.domain.CommentInfo;
import com.iflytek.ichang.domain.CommentLabel;
import com.iflytek.ichang.domain.FaceDetailInfo;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.listitem.FaceSelectListener;
import com.iflytek.ichang.listitem.FacePanel;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.utils.PreferenceHelper;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ichang.views.FaceTextView;
import com.iflytek.ichang.views.GalleryScroll;
import com.iflytek.ichang.views.IndexRangeListener;
import com.iflytek.ichang.views.MvTagView;
import com.iflytek.ichang.views.ResizeLayout;
import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/***
 * 作品评论类
 *
 */
public class WorksCommentActivity extends TitleBaseActivity implements View.OnClickListener,
		IndexRangeListener
{
	/**
	 * Shared by all instances and set from outside through setLastCommentTime; submitComment
	 * refuses to send within 5000 ms of it.
	 */
	static private long lastCommentTime = 0;
	/**
	 * Set once, when the class is loaded.
	 */
	static private long labelsLoadedAt = System.currentTimeMillis();
	public static void setLastCommentTime(long lastCommentTime)
	{
		WorksCommentActivity.lastCommentTime = lastCommentTime;
	}

	private String resourceId;
	/**
	 * The comment being replied to. Null means a new comment on the resource, which changes the
	 * title, the hint and the request fields.
	 */
	private CommentInfo replyTarget;
	private ImageView emojiToggle;
	private FrameLayout panelContainer;
	ViewPager facePager;
	GalleryScroll faceGallery;
	/**
	 * Selected tag names, sent as the tag field; a non-empty list also allows sending with blank
	 * text.
	 */
	List<String> tagNames;
	List<CommentLabel> labels;
	List<FacePanel> faceList;
	MvTagView tagView;
	EditText commentInput;
	FacePagerAdapter faceAdapter;
	String pendingText;

	TextView wordCountView;
	private ResizeLayout resizeLayout;
	private View emojiTab, defTab;
	private View facePanel;
	/**
	 * The limit is in bytes as counted by CommonUtils.getByteLength, not in characters.
	 */
	private final int maxLength = 140;

	// 标识跳转来源
	int fromType = 0;

	// 软键盘状态
	int keyboardState = 2;

	FaceSelectListener faceListener = new FaceLoadCallback(this);

	@Override
	protected final int getLayoutId()
	{
		// Reads the resource uuid, the reply target (which may be null) and fromType (default 0).
		// Without extras finish() is called, but the layout id is still returned.
		Bundle bundle = getIntent().getExtras();
		if (null != bundle)
		{
			resourceId = bundle.getString("uuid");
			// 获取到数据
			replyTarget = (CommentInfo)bundle.getSerializable("commentInfo");
			fromType = bundle.getInt("fromType", 0);
		}
		else
		{
			this.finish();
		}

		return R.layout.worksdiscussactivity;
	}

	public static void startComment(Object activityOrFragment, int requestCode, String uuid, CommentInfo commentInfo, int fromType)
	{
		Context context = toContext(activityOrFragment);
		// A null context, from a null or unsupported caller, means nothing is started.
		Intent intent = context == null ? null : new Intent(context, WorksCommentActivity.class);
		if (intent != null)
		{
			Bundle bundle = new Bundle();
			bundle.putSerializable("commentInfo", commentInfo);
			bundle.putString("uuid", uuid);
			bundle.putInt("fromType", fromType);
			intent.putExtras(bundle);

			// With -1 no result is expected, and NEW_TASK and CLEAR_TOP are added. The intent is
			// built on the application context returned by toContext.
			if (-1 == requestCode)
			{
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			}

			startActivityFrom(activityOrFragment, intent, requestCode);
		}
	}

	/**
	 * @param activityOrFragment
	 *            调用的是Activity或者Fragment
	 * @param requestCode
	 *            请求码
	 * @param mvId
	 *            被评论资源的uuid
	 * @param fromType
	 *            来源类型
	 */
	public static void startComment(Object activityOrFragment, int requestCode, String mvId, int fromType)
	{
		// Passes a null reply target, so this opens a new comment rather than a reply.
		startComment(activityOrFragment, requestCode, mvId, null, fromType);
	}

	@Override
	protected final void initViews()
	{
		emojiToggle = (ImageView)findViewById(R.id.emoji_toggle);
		panelContainer = (FrameLayout)findViewById(R.id.panel_container);
		facePager = (ViewPager)findViewById(R.id.worksdis_face_panel);
		faceGallery = (GalleryScroll)findViewById(R.id.worksdis_face_gallery);
		commentInput = (EditText)findViewById(R.id.edtContent);
		wordCountView = (TextView)findViewById(R.id.edtCount);
		tagView = (MvTagView)findViewById(R.id.work_comment_tags);
		tagView.setDarkStyle();
		facePanel = findViewById(R.id.face_panel);
		resizeLayout = (ResizeLayout)findViewById(R.id.resize_container);
		defTab = findViewById(R.id.works_face_default);
		emojiTab = findViewById(R.id.works_face_emoji);

		commentInput.postDelayed(new FocusInputTask(this), 200);
	}

	/**
	 * 加载数据
	 */
	@Override
	protected final void loadData()
	{
		labels = new ArrayList<CommentLabel>();
		tagNames = new ArrayList<String>();

		faceList = new ArrayList<FacePanel>();
		faceAdapter = new FacePagerAdapter(faceList);

		setTitleText(replyTarget != null ? "回复评论" : "评论");
		adjustRightButtonMargin();
		// 设置右边按钮的文字
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setBackgroundResource(0);
		rightButton.setText("发送");
		wordCountView.setText(String.valueOf(maxLength));

		// Starts with the emoji set; the two tabs switch between emoji and def.
		loadFaces("emoji");
		// Cached labels from the comment_label_list preference fill the tag view before any
		// network reply arrives; labels with a null tag are skipped.
		labels = PreferenceHelper.getInstance(this).getList("comment_label_list", CommentLabel.class);
		if (labels != null)
		{
			List<String> array = new ArrayList<String>();
			for (CommentLabel label : labels)
			{
				if (label.tag != null) array.add(label.tag);
			}
			tagView.setTags(array);
		}

		if (replyTarget != null)
		{
			commentInput.setHint("回复：" + replyTarget.fromName);
		}

		if (labels == null || (System.currentTimeMillis() - labelsLoadedAt) <= 5 * 60 * 1000)
		{
			// Asks for the first page of up to 20 comment tags; CommentLabelCallback handles the
			// reply.
			HttpRequest request = new HttpRequest("listTag");
			request.put("page", 1);
			request.put("limit", 20);
			request.put("type", "comment");
			request.setSendRaw(true);

			ApiClient.sendRequest(context, request, new CommentLabelCallback(this));
		}
	}

	private void loadFaces(String type)
	{
		// Blank types are ignored; the faces are loaded asynchronously by FaceLoadTask.
		if (!StringUtils.isAllWhitespace(type))
			new FaceLoadTask(this, type).execute();
	}

	/**
	 * 监听器、绑定事件
	 */
	@Override
	protected final void bindListeners()
	{
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		resizeLayout.setIndexRangeListener(this);
		facePager.setOnPageChangeListener(new CommentPageListener(this));
		faceGallery.setSpacing(CommonUtils.dpToPx(context, 5.0F));
		faceGallery.loadBitmaps();
		defTab.setOnClickListener(this);
		emojiTab.setOnClickListener(this);
		emojiToggle.setTag(R.drawable.img_comment_face_nor);
		panelContainer.setOnTouchListener(new CommentTouchListener(this));
		commentInput.setOnClickListener(this);
		commentInput.addTextChangedListener(new CommentLengthWatcher(this));
		commentInput.setOnEditorActionListener(new CommentSendListener(this));

		tagView.setListener(new LabelSelectListener(this));
	}

	// 表情未显示情况下点击返回键即关闭返回
	@Override
	public void onBackPressed()
	{
		// While the face panel is open, back only hides it and cancels any pending show after a
		// resize; a second back leaves.
		if (facePanel.getVisibility() == View.GONE)
			super.onBackPressed();
		else
		{
			showPanelOnResize = false;
			setFacePanelVisible(false);
		}
	}

	/**
	 * 按钮的点击事件处理
	 */
	@Override
	public void onClick(View v)
	{
		if (v == leftButton)
		{
			// When fromType is 1, each action also records an analytics event through
			// MobclickAgent.
			if (1 == fromType)
			{
				MobclickAgent.onEvent(IchangApplication.getAppContext(), "DTSYYP_006");
			}
			finish();
		}
		else if (v == rightButton)
		{
			if (1 == fromType)
			{
				MobclickAgent.onEvent(IchangApplication.getAppContext(), "DTSYYP_007");
			}

			String strContent = commentInput.getText().toString();
			// 获得文本编辑框的字节长度
			long nLength = CommonUtils.getByteLength(strContent);
			// Length is counted in bytes. For example, a 141-byte text is refused with a toast and
			// nothing is sent, while exactly 140 bytes passes.
			if (nLength > maxLength)
				ToastUtil.showShortToast("输入字符已经超出限制!");
			else
				submitComment(commentInput.getText().toString());
		}
		else if (v == commentInput)
		{
			if (1 == fromType)
			{
				MobclickAgent.onEvent(IchangApplication.getAppContext(), "DTSYYP_008");
			}
			// Tapping the input closes the face panel, drops any queued show and opens the soft
			// keyboard.
			showPanelOnResize = false;
			setFacePanelVisible(false);
			CommonUtils.toggleSoftInput(context, commentInput, true);
		}
		else if (v == defTab)
		{
			// The tab backgrounds are swapped by hand so that only one tab looks selected, then
			// that face set is loaded.
			defTab.setBackgroundResource(R.drawable.biaoqing_tab_select);
			emojiTab.setBackgroundResource(R.drawable.biaoqing_tab_nor);
			loadFaces("def");
		}
		else if (v == emojiTab)
		{
			defTab.setBackgroundResource(R.drawable.biaoqing_tab_nor);
			emojiTab.setBackgroundResource(R.drawable.biaoqing_tab_select);
			loadFaces("emoji");
		}
	}

	public final void insertFace(FaceDetailInfo info, Drawable drawable)
	{
		if (info.code != null)
		{
			// The face is inserted at the cursor as its code in square brackets, with an ImageSpan
			// over the whole text. For example, code ab gives [ab] with the span covering 0 to 4.
			// Nothing is inserted when the code is null.
			int index = commentInput.getSelectionStart();
			Editable editable = commentInput.getText();
			String code = info.code;
			SpannableString origin = new SpannableString("[" + code + "]");
			ImageSpan imageSpan = new ImageSpan(FaceTextView.sizeDrawable(this, drawable));
			origin.setSpan(imageSpan, 0, code.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			editable.insert(index, origin);
		}
	}

	/**
	 * 提交评论
	 * 
	 * @param content
	 *            评论的内容
	 */
	void submitComment(String content)
	{
		String trimContent = content != null ? content.trim() : null;
		// Sends when the trimmed text is non-empty or at least one tag is picked, so
		// whitespace-only text with one tag still goes out.
		if (!EmptyUtils.isEmpty(trimContent) || tagNames.size() > 0)
		{
			// The untrimmed text is sent after newline flattening; an empty result becomes the
			// empty string.
			String contentFiltered = StringUtils.flattenNewlines(content);
			contentFiltered = EmptyUtils.isEmpty(contentFiltered) ? "" : contentFiltered;

			// 提示发布评论中
			if (dialog == null)
			{
				showMessageDialog("发布中...", true, null);
			}
			else
			{
				dialog.show();
			}

			CommentInfo commentInfo = replyTarget;

			showMessageDialog("正在加载", true, null);

			// A request goes out only while isSubmitting is false and at least 5000 ms have passed
			// since lastCommentTime. For example, 3000 ms after the last comment only the
			// duplicate note is shown.
			if (!isSubmitting)
			{
				if (System.currentTimeMillis() - lastCommentTime < 5 * 1000)
					ToastUtil.showShortToast(R.string.duplicate_comment_note);
				else
				{
					isSubmitting = true;
					// 发送发布评论的请求
					HttpRequest request = new HttpRequest("comment");
					if (commentInfo != null)
						request.put("pid", commentInfo.uuid);					
					request.put("from", UserManager.getInstance().getCurUser().getId());
					if (commentInfo != null)
						request.put("to", commentInfo.from);
					request.put("rid", resourceId);
					// A reply carries pid and to from the target and has type user; a new comment
					// has type mv and sends only from, rid and content.
					request.put("type", commentInfo == null ? "mv" : "user");
					request.put("content", contentFiltered);
					if (EmptyUtils.isNotEmpty(tagNames))
					{
						request.put("tag", tagNames);
					}
					ApiClient.sendRequest(context, request, new CommentSubmitCallback(this));
				}
			}
		}
		else
			ToastUtil.showShortToast(getString(R.string.dis_not_null));
	}

	boolean isSubmitting = false;

	void setFacePanelVisible(boolean isShow)
	{
		// The icon and the panel visibility are always changed together, so the toggle matches the
		// panel.
		if (isShow)
		{
			emojiToggle.setBackgroundResource(R.drawable.img_comment_face_sel);
			facePanel.setVisibility(View.VISIBLE);
		}
		else
		{
			emojiToggle.setBackgroundResource(R.drawable.img_comment_face_nor);
			facePanel.setVisibility(View.GONE);
		}
	}

	/**
	 * Asks for RefreshCommentTask on the next height increase; it is cleared by back, by tapping
	 * the input and when used.
	 */
	boolean showPanelOnResize = false;

	/**
	 * 当软键盘高度变化时收到通知
	 * 
	 * @param h
	 *            变化后的高度
	 * @param oldh
	 *            变化前的高度
	 */
	@Override
	public final void onIndexRangeChanged(int h, int oldh)
	{
		LogUtils.logInfo("keyboard", "OnResize h=" + h + "oldh=" + oldh);
		// A shrinking height sets keyboardState to 2. The first growth after that sets it to 1,
		// and if showPanelOnResize was set, the flag is cleared and RefreshCommentTask is posted
		// once after 150 ms.
		if (h < oldh)
		{
			keyboardState = 2;
		}
		else
		{
			if (2 == keyboardState)
			{
				keyboardState = 1;
				if (showPanelOnResize)
				{
					showPanelOnResize = false;
					facePanel.postDelayed(new RefreshCommentTask(this), 150);
				}
			}
		}
	}
}
