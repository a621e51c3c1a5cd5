/*
 * Edits a room's description, with a live counter of remaining bytes and a clear button. start
 * opens the screen for a result with request code 1 and passes the room id and the current text.
 * onClick is bound to the title's right button. It sends the trimmed text in a kRoomUpdate request
 * with the current user's token and id, and hands the same text to DesEditResultCallback. The
 * static helpers take the activity as a parameter, for the same-package watcher and listener
 * classes.
 */
package com.iflytek.ichang.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ttk.chang.R;

/**
 * 编辑K歌房简介：最多1000字节，保存后把新简介返回给房间设置页（请求码1，结果 desc）
 */
public class KroomDesEditActivity extends TitleBaseActivity implements View.OnClickListener {

    EditText editText;

    private View clearButton;

    private TextView countText;

    TextWatcher textWatcher;

    private String roomId;

    public static void start(Activity activity, String kRoomId, String desc) {
        Bundle bundle = new Bundle();
        bundle.putString("kroomId", kRoomId);
        bundle.putString("kroomDesc", desc);
        ActivityStack.startActivityForResult(activity, KroomDesEditActivity.class, bundle, 1);
    }

    static void updateClearButton(KroomDesEditActivity activity, boolean show) {
        activity.clearButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    // 剩余可输入的字节数
    static void updateCountText(KroomDesEditActivity activity) {
        // e.g. 30 bytes of text leaves "970"; more than 1000 bytes shows a negative number.
        long left = 1000L - CommonUtils.getByteLength(activity.editText.getText().toString());
        activity.countText.setText(String.valueOf(left));
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_kroom_desc;
    }

    @Override
    protected final void initViews() {
        editText = (EditText) findViewById(R.id.kroomDescET);
        clearButton = findViewById(R.id.kroomDescClear);
        countText = (TextView) findViewById(R.id.kroomDescCount);
        rightButton.setText(R.string.text_complete);
        adjustRightButtonMargin();
    }

    @Override
    protected final void loadData() {
        setTitle(R.string.kroom_desc_edit_title);
        roomId = getIntent().getStringExtra("kroomId");
        String desc = getIntent().getStringExtra("kroomDesc");
        if (desc != null) {
            editText.setText(desc);
            // Puts the cursor at the end of the restored text.
            editText.setSelection(editText.getText().length());
        }
        // The counter and the clear button are set by hand here, because the watcher is only added
        // later, in bindListeners.
        updateClearButton(this, editText.getText().length() > 0);
        updateCountText(this);
    }

    @Override
    protected final void bindListeners() {
        textWatcher = new DesEditTextWatcher(this);
        editText.addTextChangedListener(textWatcher);
        editText.setOnFocusChangeListener(new DesEditFocusListener(this));
        clearButton.setOnClickListener(new DesEditClearClickListener(this));
        rightButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The trimmed text is both sent and passed to the callback, so both see the same value.
        String desc = editText.getText().toString().trim();
        // A cancelable loading dialog with no message.
        showMessageDialog(null, true, null);
        HttpRequest request = new HttpRequest("kRoomUpdate");
        request.put("kRoomId", roomId);
        request.put("token", UserManager.getInstance().getCurUser().getToken());
        request.put("uid", UserManager.getInstance().getCurUser().getId());
        request.put("desc", desc);
        ApiClient.sendRequest(context, request, new DesEditResultCallback(this, desc));
    }
}
