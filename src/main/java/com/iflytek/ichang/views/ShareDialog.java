/*
 * Bottom-anchored share dialog that lists social targets in a grid and hands the chosen one to a
 * SocialShareHelper. Callers fill the share state through showShare or showSmsShare, which append
 * an SMS entry and show the dialog. onClick reads the clicked view's Integer tag as a drawable id,
 * maps it to a SHARE_MEDIA, then formats the text by share mode and platform. It finishes by
 * calling the helper's text, music or video share with one shared ShareCallback. Content is either
 * a plain String, which is combined with appName and extraText, or a Map from SHARE_MEDIA to
 * ShareContent, which supplies a title and url for each platform.
 */
package com.iflytek.ichang.views;

import android.app.Activity;
import android.app.Dialog;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.TextView;

import com.iflytek.ichang.activity.ActivityStack;
import com.iflytek.ichang.adapter.MultiTypeAdapter;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.listitem.DrawableTextItem;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.utils.ScreenMetrics;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.share.SocialShareHelper;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class ShareDialog extends Dialog implements View.OnClickListener {

    /**
     * One listener instance is used for every share and for bindListener; it refers back to this
     * dialog to read shareListener and songId.
     */
    private SnsPostListener snsListener = new ShareCallback(this);

    /**
     * Selects the formatting and helper call in onClick: 1 calls shareMusic, 2 calls shareVideo, 3
     * and 4 call shareText; any other value dismisses without sharing.
     */
    private int             shareMode;

    private SocialShareHelper shareHelper;

    private MultiTypeAdapter itemAdapter;

    /**
     * Pairs of a drawable id and a label, in grid order; the SMS entry is appended to this same
     * list after the adapter was built from it.
     */
    private List<Pair<Integer, String>> shareItems = new ArrayList<Pair<Integer, String>>();

    private GridView     gridView;

    private TextView     titleView;

    private View          cancelView, confirmView;

    /**
     * Created once and reused, so repeated show calls never add a second SMS entry.
     */
    private Pair<Integer, String> smsItem;

    /** 分歌应用名称 */
    private String        appName;

    /** 分享url */
    private String        shareUrl;

    /** 分享落款,直接加到提示后面 */
    private String        extraText;

    /** 分享图片 */
    private Object        extraData;

    /** 分享内容,支持String或Map */
    private Object        shareContent;

    /**
     * Receives clicks on the confirm button and on the delete or report items; when null, those
     * clicks only dismiss the dialog.
     */
    private  View.OnClickListener clickListener;
    
    /**
     * Read by ShareCallback as the id reported after a successful share.
     */
    String songId;
    
    /**
     * Optional listener that ShareCallback forwards start and success events to; null is allowed.
     */
    SnsPostListener shareListener;

    public ShareDialog(Activity activity) {
        // The window is sized to the full screen width and pinned to the bottom, with an
        // animation, and a touch outside dismisses it.
        super(activity, R.style.Dialog_TransparentBg);
        setContentView(R.layout.dialog_share);
        Window win = getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        params.width = ScreenMetrics.getInstance(getContext()).getScreenWidth();
        params.gravity = Gravity.BOTTOM;
        win.setAttributes(params);
        win.setWindowAnimations(R.style.AnimationPreview);
        setCanceledOnTouchOutside(true);
        titleView = (TextView) findViewById(R.id.shareTitleView);
        gridView = (GridView) findViewById(R.id.shareGridView);
        cancelView = findViewById(R.id.shareCancelButton);
        confirmView = findViewById(R.id.shareConfirmButton);
        confirmView.setTag(3);
        // appName starts as the application's name string; showShare overwrites it, while
        // showSmsShare keeps it.
        shareHelper = new SocialShareHelper(activity);
        appName = activity.getApplicationContext().getString(R.string.app_name);
        // The five default targets are added in a fixed order: WeChat, Moments, Weibo, QQ and QQ
        // space.
        shareItems.add(new Pair<Integer, String>(R.drawable.bg_social_wechat, "微信"));
        shareItems.add(new Pair<Integer, String>(R.drawable.bg_social_friends, "朋友圈"));
        shareItems.add(new Pair<Integer, String>(R.drawable.bg_social_weibo, "新浪微博"));
        shareItems.add(new Pair<Integer, String>(R.drawable.bg_social_qq, "QQ好友"));
        shareItems.add(new Pair<Integer, String>(R.drawable.bg_social_qzone, "QQ空间"));
        itemAdapter = new MultiTypeAdapter(activity.getApplicationContext(), shareItems);
        // This dialog is handed to the DrawableTextItem type as its argument.
        itemAdapter.registerTypeWithArgs(DrawableTextItem.class, this);
        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
    }

    @Override
    public void show() {
        // The adapter is attached on every show, after showShare or showSmsShare has added the SMS
        // entry to the item list.
        gridView.setAdapter(itemAdapter);
        super.show();
    }

    @Override
    public void onClick(View view) {
        SHARE_MEDIA shareMedia = null;
        // Cancel and confirm are matched by identity before any tag is read.
        if (view == cancelView) {
            dismiss();
            return;
        } else if (view == confirmView) {
            dismiss();
            if (clickListener != null) {
                clickListener.onClick(confirmView);
            }
            return;
        }
        // Every other click dismisses first, so the dialog also closes when the share is rejected
        // below.
        dismiss();
        Map<SHARE_MEDIA, ShareContent> contentMap = null;
        String content = null;
        // Content that is neither a Map nor a String, including null, logs and returns. This check
        // runs before the delete and report tags are examined, so those items also need content to
        // be set.
        if (shareContent instanceof Map<?, ?>) {
            contentMap = (Map<SHARE_MEDIA, ShareContent>) shareContent;
        } else if (shareContent instanceof String) {
            content = (String) shareContent;
        } else {
            LogUtils.printLine("未知的分享内容!");
            return;
        }
        // The tag must be an Integer drawable id; an id not listed here leaves shareMedia null.
        switch ((Integer) view.getTag()) {
            // Delete and report items forward the click to clickListener and share nothing.
            case R.drawable.ico_delete_works:
            case R.drawable.ico_report_bg:
                if (clickListener != null) {
                    clickListener.onClick(view);
                }
                return;

            case R.drawable.bg_social_friends:
                shareMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;

            case R.drawable.bg_social_qq:
                // QQ and QQ space are checked against the top activity; if QQ is missing, a toast
                // is shown and nothing is shared.
                if (!CommonUtils.isQqInstalled(ActivityStack.getInstance().peekTopActivity())) {
                    ToastUtil.showShortToast(R.string.no_install_qq_hint);
                    return;
                }
                shareMedia = SHARE_MEDIA.QQ;
                break;

            case R.drawable.bg_social_qzone:
                if (!CommonUtils.isQqInstalled(ActivityStack.getInstance().peekTopActivity())) {
                    ToastUtil.showShortToast(R.string.no_install_qq_hint);
                    return;
                }
                shareMedia = SHARE_MEDIA.QZONE;
                break;

            case R.drawable.bg_social_sms:
                shareMedia = SHARE_MEDIA.SMS;
                break;

            case R.drawable.bg_social_weibo:
                shareMedia = SHARE_MEDIA.SINA;
                break;

            case R.drawable.bg_social_wechat:
                shareMedia = SHARE_MEDIA.WEIXIN;
                break;
        }

        // String content: appName acts as the title, and extraText is both the signature and the
        // link argument.
        if (content != null) {
            switch (shareMode) {
                // Example for Weibo with appName "A", content "hi" and extraText "sig": the text
                // becomes "A hi （来自@示例应用）查看详情>>sig ". Blank parts are dropped together with their
                // trailing space.
                case 4:
                        if (SHARE_MEDIA.SINA == shareMedia) {
                            content = String.format("%s%s （来自@示例应用）查看详情>>%s",
                                    StringUtils.isAllWhitespace(appName) ? "" : appName + " ", content,
                                    StringUtils.isAllWhitespace(extraText) ? "" : extraText + " ");
                        } else if (SHARE_MEDIA.SMS == shareMedia) {
                            // SMS joins the parts with no separator after the content: "A", "hi"
                            // and "sig" give "A hisig ".
                            content = new StringBuilder().append(StringUtils.isAllWhitespace(appName) ? "" : appName + " ")
                                    .append(content).append(StringUtils.isAllWhitespace(extraText) ? "" : extraText + " ").toString();
                        }
                        // In text mode extraText is passed as the helper's last string argument.
                        shareHelper.shareText(shareMedia, appName, content, extraData, extraText, snsListener);
                    break;
                case 1:
                        if (SHARE_MEDIA.SINA == shareMedia) {
                            content = String.format("%s%s （来自@示例应用）查看详情>>%s",
                                    StringUtils.isAllWhitespace(appName) ? "" : appName + " ", content,
                                    StringUtils.isAllWhitespace(extraText) ? "" : extraText + " ");
                        } else if (SHARE_MEDIA.SMS == shareMedia) {
                            content = new StringBuilder().append(StringUtils.isAllWhitespace(appName) ? "" : appName + " ")
                                    .append(content).append(StringUtils.isAllWhitespace(extraText) ? "" : extraText + " ").toString();
                        }
                        // In music mode shareUrl is the link and appName the title, the reverse of
                        // the text mode's argument order.
                        shareHelper.shareMusic(shareMedia, shareUrl, extraText, extraData, appName, content, snsListener);
                        break;
                case 2:
                        if (SHARE_MEDIA.SINA == shareMedia) {
                            content = String.format("%s%s （来自@示例应用）查看详情>>%s",
                                    StringUtils.isAllWhitespace(appName) ? "" : appName + " ", content,
                                    StringUtils.isAllWhitespace(extraText) ? "" : extraText + " ");
                        } else if (SHARE_MEDIA.SMS == shareMedia) {
                            content = new StringBuilder().append(StringUtils.isAllWhitespace(appName) ? "" : appName + " ")
                                    .append(content).append(StringUtils.isAllWhitespace(extraText) ? "" : extraText + " ").toString();
                        }
                        shareHelper.shareVideo(shareMedia, shareUrl, extraText, extraData, appName, content, snsListener);
                    break;
                // Mode 3 uses a different Weibo suffix and wraps a non-blank appName in 【】, for
                // example "【A】hi @示例应用，点击查看详情>>sig ".
                case 3:
                        if (SHARE_MEDIA.SINA == shareMedia) {
                            content = String.format("%s%s @示例应用，点击查看详情>>%s",
                                    StringUtils.isAllWhitespace(appName) ? "" : "【" + appName + "】", content,
                                    StringUtils.isAllWhitespace(extraText) ? "" : extraText + " ");
                        } else if (SHARE_MEDIA.SMS == shareMedia) {
                            // Mode 3 SMS leaves out the content itself: appName "A" and extraText
                            // "sig" give "A sig ".
                            content = new StringBuilder().append(StringUtils.isAllWhitespace(appName) ? "" : appName + " ")
                                    .append(StringUtils.isAllWhitespace(extraText) ? "" : extraText + " ").toString();
                        }
                        shareHelper.shareText(shareMedia, appName, content, extraData, extraText, snsListener);
                    break;
                default:
                    break;
            }
            // The String path ends here; the Map path below is never reached for String content.
            return;
        }

        // Entries are looked up by platform and fall back to the "def_content_key" entry; the map
        // must contain one of the two, because the text is read from the entry without a null
        // check.
        ShareContent shareContent = contentMap.get(shareMedia);
        if (shareContent == null) {
            shareContent = contentMap.get("def_content_key");
        }
        // The text is wrapped in content, so the entry the caller's map holds keeps its own text.
        content = shareContent.text;
        // The modes mirror the String path, except that the entry's title replaces appName and the
        // entry's url is the link; extraText is still appended.
        switch (shareMode) {
            case 4:
                    if (SHARE_MEDIA.SINA == shareMedia) {
                        content = String.format("%s%s （来自@示例应用）查看详情>>%s",
                                StringUtils.isAllWhitespace(shareContent.title) ? "" : shareContent.title + " ", content,
                                StringUtils.isAllWhitespace(extraText) ? "" : extraText + " ");
                    } else if (SHARE_MEDIA.SMS == shareMedia) {
                        content = new StringBuilder().append(StringUtils.isAllWhitespace(shareContent.title) ? "" : shareContent.title + " ")
                                .append(content).append(StringUtils.isAllWhitespace(extraText) ? "" : extraText + " ").toString();
                    }
                    // The entry's url goes where the String path passes extraText.
                    shareHelper.shareText(shareMedia, shareContent.title, content, extraData, shareContent.url, snsListener);
                break;
            case 1:
                    if (SHARE_MEDIA.SINA == shareMedia) {
                        content = String.format("%s%s （来自@示例应用）查看详情>>%s",
                                StringUtils.isAllWhitespace(shareContent.title) ? "" : shareContent.title + " ", content,
                                StringUtils.isAllWhitespace(extraText) ? "" : extraText + " ");
                    } else if (SHARE_MEDIA.SMS == shareMedia) {
                        content = new StringBuilder().append(StringUtils.isAllWhitespace(shareContent.title) ? "" : shareContent.title + " ")
                                .append(content).append(StringUtils.isAllWhitespace(extraText) ? "" : extraText + " ").toString();
                    }
                    shareHelper.shareMusic(shareMedia, shareContent.url, extraText, extraData, shareContent.title, content, snsListener);
                    break;
            case 2:
                    if (SHARE_MEDIA.SINA == shareMedia) {
                        content = String.format("%s%s （来自@示例应用）查看详情>>%s",
                                StringUtils.isAllWhitespace(shareContent.title) ? "" : shareContent.title + " ", content,
                                StringUtils.isAllWhitespace(extraText) ? "" : extraText + " ");
                    } else if (SHARE_MEDIA.SMS == shareMedia) {
                        content = new StringBuilder().append(StringUtils.isAllWhitespace(shareContent.title) ? "" : shareContent.title + " ")
                                .append(content).append(StringUtils.isAllWhitespace(extraText) ? "" : extraText + " ").toString();
                    }
                    shareHelper.shareVideo(shareMedia, shareContent.url, extraText, extraData, shareContent.title, content, snsListener);
                break;
            case 3:
                    if (SHARE_MEDIA.SINA == shareMedia) {
                        // 微博分享,有可能有【】；有可能不用
                        content = String.format("%s%s @示例应用，点击查看详情>>%s",
                                StringUtils.isAllWhitespace(shareContent.title) ? "" : "【" + shareContent.title + "】", content,
                                StringUtils.isAllWhitespace(extraText) ? "" : extraText + " ");
                    } else if (SHARE_MEDIA.SMS == shareMedia) {
                        // As with the String path, mode 3 SMS sends only the title and extraText,
                        // not the entry's text.
                        content = new StringBuilder().append(StringUtils.isAllWhitespace(shareContent.title) ? "" : shareContent.title + " ")
                                .append(StringUtils.isAllWhitespace(extraText) ? "" : extraText + " ").toString();
                    }
                    shareHelper.shareText(shareMedia, shareContent.title, content, extraData, shareContent.url, snsListener);
                break;
            default:
                break;

        }
    }

    /**
     * Sends an "incMvShare" request carrying the id as "mid" and the platform name; "from" is the
     * logged-in user's id, or 0 when no user is logged in.
     */
    public static void reportShare(String mvId, String platform) {

        HttpRequest request = new HttpRequest("incMvShare");
        request.put("mid", mvId);
        request.put("platform", platform);
        if(UserManager.getInstance().isLogin()){
            request.put("from", UserManager.getInstance().getCurUser().getId());
        }else{
            request.put("from", 0);
        }
        ApiClient.sendRequest(IchangApplication.getAppContext(), request, new ShareReportNoopCallback());
    }

    /**
     * Unregisters the shared snsListener from the helper; it does nothing when there is no helper.
     */
    public void bindListener() {
        if (shareHelper != null) {
            shareHelper.unregisterListener(snsListener);
        }
    }

    /**
     * 分享短信
     */
    public void showSmsShare(Object content, Object extratData, String note, int shareMode) {
        // The mode, content and image are replaced, while appName and extraText keep their earlier
        // values. Content may be a String or a Map, as onClick expects.
        this.shareMode = shareMode;
        this.shareContent = content;
        this.extraData = extratData;
        // Three columns put the six targets, including SMS, in two rows.
        gridView.setNumColumns(3);
        // A non-blank note becomes the visible heading; otherwise the heading is hidden, even if
        // an earlier call set it.
        if (StringUtils.isNotBlank(note)) {
            titleView.setText(note);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
        // The confirm button is hidden on both entry points.
        confirmView.setVisibility(View.GONE);
        if (smsItem == null) {
            smsItem = new Pair<Integer, String>(R.drawable.bg_social_sms, "短信");
        }
        // Pair equality compares both components, so a dialog shown repeatedly keeps a single SMS
        // entry.
        if (!shareItems.contains(smsItem)) {
            shareItems.add(smsItem);
        }
        show();
    }

    /**
     * Fills every String share field at once and always uses mode 3, so content here is always a
     * String.
     */
    public void showShare(String title, String text, Object imgdata, String tips, String url) {

        appName = title;// 分歌应用名称
        extraText = text;// 分享落款,直接加到提示后面
        extraData = imgdata;// 分享图片
        this.shareContent = tips;// 分享内容
        gridView.setNumColumns(3);
        // The url argument is shown as the dialog's heading text and is not used as a share link.
        if (StringUtils.isNotBlank(url)) {
            titleView.setText(url);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
        confirmView.setVisibility(View.GONE);
        if (smsItem == null) {
            smsItem = new Pair<Integer, String>(R.drawable.bg_social_sms, "短信");
        }
        if (!shareItems.contains(smsItem)) {
            shareItems.add(smsItem);
        }
        // The mode must be set before show, because it is read only when a target is clicked.
        this.shareMode = 3;
        show();
    }

}
