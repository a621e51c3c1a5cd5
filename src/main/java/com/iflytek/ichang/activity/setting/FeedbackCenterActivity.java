/*
 * Shows a feedback center with one entry per problem category, and opens the matching feedback
 * form when an entry is tapped. The category definitions come from the server: loadData starts
 * with an empty list and requests the feedback type list, passing a FeedbackCenterCallback that
 * holds this activity. Each click maps its view to a fixed type code and calls openFeedbackType,
 * which looks the code up in feedbackTypes and starts SuggestionFeedbackActivity with the matching
 * entry. The package-private fields feedbackTypes, loading and pendingType are the state that this
 * activity shares with that callback.
 */
package com.iflytek.ichang.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.domain.FeedbackType;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ttk.chang.ApiUrls;
import com.iflytek.ttk.chang.R;

import java.util.ArrayList;
import java.util.List;

public class FeedbackCenterActivity extends TitleBaseActivity implements View.OnClickListener {

    /**
     * 意见
     */
    private TextView suggestionView;
    /**
     * mv上传异常
     */
    private TextView mvUploadView;
    /**
     * mv播放异常
     */
    private TextView mvPlayView;
    /**
     * 录音异常
     */
    private TextView recordView;
    /**
     * 卡慢闪退异常
     */
    private TextView slowCrashView;
    /**
     * 其他异常
     */
    private TextView otherView;
    /**
     * 找不到歌曲
     */
    private TextView noSongView;
    /**
     * 提示
     */
    private TextView tipView;

    /**
     * Server-provided categories searched by openFeedbackType; loadData sets this to an empty
     * list, so it is not null once loadData has run.
     */
    List<FeedbackType> feedbackTypes;

    /**
     * Set to true as soon as loadFeedbackTypes sends a request; while it is true, openFeedbackType
     * skips the search and queues the click instead.
     */
    boolean loading = false;

    /**
     * Type code of a click made while a request was in flight; it is cleared each time
     * openFeedbackType gets as far as searching.
     */
    String pendingType;

    public static void start(Context context) {
        Intent intent = new Intent(context, FeedbackCenterActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_feedback_center;
    }

    @Override
    protected final void initViews() {
        mvUploadView = (TextView) findViewById(R.id.feedback_center_mv_upload);
        mvPlayView = (TextView) findViewById(R.id.feedback_center_mv_play);
        recordView = (TextView) findViewById(R.id.feedback_center_record);
        slowCrashView = (TextView) findViewById(R.id.feedback_center_slow_crash);
        suggestionView = (TextView) findViewById(R.id.feedback_center_suggestion);
        otherView = (TextView) findViewById(R.id.feedback_center_other);
        noSongView = (TextView) findViewById(R.id.feedback_center_no_song);
        tipView = (TextView) findViewById(R.id.feedback_center_tip);
    }

    @Override
    protected final void loadData() {
        setTitle(R.string.setting_item_feedback);
        tipView.setText(Html.fromHtml(getString(R.string.feedback_center_hint2)));

        feedbackTypes = new ArrayList<FeedbackType>();
        loadFeedbackTypes(false);
    }

    /**
     * openTypeOnSuccess is only handed on to the callback: loadData passes false, and
     * openFeedbackType passes true when it must fetch the list because the list was empty.
     */
    private void loadFeedbackTypes(boolean openTypeOnSuccess) {
        loading = true;
        HttpRequest request = new HttpRequest(ApiUrls.feedbackTypeListApi);
        ApiClient.sendRequest(context, request, new FeedbackCenterCallback(this, openTypeOnSuccess));
    }

    @Override
    protected final void bindListeners() {
        mvUploadView.setOnClickListener(this);
        mvPlayView.setOnClickListener(this);
        recordView.setOnClickListener(this);
        slowCrashView.setOnClickListener(this);
        suggestionView.setOnClickListener(this);
        otherView.setOnClickListener(this);
        noSongView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every case passes allowRetry true, so a tap on an empty list with no request running
        // ends with a request in flight and the type queued in pendingType.
        switch (v.getId()) {
            case R.id.feedback_center_mv_upload:
                openFeedbackType("MV_UPLOAD", true);
                break;
            case R.id.feedback_center_mv_play:
                openFeedbackType("MV_PLAY", true);
                break;
            case R.id.feedback_center_record:
                openFeedbackType("RECORD", true);
                break;
            case R.id.feedback_center_slow_crash:
                openFeedbackType("SLOW_CRASH", true);
                break;
            case R.id.feedback_center_suggestion:
                openFeedbackType("SUGGESTION", true);
                break;
            case R.id.feedback_center_other:
                openFeedbackType("OTHER", true);
                break;
            case R.id.feedback_center_no_song:
                openFeedbackType("NO_SONG", true);
                break;
        }
    }

    /**
     * If loading is already true, the loop body never runs, and a loading dialog shows with type
     * saved in pendingType. With a non-empty list, a match starts the form, and a code with no
     * match simply returns. With an empty list, a request is sent, which sets loading; if
     * allowRetry is true the loop runs again, sees loading and falls through to the dialog, and if
     * it is false the method returns with no dialog.
     */
    void openFeedbackType(String type, boolean allowRetry) {
        while (!loading) {
            pendingType = null;
            if (EmptyUtils.isNotEmpty(feedbackTypes)) {
                for (FeedbackType ft : feedbackTypes) {
                    if (type.equals(ft.getType())) {
                        SuggestionFeedbackActivity.start(context, ft);
                        return;
                    }
                }
            } else {
                loadFeedbackTypes(true);
                if (allowRetry) {
                    allowRetry = false;
                    continue;
                }
            }
            return;
        }
        showLoadingDialog(true);
        pendingType = type;
    }

}
