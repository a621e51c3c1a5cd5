/*
 * Compose screen for posting a short recommendation about a work passed as the "workInfo" extra.
 * getLayoutId reads the work and finishes the screen if it is missing. The title bar's right
 * button becomes a send button, and both that button and the keyboard's send action submit when
 * logged in and ask for login otherwise. A text watcher and a focus listener receive this
 * activity, and updateCountText refreshes the remaining-characters counter from the edit text's
 * content.
 */
package com.iflytek.ichang.activity;

import com.iflytek.ichang.utils.CommonUtils;
import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.views.SelectionEditText;
import com.iflytek.ttk.chang.ApiUrls;
import com.iflytek.ttk.chang.R;
import android.view.inputmethod.EditorInfo;

public class RecommendWorkDynamicActivity extends TitleBaseActivity implements View.OnClickListener, TextView.OnEditorActionListener {
    SelectionEditText contentEdit;
    TextView countText;
    private WorksInfo workInfo;

    // Shows how many of the 140 allowed characters are left, counting two length units as one character
    static void updateCountText(RecommendWorkDynamicActivity activity, String content) {
        // For example, a byte length of 20 leaves 140 - 10 = 130, and a length of 3 gives 1.5,
        // which rounds to 2 and leaves 138; input past the limit makes the number negative.
        activity.countText.setText(String.valueOf(140 - Math.round(CommonUtils.getByteLength(content) / 2.0F)));
    }

    public static void start(Activity activity, WorksInfo workInfo) {
        Intent intent = new Intent(activity.getApplicationContext(), RecommendWorkDynamicActivity.class);
        intent.putExtra("workInfo", workInfo);
        activity.startActivity(intent);
    }

    @Override
    protected final int getLayoutId() {
        // The extra is read only when present, and the cast expects a WorksInfo, which is what
        // start() stores.
        if (getIntent() != null && getIntent().hasExtra("workInfo")) {
            this.workInfo = (WorksInfo) getIntent().getSerializableExtra("workInfo");
        }
        // Without a work nothing can be submitted, so the screen closes; the layout id is still
        // returned.
        if (this.workInfo == null) {
            finish();
        }
        return R.layout.activity_recommend_work_dynamic;
    }

    @Override
    protected final void initViews() {
        this.contentEdit = (SelectionEditText) findViewById(R.id.recommend_work_content_edit);
        this.countText = (TextView) findViewById(R.id.recommend_work_content_count);
    }

    @Override
    protected final void loadData() {
        setTitle(R.string.recommend_dynamic_hashtag);
        adjustRightButtonMargin();
        this.rightButton.setVisibility(View.VISIBLE);
        // Clears the button's background so only its text shows.
        this.rightButton.setBackgroundResource(0);
        this.rightButton.setText("发送");
    }

    @Override
    protected final void bindListeners() {
        this.rightButton.setOnClickListener(this);
        this.contentEdit.setOnEditorActionListener(this);
        this.contentEdit.addTextChangedListener(new RecommendWorkDynamicTextWatcher(this));
        this.contentEdit.setOnFocusChangeListener(new RecommendWorkFocusListener(this));
        // Focus is requested after the listeners are attached, so the focus listener is already in
        // place when the edit text takes focus.
        this.contentEdit.requestFocus();
    }

    @Override
    public void onClick(View view) {
        if (view == this.rightButton) {
            if (UserManager.getInstance().isLogin()) {
                submit();
            } else {
                UserManager.getInstance().login();
            }
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Actions other than send return false and the editor handles them itself.
        if (EditorInfo.IME_ACTION_SEND != actionId) {
            return false;
        }
        if (UserManager.getInstance().isLogin()) {
            submit();
        } else {
            UserManager.getInstance().login();
        }
        // Returning true marks the send action as handled.
        return true;
    }

    /**
     * Login and the work are checked again here because both the button and the editor action lead
     * to this method; the content is sent as typed, including an empty string.
     */
    private void submit() {
        if (UserManager.getInstance().isLogin() && this.workInfo != null) {
            showMessageDialog(null, true, null);
            String content = this.contentEdit.getText().toString();
            // The request carries the user id, the work's uuid as mid, and the text, and its
            // result goes to the submit callback along with this activity.
            HttpRequest httpRequest = new HttpRequest(ApiUrls.RECOMMEND_WORK_DYNAMIC);
            httpRequest.put("uid", UserManager.getInstance().getCurUser().getId());
            httpRequest.put("mid", this.workInfo.uuid);
            httpRequest.put("content", content);
            ApiClient.sendRequest(this, httpRequest, new RecommendWorkSubmitCallback(this));
        }
    }
}
