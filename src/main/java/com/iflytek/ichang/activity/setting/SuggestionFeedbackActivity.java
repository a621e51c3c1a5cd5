/*
 * Feedback form whose mode comes from the FeedbackType passed in the intent under
 * "key_extra_feedback_type". Type "NO_SONG" shows the song and singer fields. Any other type shows
 * free-text content plus an optional contact field. The right button validates the visible fields
 * and posts them to the "feedback" API. A text watcher keeps the remaining-length counter current
 * as the content changes.
 */
package com.iflytek.ichang.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.domain.FeedbackType;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ichang.views.ClearEditText;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;

/**
 * <h3>意见反馈/没有搜到想唱的歌</h3>
 * 
 */
public class SuggestionFeedbackActivity extends TitleBaseActivity implements View.OnClickListener {
  /** 反馈内容区域 */
  private View contentLayout;
  /** 反馈内容编辑框，必填 */
  EditText contentEdit;
  /** 联系方式，非必填 */
  private ClearEditText contactEdit;
  /** 文字字数统计 */
  private TextView countText;
  /** 没有搜到想唱的歌时填写的歌曲信息 */
  private View songLayout;
  /** 歌名 */
  private ClearEditText songNameEdit;
  /** 歌手 */
  private ClearEditText singerNameEdit;
  /** 服务器端需要的选项信息 */
  private FeedbackType feedbackType;
  /** 最长字数限制 */
  private final int maxLength = 140;

  @Override
  protected final int getLayoutId() {
    return R.layout.commit_info;
  }

  @Override
  protected final void initViews() {
    this.contentLayout = findViewById(R.id.contentLayout);
    this.contentEdit = (EditText) findViewById(R.id.contentEdit);
    this.contactEdit = (ClearEditText) findViewById(R.id.contactEdit);
    this.countText = (TextView) findViewById(R.id.countText);
    this.songLayout = findViewById(R.id.songLayout);
    this.songNameEdit = (ClearEditText) findViewById(R.id.songNameEdit);
    this.singerNameEdit = (ClearEditText) findViewById(R.id.singerNameEdit);
    // Both sections start in a known state; loadData then makes one of them visible.
    this.songLayout.setVisibility(View.GONE);
  }

  @Override
  protected final void loadData() {
    setTitle(R.string.feedback);
    this.rightButton.setText("提交");
    adjustRightButtonMargin();
    // The counter is drawn before the type check and starts at "140/140" for empty content.
    this.updateCounter();
    feedbackType = (FeedbackType) getIntent().getSerializableExtra("key_extra_feedback_type");
    // A missing type, or an empty type or label, closes the screen. The return skips section
    // setup; onClick relies on feedbackType being set.
    if(feedbackType == null || TextUtils.isEmpty(feedbackType.getType()) || TextUtils.isEmpty(feedbackType.getTypeLabel())) {
      finish();
      return;
    }
    setTitleText(feedbackType.getTypeLabel());
    // The comparison ignores case, so "no_song" also selects song mode.
    if("NO_SONG".equalsIgnoreCase(feedbackType.getType())) {
      contentLayout.setVisibility(View.GONE);
      songLayout.setVisibility(View.VISIBLE);
    }else {
      contentLayout.setVisibility(View.VISIBLE);
      songLayout.setVisibility(View.GONE);
    }
  }

