/*
 * Shows a checklist of feedback options and submits the checked ones to the "feedback" API. The
 * title resource, a fallback string-array resource, a type code and an optional FeedbackType all
 * arrive as intent extras. When the FeedbackType's content list is non-empty, it supplies the
 * items and overrides the type code. Tapping the title bar's right button joins the checked items
 * into one comma-separated string and sends it together with the type and, for a logged-in user,
 * the user id.
 */
package com.iflytek.ichang.activity.setting;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.domain.FeedbackType;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ichang.views.ScrollDisabledListView;
import com.iflytek.ttk.chang.R;

public class FeedbackListActivity extends TitleBaseActivity implements View.OnClickListener {

    private ScrollDisabledListView optionList;

    private FeedbackListAdapter optionAdapter;

    private Button extraButton;

    private FeedbackType selectedFeedback;

    private String feedbackType;

    private HttpCallback submitCallback;

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_common_option;
    }

    @Override
    protected final void initViews() {
        optionList = (ScrollDisabledListView) findViewById(R.id.option_list);
        extraButton = (Button) findViewById(R.id.extra_button);
    }

    @Override
    protected final void loadData() {
        optionAdapter = new FeedbackListAdapter(this);
        optionList.setAdapter(optionAdapter);

        Intent intent = getIntent();

        // Both default to -1 when the extra is missing; arrayID is only read on the fallback
        // branch, where it has to name an existing string-array resource.
        int titleID = intent.getIntExtra("titleID", -1);

        int arrayID = intent.getIntExtra("arrayID", -1);

        feedbackType = intent.getStringExtra("type");

        selectedFeedback = (FeedbackType) intent.getSerializableExtra("key_feedback_type");

        setTitle(titleID);
        rightButton.setText("提交");
        adjustRightButtonMargin();

        // An empty typed array, so that toArray returns a String[] sized to the content list.
        String[] items = new String[] {};

        // title就用方法参数传进来的，item就用FeedbackType里面的
        if (selectedFeedback != null && EmptyUtils.isNotEmpty(selectedFeedback.getContent())) {
            items = selectedFeedback.getContent().toArray(items);
            feedbackType = selectedFeedback.getType();
        } else {
            // Used when no FeedbackType was passed or its content is empty; in that case
            // feedbackType keeps the value of the "type" extra.
            items = getResources().getStringArray(arrayID);
        }

        optionAdapter.setItems(items);

    }

    @Override
    protected final void bindListeners() {
        rightButton.setOnClickListener(this);
        extraButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (rightButton == v) {
            if (!EmptyUtils.isNotEmpty(optionAdapter.getItems())) {
                return;
            }
            // Example: with items A, B and C, where A and C are checked, the loop builds "A,C,"
            // and the step below drops the trailing comma, giving "A,C".
            StringBuilder sb = new StringBuilder();
            for (FeedbackItem item : optionAdapter.getItems()) {
                if (item.checked) {
                    sb.append(item.text).append(",");
                }
            }
            if (EmptyUtils.isNotEmpty(sb.toString()) && sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }

            if (EmptyUtils.isNotEmpty(sb.toString())) {
                String content = sb.toString();


                // -1 marks an anonymous submission, and in that case the uid parameter is left out
                // of the request.
                int uid = -1;
                if (UserManager.getInstance().isLogin()) {
                    uid = UserManager.getInstance().getCurUser().getId();
                }


                HttpRequest request = new HttpRequest("feedback");
                request.put("type", feedbackType);
                if (-1 != uid) {
                    request.put("uid", uid);
                }

                request.put("content", content);

                // Built on the first submit and reused for every later one.
                if (submitCallback == null) {
                    submitCallback = new FeedbackSubmitCallback(this);
                }
                ApiClient.sendRequest(context, request, submitCallback);
            } else {
                // Reached when no item is checked.
                ToastUtil.showShortToast("未选择要提交的反馈！");
            }
        } else if (extraButton == v) {

        }
    }

}
