/*
 * Builds a full-width share sheet anchored to the bottom of the screen, with eight item views and
 * a cancel view. All of them send clicks to one ShareClickListener, which tells the items apart by
 * their index tags. showShow stores the title, link, image and text in package-visible fields and
 * then shows the dialog, so click handling reads the content of the latest call. The constructor
 * casts its context to Activity for the SocialShareHelper, so it needs an Activity context. The
 * dialog also keeps a default post listener and an optional one set from outside.
 */
package com.iflytek.ichang.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.iflytek.ttk.chang.R;
import com.iflytek.ichang.utils.ScreenMetrics;
import com.iflytek.share.SocialShareHelper;
import com.umeng.socialize.controller.listener.SocializeListeners;

/*******************************************************************************
 * 分享弹出框
 ******************************************************************************/
public final class TextShareDialog extends Dialog
{
    /**
     * 分享元素点击事件监听
     */
    private View.OnClickListener clickListener = new ShareClickListener(this);

    View            cancelView;

    Object          image;
    String          title;
    String          text;

    String          url;

    /**
     * 分享回调监听器
     */
    SocializeListeners.SnsPostListener defaultShareListener = new ShareListener(this);

    private View[] itemViews;

    /**
     * 外部设置的分享回调监听
     */
    SocializeListeners.SnsPostListener shareListener;
    
    /**
     * 分享辅助类
     */
    SocialShareHelper shareHelper;

    /**
     * 构造函数
     * @param context
     */
    public TextShareDialog(Context context)
    {
        // The theme, layout and animation ids are raw resource ids. Regenerated resources can make
        // them point at something else.
        super(context, R.style.DialogPopwindowStyle);
        // The layout must be set first, because findViewById below returns null until it is.
        setContentView(R.layout.base_shared_dialog);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The dialog spans the full screen width and sits at the bottom of the window.
        int screenWidth =
                ScreenMetrics.getInstance(getContext()).getScreenWidth();
        lp.width = screenWidth;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
        dialogWindow.setWindowAnimations(R.style.AnimationStyleDialogPopwindow_frombottom);
        cancelView = findViewById(R.id.cancel);
        // clickListener was created by its field initializer before this body ran, so it is not
        // null here; cancel and the items all share it.
        cancelView.setOnClickListener(clickListener);
        Resources r = context.getResources();
        String packageName = context.getPackageName();
        // The layout must contain ids viewItem1 to viewItem8. If one is missing, getIdentifier
        // returns 0, findViewById returns null and the setTag call throws.
        itemViews = new View[8];
        for (int i = 0; i < itemViews.length; i++)
        {
            itemViews[i] = findViewById(r.getIdentifier("viewItem" + (i + 1),
                    "id", packageName));
            // The tag is the zero-based index that ShareClickListener switches on to pick the
            // platform.
            itemViews[i].setTag(i);
            itemViews[i].setOnClickListener(clickListener);
        }
        // 分享辅助类
        shareHelper = new SocialShareHelper((Activity)context);
        // The title defaults to the app name until showShow replaces it.
        title = context.getString(R.string.app_name);
        // A touch outside the sheet cancels it.
        setCanceledOnTouchOutside(true);
    }
    
    
    /**
     * 设置分享回调监听
     * @param listener
     */
    public final void setShareListener(SocializeListeners.SnsPostListener listener)
    {
        this.shareListener = listener;
    }
    
    /**
     * Sets the share content and shows the dialog. Each call replaces every field, so a null
     * argument clears the earlier value.
     */
    public final void showShow(String title, String url, Object image, String text)
    {
        this.title = title;
        this.url = url;
        this.image = image;
        this.text = text;
        
        // The fields are set before show, so anything clicked in the shown dialog sees this call's
        // content.
        super.show();
    }
}