  @Override
  protected final void bindListeners() {
    rightButton.setOnClickListener(this);
    contentEdit.addTextChangedListener(textWatcher);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.right_button:
      if("NO_SONG".equalsIgnoreCase(feedbackType.getType())) {
        String songName = "";
        if(songNameEdit.getText() != null) {
          songName = songNameEdit.getText().toString();
        }
        String singerName = "";
        if(singerNameEdit.getText() != null) {
          singerName = singerNameEdit.getText().toString();
        }
        // Both fields must be non-empty. TextUtils.isEmpty does not trim, so whitespace-only input
        // passes.
        if(TextUtils.isEmpty(songName) || TextUtils.isEmpty(singerName)) {
          ToastUtil.showShortToast("反馈信息未填写，请完善后再提交");
          return;
        }
        submitFeedback(null, songName, singerName, createSubmitCallback());
      }else {
        String feedbackContent = "";
        if (contentEdit.getText() != null) {
          feedbackContent = contentEdit.getText().toString();
        }
        // The XML-validity check runs before the blank check, so invalid characters get the
        // input_are_illegal toast.
        if (!StringUtils.isValidXmlText(feedbackContent)) {
          ToastUtil.showShortToast(R.string.input_are_illegal);
          return;
        }
        if (StringUtils.isBlank(feedbackContent)) {
          ToastUtil.showShortToast("反馈信息未填写，请完善后再提交");
          return;
        }

        // Content that is exactly "showmethemoney" after trimming shows a "channel" dialog with
        // the app id instead of submitting.
        if ("showmethemoney".equals(feedbackContent.trim())) {
          showDialog("channel", CommonUtils.getAppId(), new String[] { "确定" }, true, null);
        }else {
          submitFeedback(feedbackContent, null, null, createSubmitCallback());
        }
      }
      break;
    default:
      break;
    }
  }

  /**
   * 以"没有搜到想唱的歌"类型启动反馈界面
   */
  public static void startNoSong(Context context) {
    // Builds a NO_SONG FeedbackType labelled with the tip_no_song_found string, so loadData opens
    // song mode.
    Intent intent = new Intent(context, SuggestionFeedbackActivity.class);
    FeedbackType type = new FeedbackType();
    type.setType("NO_SONG");
    type.setTypeLabel(context.getString(R.string.tip_no_song_found));
    intent.putExtra("key_extra_feedback_type", type);
    context.startActivity(intent);
  }

  /**
   * The caller supplies the type. A null or incomplete type makes loadData finish the screen.
   */
  public static void start(Context context, FeedbackType type) {
    Intent intent = new Intent(context, SuggestionFeedbackActivity.class);
    intent.putExtra("key_extra_feedback_type", type);
    context.startActivity(intent);
  }

  /**
   * Registered on contentEdit in bindListeners.
   */
  TextWatcher textWatcher = new SuggestionLengthWatcher(this);

  /**
   * 统计文本字数,非ASCII字符占1字符,ASCII字符占0.5字符
   */
  static long countChars(CharSequence s) {
    // Char code 0 or anything from 127 up counts 1; codes 1 to 126 count 0.5. Math.round rounds
    // halves up: "abc" is 1.5 and becomes 2, while "ab你" is 0.5 + 0.5 + 1 = 2. A character outside
    // the BMP is two chars, so it counts 2.
    double accum = 0;
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      if (c <= 0 || c >= 127) {
        accum++;
      } else {
        accum += 0.5;
      }
    }
    return Math.round(accum);
  }

  /**
   * 获取文本字数,非ASCII字符占1字符,ASCII字符占0.5字符
   */
  private long getCharCount() {
    return countChars(contentEdit.getText().toString());
  }

  final void updateCounter() {
    // Shows the remaining units over 140. It goes negative past the limit: 150 units shows
    // "-10/140".
    countText.setText(String.valueOf(maxLength - getCharCount()) + "/" + String.valueOf(maxLength));
  }

  private HttpCallback createSubmitCallback() {
    return new SuggestionSubmitCallback(this);
  }
  
  /**
   * type and label are always sent. uid is added only when logged in. Song mode adds songName and
   * singerName; other modes add content and possibly contact. A new callback is created for each
   * submission.
   */
  private void submitFeedback(String content, String songName, String singerName, HttpCallback callback) {
    HttpRequest request = new HttpRequest("feedback");
    // 'type':反馈类型
    request.put("type", feedbackType.getType());
    // 'label':反馈原因
    request.put("label", feedbackType.getTypeLabel());
    // 'uid':用户id(选填)
    if(UserManager.getInstance().isLogin()) {
      request.put("uid", UserManager.getInstance().getCurUser().getId());
    }
    if("NO_SONG".equalsIgnoreCase(feedbackType.getType())) {
      // 歌曲名
      request.put("songName", songName);
      // 歌手名
      request.put("singerName", singerName);
    }else { 
      // 获取联系方式
      String concat = contactEdit.getText().toString();
      // A contact is sent only when it is a phone number or an email address. Anything else is
      // dropped without a message.
      if (StringUtils.isNotBlank(concat) 
          && (StringUtils.isPhoneNumber(concat) || StringUtils.isEmail(concat))) {
        request.put("contact", concat);
      }
      request.put("content", content);
    }
    ApiClient.sendRequest(IchangApplication.getInstance().getApplicationContext(), request, null, null, callback);
  }
}
