/*
 * Collects a free-text report about a target and sends it as a "report" request. The target id and
 * type come from the launching intent and are read in getLayoutId. The typed text passes through a
 * text watcher that keeps the counter label current. Tapping the right title button validates the
 * text and sends rid, type, desc, a fixed reasonType and, when logged in, uid. The reply goes to
 * ReportSubmitCallback, and showSuccessDialog shows the confirmation.
 */
package com.iflytek.ichang.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ichang.views.dialog.DialogHelper;
import com.iflytek.ttk.chang.R;

public class ReportSubmitActivity extends TitleBaseActivity implements View.OnClickListener
{
	/**
	 * Budget in weighted units from calculateLength, not in characters.
	 */
	final private int maxLength = 140;
	EditText contentEdit;
	private TextView countText;
	private ReportTarget reportType;
	private String reportId;
	TextWatcher textWatcher = new ReportTextLimitWatcher(this);
	/**
	 * Set before a request is sent; while it is true, further taps only repeat the content checks
	 * and send nothing.
	 */
	boolean submitting = false;
	
	@Override
	protected final int getLayoutId()
	{
		Intent intent = getIntent();
		// Extras are read here rather than in loadData, so reportType and reportId are set as soon
		// as the layout is requested.
		reportType = (ReportTarget) getIntent().getSerializableExtra("type");
		reportId = intent.getStringExtra("rid");
		return R.layout.activity_report_submit;
	}
	
	@Override
	protected final void initViews() 
	{
		contentEdit = (EditText)findViewById(R.id.et_content_report);
		countText = (TextView)findViewById(R.id.tv_count_report);
	}
	
	@Override
	protected final void loadData() 
	{
		setTitleText("举报");
		adjustRightButtonMargin();
		rightButton.setText("提交");
		// Shows the full budget first, since no text has been typed yet; countText must already be
		// set by initViews.
		updateCountText();
	}

	@Override
	protected final void bindListeners() 
	{
		rightButton.setOnClickListener(this);
		contentEdit.addTextChangedListener(textWatcher);
	}
	
	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
			case R.id.right_button:
			{
				String content = "";
				if(contentEdit.getText() != null)
				{
					content = contentEdit.getText().toString();
				}
				
				// The XML-text check comes before the blank check, so unsupported characters are
				// reported even in otherwise blank input.
				if(!StringUtils.isValidXmlText(content))
				{
					ToastUtil.showShortToast(R.string.unsupport_char);
					break;
				}
			
				if(StringUtils.isBlank(content))
				{
					ToastUtil.showToastOnUiThread(this, "您还没有填写内容哦");
					break;
				}
				
				if (!submitting) 
				{
					submitting = true;
					// The dialog and the flag go up before the request is built, so a second tap
					// during the call is ignored.
					showMessageDialog("提交中...", true, null);
					HttpRequest request = createRequest();
					request.put("rid", reportId);
					request.put("type", reportType.getValue());
					
					if(UserManager.getInstance().isLogin())
					{
						request.put("uid", UserManager.getMyUserInfo().getId());
					}
					request.put("desc", content);
					request.put("reasonType", "other");
					ApiClient.sendRequest(context, request, null, null, new ReportSubmitCallback(this));
				}
				break;
			}
			default:
				break;
		}
	}

	public static void start(Activity act, String rid, ReportTarget type) 
	{
		Intent intent = new Intent(act, ReportSubmitActivity.class);
		intent.putExtra("rid", rid);
		intent.putExtra("type", type);
		// Started for a result with request code 100, so the caller can match the result to this
		// screen.
		act.startActivityForResult(intent, 100);
	}
	
	/**
	 * Chars with code 1 to 126 count half and all others count one; the sum is rounded. For
	 * example, "abc" gives 1.5, which rounds to 2, and "ab" plus one CJK char gives 2.
	 */
	static long calculateLength(CharSequence c) 
	{
		double len = 0;
		for (int i = 0; i < c.length(); i++) 
		{
			int charCode = c.charAt(i);
			if (charCode > 0 && charCode < 127) {
				len += 0.5;
			} else {
				len++;
			}
		}
		return Math.round(len);
	}
	
	private long getContentLength() 
	{
		return calculateLength(contentEdit.getText().toString());
	}

	final void updateCountText() 
	{
		// Remaining units, so it drops below zero once the text goes over the budget.
		long count = maxLength - getContentLength();
		countText.setText(String.valueOf(count) + "/" + String.valueOf(maxLength));
	}

	void showSuccessDialog()
	{
		DialogHelper.showMessageDialog("举报成功", "感谢你的举报，我们将对举报进行核实，根据实际情况做相应处理。", new String[]{"确定"}, new ReportSubmitDialogListener(this), false, true, null);
	}

	/**
	 * Protected so a subclass can send the same fields to another request name.
	 */
	protected HttpRequest createRequest() 
	{
		return new HttpRequest("report");
	}
}
