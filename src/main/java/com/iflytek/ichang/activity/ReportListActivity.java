/*
 * Report screen: it lists six fixed reasons, reads the target id ("rid") and a ReportTarget
 * ("type") from the intent, and sends a "report" request through submitReport. The submitting flag
 * blocks a second send until clearSubmitting resets it, and the result callback, the dialog
 * listener and the submit click listener each receive this activity. openSubmitPage hands off to
 * ReportSubmitActivity.
 */
package com.iflytek.ichang.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;

import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.views.dialog.DialogHelper;
import com.iflytek.ttk.chang.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportListActivity extends TitleBaseActivity {
    /**
     * The order here is the order of the rows in the list.
     */
    static final String[] reasons = {"色情", "广告", "欺诈", "反动", "暴力", "其他"};
    protected ReportTarget reportType;
    protected String targetId;
    private List<Map<String, Object>> items;
    private ListView listView;
    private ReportListAdapter adapter;
    private Button submitButton;
    /**
     * Optional reason sent with the report; when it is null the field is left out.
     */
    String reasonType;
    /**
     * Prevents overlapping report requests.
     */
    boolean submitting = false;

    /**
     * Resets the flag so another report can be sent, and always returns false.
     */
    static boolean clearSubmitting(ReportListActivity activity) {
        activity.submitting = false;
        return false;
    }

    /**
     * Shows a one-button confirmation after a successful report, and the button is handled by a
     * dialog listener that holds this activity.
     */
    static void showReportSuccessDialog(ReportListActivity activity) {
        DialogHelper.showMessageDialog("举报成功",
                "感谢你的举报，我们将对举报进行核实，根据实际情况做相应处理。",
                new String[]{"确定"}, new ReportListDialogListener(activity), false, true, null);
    }

    @Override
    protected final int getLayoutId() {
        Intent intent = getIntent();
        // Both extras are read before the layout is inflated; reportType must be present because
        // submitReport calls getValue on it.
        this.reportType = (ReportTarget) getIntent().getSerializableExtra("type");
        this.targetId = intent.getStringExtra("rid");
        return R.layout.activity_report_list;
    }

    public static void start(Context context, String rid, ReportTarget type) {
        Intent intent = new Intent(context, ReportListActivity.class);
        intent.putExtra("rid", rid);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected final void initViews() {
        this.listView = (ListView) findViewById(R.id.activity_report_list_view);
        this.submitButton = (Button) findViewById(R.id.activity_report_submit_button);
    }

    @Override
    protected final void loadData() {
        setTitleText("举报");
        this.items = new ArrayList<>();
        // Each reason becomes a map with its label and an unchecked flag, which gives the adapter
        // six rows.
        for (int i = 0; i < reasons.length; i++) {
            Map<String, Object> item = new HashMap<>();
            item.put("label", reasons[i]);
            item.put("isChecked", false);
            this.items.add(item);
        }
        this.adapter = new ReportListAdapter(this, this.items);
        this.listView.setAdapter(this.adapter);
        // Clears the checkbox of every list row that already exists when this runs.
        for (int i = 0; i < this.listView.getChildCount(); i++) {
            View childView = this.listView.getChildAt(i);
            if (childView != null) {
                ((CheckBox) childView.findViewById(R.id.checkbox_report)).setChecked(false);
            }
        }
    }

    @Override
    protected final void bindListeners() {
        this.submitButton.setOnClickListener(new ReportListSubmitClickListener(this));
    }

    /**
     * Subclasses can override this to send the same fields to a different endpoint.
     */
    protected HttpRequest createReportRequest() {
        return new HttpRequest("report");
    }

    public final void submitReport() {
        showMessageDialog("提交中...", true, null);
        if (!this.submitting) {
            this.submitting = true;
            HttpRequest request = createReportRequest();
            request.put("rid", this.targetId);
            // The report type is sent as the result of its getValue call.
            request.put("type", this.reportType.getValue());
            if (this.reasonType != null) {
                request.put("reasonType", this.reasonType);
            }
            // The user id is added only when someone is logged in, so anonymous reports are sent
            // without uid.
            if (UserManager.getInstance().isLogin()) {
                request.put("uid", UserManager.getMyUserInfo().getId());
            }
            ApiClient.sendRequest(this.context, request, null, null, new ReportListResultCallback(this));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the submit page succeeds this list closes too.
        if (resultCode == RESULT_OK) {
            finish();
        }
    }

    public void openSubmitPage() {
        ReportSubmitActivity.start(this, this.targetId, this.reportType);
    }
}
