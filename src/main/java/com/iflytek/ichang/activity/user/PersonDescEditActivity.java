/*
 * Edits one profile text, a nickname or a signature, chosen by the "type" extra that
 * startForNickname or startForSignature sets. loadData sets up the field for that type, trims the
 * incoming text to the byte limit and fills the counter. The listeners bound in bindListeners
 * handle clearing, text changes and saving. finish reports to the caller: RESULT_OK with
 * "newContent" once newContent is set, otherwise RESULT_CANCELED.
 */
package com.iflytek.ichang.activity.user;

import com.iflytek.ichang.utils.ToastUtil;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.ichang.activity.ActivityStack;
import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.views.ClearEditText;
import com.iflytek.ttk.chang.R;
import android.view.View;
import android.view.Gravity;

public class PersonDescEditActivity extends TitleBaseActivity {
	ClearEditText editText;

	TextView countText;

	private ImageView iconView;

	private int uid;

	String type;
	String showContent;
	/**
	 * Text exactly as received in the intent, stored before loadData trims it.
	 */
	private String originalContent;
	String content;
	/**
	 * Null means nothing to return; finish turns null into RESULT_CANCELED.
	 */
	String newContent;
	/**
	 * Byte limit set in loadData, 20 for a nickname and 80 for a signature; the counter shows half
	 * of it.
	 */
	int maxLength;
	int editStart;
	int editEnd;

	void checkNickname(String nickname) {
		// Shows a progress dialog, then sends a "checkNickname" request; SaveDescResultListener
		// gets the response together with the same nickname.
		showMessageDialog(null, true, null);
		HttpRequest request = new HttpRequest("checkNickname");
		request.put("nickname", nickname);
		ApiClient.sendRequest(this.context, request,
				new SaveDescResultListener(this, nickname));
	}

	// byte length limits: nickname 3..20, signature 0..80
	boolean isContentLengthValid() {
		// Only an out-of-range nickname shows a toast; a signature over 80 bytes, or any other
		// type, returns false silently.
		long length = CommonUtils.getByteLength(this.content);
		if ("nickname".equals(this.type)) {
			if (length <= 20L && length >= 3L) {
				return true;
			}
			ToastUtil.showShortToast(R.string.tip_nickname_error_num);
		} else if ("signature".equals(this.type) && length <= 80L
				&& length >= 0L) {
			return true;
		}
		return false;
	}

	/**
	 * Starts the editor with request code 0. content is the text to edit, and showContent is a
	 * separate extra that loadData reads only for a nickname.
	 */
	public static void startForNickname(Activity activity, int uid, String content,
			String showContent) {
		Bundle bundle = new Bundle();
		bundle.putInt("uid", uid);
		bundle.putString("content", content);
		bundle.putString("showContent", showContent);
		bundle.putString("type", "nickname");
		ActivityStack.getInstance().startActivityForResult(activity,
				PersonDescEditActivity.class, bundle, 0,
				new int[] { 536870912 });
	}

	/**
	 * Starts the editor with request code 1 and sets no showContent extra.
	 */
	public static void startForSignature(Activity activity, int uid, String signature) {
		Bundle bundle = new Bundle();
		bundle.putInt("uid", uid);
		bundle.putString("content", signature);
		bundle.putString("type", "signature");
		ActivityStack.getInstance().startActivityForResult(activity,
				PersonDescEditActivity.class, bundle, 1,
				new int[] { 536870912 });
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.activity_person_desc_edit;
	}

	@Override
	protected final void initViews() {
		this.editText = ((ClearEditText) findViewById(R.id.desc));
		this.countText = ((TextView) findViewById(R.id.remain));
		this.iconView = ((ImageView) findViewById(R.id.delete));
	}

	@Override
	protected final void loadData() {
		this.rightButton.setText(R.string.default_positive_text);
		adjustRightButtonMargin();

		this.uid = getIntent().getExtras().getInt("uid");

		this.type = getIntent().getExtras().getString("type");
		this.content = getIntent().getExtras().getString("content");
		this.originalContent = this.content;

		// Reset so that finish reports a cancel until a save sets a value.
		this.newContent = null;
		if ("nickname".equals(this.type)) {
			setTitleText("修改昵称");
			this.showContent = getIntent().getExtras().getString("showContent");
			this.maxLength = 20;
			this.editText.setSingleLine(true);
			this.editText.setLines(1);
			this.editText.setHint("");
			this.editText.setPadding(
					getResources().getDimensionPixelSize(R.dimen.common_list_margin_left), 0,
					getResources().getDimensionPixelSize(R.dimen.common_list_margin_left), 0);
			this.editText.setHeight(
					getResources().getDimensionPixelSize(R.dimen.common_btn_height));
			this.editText.setGravity(Gravity.CENTER_VERTICAL);
			this.editText.requestLayout();
			this.iconView.setVisibility(View.GONE);
		} else if ("signature".equals(this.type)) {
			this.maxLength = 80;
			setTitleText("修改签名");
			this.editText.setSingleLine(false);
			this.editText.setMaxLines(4);
			this.editText.disableClear();
			this.editText.setHint(R.string.edit_signature_hint);
			this.iconView.setVisibility(View.VISIBLE);
		}
		this.editText.setText(this.content);
		Editable editable = this.editText.getText();
		this.editText.setSelection(editable.length());
		// The cursor is now at the end, so selStart and selEnd both equal the length. Each pass of
		// the loop below deletes the one character before the cursor and keeps both in step. If
		// dropping the last character takes the text from 22 to 20 bytes under a 20-byte limit,
		// the loop runs once.
		int selStart = this.editText.getSelectionStart();
		int selEnd = this.editText.getSelectionEnd();

		// trim from the end until the byte length fits the limit
		while (CommonUtils.getByteLength(editable) > this.maxLength) {
			selStart--;
			editable.delete(selStart, selEnd);
			selEnd--;
		}
		this.editText.setSelection(selStart);
		this.content = editable.toString();
		long byteLength = 0L;

		// All-whitespace text leaves the counter at 0 and the cursor where the trim left it.
		if (!StringUtils.isAllWhitespace(this.content)) {
			this.editText.setSelection(this.content.length());
			byteLength = CommonUtils.getByteLength(this.content);
		}
		// The counter shows halves. 14 bytes against the 20-byte nickname limit reads "7/10", and
		// integer division makes 15 bytes read "7/10" too.
		this.countText.setText(String.format("%d/%d", new Object[] { Long.valueOf(byteLength / 2L),
				Integer.valueOf(this.maxLength / 2) }));

		// Runs FocusEditRunnable on the edit view 200 ms after this setup.
		this.editText.postDelayed(new FocusEditRunnable(this), 200L);
	}

	@Override
	protected final void bindListeners() {
		this.iconView.setOnClickListener(new ClearTextClickListener(this));

		this.editText.addTextChangedListener(new TextLimitWatcher(this));

		this.rightButton.setOnClickListener(new SaveDescClickListener(this));
	}

	@Override
	public void finish() {
		// The caller reads "newContent" only on RESULT_OK, for request codes 0 and 1.
		if (this.newContent != null) {
			Intent intent = new Intent();
			intent.putExtra("newContent", this.newContent);
			setResult(RESULT_OK, intent);
		} else
			setResult(RESULT_CANCELED);
		super.finish();
	}
}
