/*
 * Builds and shows modal dialogs for plain messages, text only, progress, a checkbox choice, an
 * image guide, a photo, a splash picture, text input and a warning icon. Most entry points attach
 * to the activity on top of ActivityStack and return null when there is none. The photo and splash
 * variants take the activity from the caller and also return null when it is finishing. Most
 * builders inflate a layout, fill a row of equally weighted buttons from a string array, and pass
 * clicks and cancels to listener objects that carry the caller's callback. They then set the
 * window's size and gravity, call show, and return the dialog. The message, check, photo, icon and
 * splash builders share setMessageText and getTextWidth to pick centred or left-aligned text.
 */
package com.iflytek.ichang.views.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.iflytek.ichang.activity.ActivityStack;
import com.iflytek.ichang.utils.DeviceUtil;
import com.iflytek.ichang.utils.ScreenMetrics;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.views.ClearEditText;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;

/**
 * 用于加载Dialog的辅助类<br/>
 */
public final class DialogHelper {


    //图片缓存的配置
    private static DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_loading_human_head)
            .showImageForEmptyUri(R.drawable.default_loading_human_head)
            .showImageOnFail(R.drawable.default_loading_human_head)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();//设置图片缩放的方式



    /**
     * 弹出一个消息对话框<br/>
     * <p/>
     * 如果primaryText为空或空字符串<br/>
     * 则设置为primaryText = secondaryText, secondaryText = null;
     * 间距值也相应设置
     *
     * @param primaryText   第一段文本内容
     * @param secondaryText 第二段文本内容
     * @param buttonParams  对话框按钮文本组
     * @param callback      回调接口
     * @param cancelable    是否可取消
     * @param dismissOnBtnClick 是否在点击按钮时取消
     * @param entity        实体
     * @return 对话框，没有当前Activity时为null
     */
    public static Dialog showMessageDialog(String primaryText, String secondaryText,
                                           String[] buttonParams, DialogCallback callback, boolean cancelable,
                                           boolean dismissOnBtnClick, Object entity) {
        // The dialog is attached to whatever activity is on top of ActivityStack. With an empty
        // stack nothing is built and null is returned, so every caller must check the result
        // before using it.
        final Activity activity = ActivityStack.getInstance().peekTopActivity();
        if (null == activity) {
            return null;
        }

        //初始化对话框
        final TrackedDialog dialog = new TrackedDialog(activity, R.style.guideDialog);

        //在dialog中设置布局
        LayoutInflater inflater = LayoutInflater.from(IchangApplication.getAppContext());
        // The layout is inflated with the application context and no parent. Its root layout
        // params are therefore only settled by setContentView further down, and attributes inside
        // it resolve against the application context rather than the activity.
        View dialogLayout = inflater.inflate(R.layout.dialog_message, null);

        //获取控件
        TextView primaryTv = (TextView) dialogLayout.findViewById(R.id.dialog_id_title);
        TextView minorTv = (TextView) dialogLayout.findViewById(R.id.message_content);
        // One listener instance serves every button. It receives the callback, the dialog, the
        // caller's entity and the dismiss flag, and the button index stored as the tag is what
        // separates one button from another.
        MessageButtonListener listener = new MessageButtonListener(callback, dialog, entity, dismissOnBtnClick);

        // 生成按钮
        if (null != buttonParams && buttonParams.length > 0) {
            final int btnCount = buttonParams.length;
            LinearLayout buttonLayout = (LinearLayout) dialogLayout.findViewById(R.id.dialog_btn_layout);
            // Width 0 with weight 1 splits the row evenly. With three buttons, each gets a third
            // of the width left after the two 1px dividers. The height is 44dp converted to
            // pixels.
            LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(0, DeviceUtil.dipToPx(IchangApplication.getAppContext(), 44));
            btnParams.weight = 1;
            for (int i = 0; i < btnCount; i++) {
                Button btn = new Button(IchangApplication.getAppContext());
                String text = buttonParams[i];
                btn.setText(text);
                // The tag is the button's position in buttonParams. Since all buttons share one
                // listener, this index is the only per-button value attached here.
                btn.setTag(i);
                btn.setSingleLine(true);
                btn.setEllipsize(TextUtils.TruncateAt.END);
                btn.setOnClickListener(listener);
                // The size is given in raw pixels computed from 16dp, so it does not scale with
                // the user's font-size setting the way an sp size would.
                btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dipToPx(IchangApplication.getAppContext(), 16));
                btn.setTextColor(0xFF007CFF);
                btn.setGravity(Gravity.CENTER);
                // Background choice by position. A lone button gets the single full background,
                // and index 0 of several gets the left piece. With two buttons, index 1 skips the
                // middle branch (count is not above 2) and gets the right piece. With three
                // buttons the indices get left, middle, middle.
                if (i == 0 && 1 == btnCount) {
                    btn.setBackgroundResource(R.drawable.setting_listview_bg);
                } else if (i == 0) {
                    btn.setBackgroundResource(R.drawable.alert_dialog_button_left);
                } else if (i > 0 && btnCount > 2) {
                    btn.setBackgroundResource(R.drawable.alert_dialog_button_middle);
                } else if ((btnCount - 1) == i) {
                    btn.setBackgroundResource(R.drawable.alert_dialog_button_right);
                }

                // Padding is 10 raw pixels on each side and is not converted from dp.
                btn.setPadding(10, 10, 10, 10);
                buttonLayout.addView(btn, btnParams);

                // A divider view is created on every pass but added only between neighbours. With
                // three buttons, dividers follow indices 0 and 1 and never the last one. i <
                // btnCount - 1 already implies more than one button.
                View divideLine = new View(IchangApplication.getAppContext());
                divideLine.setBackgroundColor(Color.parseColor("#b2b2b2"));
                if (i < (btnCount - 1) && btnCount > 1) {
                    buttonLayout.addView(divideLine, new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
                }
            }
        }

        //设置文本显示
        if (StringUtils.isNotBlank(primaryText)) {
            // The first non-blank text always lands in the message_content view. The
            // dialog_id_title view is used only when a second text is present.
            setMessageText(primaryText, minorTv);
            minorTv.setVisibility(View.VISIBLE);
        } else if (StringUtils.isNotBlank(secondaryText)) {
            setMessageText(secondaryText, minorTv);
            minorTv.setVisibility(View.VISIBLE);
            // Moving secondaryText into primaryText lets the margin block below treat a lone
            // secondaryText exactly like a lone primaryText, so only one layout branch runs.
            primaryText = secondaryText;
            secondaryText = null;
        } else {
            // With both texts blank, both views are hidden. Neither branch of the margin block
            // below matches, so the layout's own margins stay untouched.
            primaryTv.setVisibility(View.GONE);
            minorTv.setVisibility(View.GONE);
        }

        //主要文本间距处理
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) minorTv.getLayoutParams();

        // Two texts: the message view gets a 21.33dp top margin and no bottom margin, and the
        // second text appears in the title view. One text: 38.67dp above and below the message
        // view, with the title view hidden.
        if (StringUtils.isNotBlank(secondaryText)) {
            params.topMargin = DeviceUtil.dipToPx(IchangApplication.getAppContext(), 21.33f);
            params.bottomMargin = 0;
            minorTv.setLayoutParams(params);
            setMessageText(secondaryText, primaryTv);
            primaryTv.setVisibility(View.VISIBLE);
        } else if (StringUtils.isNotBlank(primaryText)) {
            params.topMargin = DeviceUtil.dipToPx(IchangApplication.getAppContext(), 38.67f);
            params.bottomMargin = params.topMargin;
            minorTv.setLayoutParams(params);
            primaryTv.setVisibility(View.GONE);
        }
        // The margins were edited on the existing params object, and requestLayout asks the tree
        // to measure again with them.
        dialogLayout.requestLayout();

        // Back-key cancellation goes to DialogCancelListener with the same callback and entity.
        // Touching outside never cancels, so the cancelable flag governs the back key only.
        dialog.setOnCancelListener(new DialogCancelListener(callback, entity));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(cancelable);
        dialog.setContentView(dialogLayout);
        Window dialogWindow = dialog.getWindow();
        // The attributes are read after setContentView and written back before show. Width is the
        // screen width minus 100 raw pixels, for example 980px on a 1080px-wide screen, and the
        // window is centred both ways.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        //设置显示位置及大小
        lp.width = ScreenMetrics.getInstance(IchangApplication.getAppContext()).getScreenWidth() - 100;
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        dialogWindow.setAttributes(lp);
        // show is the last step, after content and window attributes are in place. The same dialog
        // is returned so the caller can dismiss it later.
        dialog.show();
        return dialog;
    }

    /**
     * 弹出一个消息对话框<br/>
     *
     * @param body  消息内容
     * @param callback 回调接口
     * @param cancelable      是否可取消
     * @param entity          实体
     */
    public static Dialog showTextDialog(String body, DialogCallback callback, boolean cancelable,
                                    Object entity) {
        // Returns null both when no activity is on top and when that activity is already
        // finishing, so no window is added to an activity on its way out.
        Activity activity = ActivityStack.getInstance().peekTopActivity();
        if (null == activity) {
            return null;
        }

        if (activity.isFinishing()) {
            return null;
        }
        final TrackedDialog dialog = new TrackedDialog(activity, R.style.simpleDialog);
        dialog.setOwnerActivity(activity);
        Context context = IchangApplication.getAppContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogLayout = inflater.inflate(R.layout.dialog_simple_text, null);
        TextView messageTv = (TextView) dialogLayout.findViewById(R.id.dialog_id_title);
        // A blank body leaves whatever text the layout itself defines in the title view.
        if (StringUtils.isNotBlank(body)) {
            messageTv.setText(body);
        }
        // Cancels go to TaggedCancelListener with the callback and entity. There is no button row,
        // and the window attributes are not changed, so size and position come from the
        // simpleDialog style.
        dialog.setOnCancelListener(new TaggedCancelListener(callback, entity));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(cancelable);
        dialog.setContentView(dialogLayout);
        dialog.show();
        return dialog;
    }

    /**
     * 显示进度对话框
     * @param message     主要内容
     * @param progressLabel   进度条文本
     * @param cancelable 是否可取消
     * @return 对话框
     */
    public static Dialog showAlertDialog(String message, String progressLabel, boolean cancelable) {
        Activity activity = ActivityStack.getInstance().peekTopActivity();
        if (null == activity) {
            return null;
        }
        // Every setter returns the builder, so the whole configuration is one chain ending in
        // create. Only owner, cancel rules and gravity are added to the resulting dialog
        // afterwards.
        ProgressDialogBuilder builder = new ProgressDialogBuilder(activity);
        Dialog dialog = builder.setMessage(message)
                .setProgressLabel(progressLabel)
                .resetProgress().clearPositiveButton()
                .clearNegativeButton().create();
        dialog.setOwnerActivity(activity);

        dialog.setCanceledOnTouchOutside(false);
        // Touching outside never cancels, and cancelable decides whether the back key does.
        dialog.setCancelable(cancelable);

        //设置显示位置及大小
        Window dialogWindow = dialog.getWindow();
        // Only gravity is changed here, so the window width stays whatever the builder's dialog
        // already has.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        dialogWindow.setAttributes(lp);
        dialog.show();
        return dialog;
    }

    /**
     * 设置消息文本,如有换行,则居中显示,否则判断屏幕合适则居中,否则居左
     *
     * @param content   文字内容
     * @param label    显示文本的控件
     */
    private static void setMessageText(String content, TextView label) {
        // For a null label or empty content the method returns without touching the label, which
        // then keeps its previous text and gravity.
        if (null == label) {
            return;
        }
        if (TextUtils.isEmpty(content)) {
            return;
        }
        //有换行符
        if (content.contains(System.getProperty("line.separator")) || content.contains("\n")) {
            label.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        } else {
            // Single-line text is measured in pixels and compared with roughly 235.33dp. For
            // example, if dipToPx returns 706, the threshold is Math.round(705.5) = 706, so a
            // width of 706px or more is left-aligned and anything narrower is centred.
            float labelWidth = getTextWidth(content, label);
            // 达到约235.33dp时居左
            if (labelWidth >= Math.round(DeviceUtil.dipToPx(IchangApplication.getAppContext(), 235.33f) - 0.5f)) {
                label.setGravity(Gravity.LEFT);
            } else {
                label.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            }
        }
        // The text is set only after the gravity has been chosen, in every branch that reaches
        // here.
        label.setText(content);
    }

    /**
     * 获取显示文本所需长度
     *
     * @param content   文字内容
     * @param textView  显示文本的控件
     * @return 文本宽度
     */
    private static float getTextWidth(String content, TextView textView) {
        // The early return of 0 needs a null view and empty content together. The only caller,
        // setMessageText, has already returned for either case, so measuring always runs when
        // called from here.
        float width = 0;
        if (null == textView && TextUtils.isEmpty(content)) {
            return width;
        }
        float sz = textView.getTextSize();
        // A fresh Paint carrying only the label's text size measures the string, and the result is
        // multiplied by the label's horizontal text scale. For example, 300px measured at scale
        // 1.0 stays 300px, and at 1.2 it becomes 360px.
        Paint pt = new Paint();
        pt.setTextSize(sz);
        width = pt.measureText(content) * textView.getTextScaleX();
        return width;
    }

    /**
     * 弹出一个带勾选框的消息对话框<br/>
     * @param body  消息内容
     * @param title 标题内容
     * @param buttonTexts      按钮显示文本
     * @return  对话框
     */
    public static Dialog showCheckDialog(String body, String title,
                                         String[] buttonTexts, SelectionCallback callback) {
        // Same top-activity lookup as the other builders; null when the stack is empty.
        final Activity activity = ActivityStack.getInstance().peekTopActivity();
        if (null == activity) {
            return null;
        }

        final TrackedDialog dialog = new TrackedDialog(activity, R.style.guideDialog);
        Context context = IchangApplication.getAppContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogLayout = inflater.inflate(R.layout.dialog_check, null);
        TextView titleTv = (TextView) dialogLayout.findViewById(R.id.dialog_id_title);
        TextView contentTv = (TextView) dialogLayout.findViewById(R.id.message_content);
        CheckBox cb = (CheckBox) dialogLayout.findViewById(R.id.message_check_cb);
        // Button clicks go to ItemClickListener and checkbox toggles go to CheckedChangeListener.
        // Both are given the same callback and dialog, so either path works with the same dialog
        // instance.
        ItemClickListener listener = new ItemClickListener(callback, dialog);
        cb.setOnCheckedChangeListener(new CheckedChangeListener(callback, dialog));

        if (null != buttonTexts && buttonTexts.length > 0) {
            final int btnCount = buttonTexts.length;

            LinearLayout buttonLayout = (LinearLayout) dialogLayout.findViewById(R.id.dialog_btn_layout);
            LinearLayout.LayoutParams btnParams =
                    new LinearLayout.LayoutParams(0, CommonUtils.dpToPx(IchangApplication.getAppContext(), 44));
            // Sizes here come from CommonUtils.dpToPx. As in the other builders, each button takes
            // an equal weighted share of a 44dp-high row.
            btnParams.weight = 1;
            for (int i = 0; i < btnCount; i++) {
                Button btn = new Button(IchangApplication.getAppContext());
                String text = buttonTexts[i];
                btn.setText(text);
                // Each button is tagged with its array index and shares the single
                // ItemClickListener instance.
                btn.setTag(i);
                btn.setSingleLine(true);
                btn.setEllipsize(TextUtils.TruncateAt.END);
                btn.setOnClickListener(listener);
                btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils.dpToPx(IchangApplication.getAppContext(), 16));
                btn.setTextColor(0xFF007CFF);
                btn.setGravity(Gravity.CENTER);

                // The same positional background rule as the message dialog: single, or left
                // followed by middle pieces, with right only for the second of exactly two
                // buttons.
                if (i == 0 && 1 == btnCount) {
                    btn.setBackgroundResource(R.drawable.setting_listview_bg);
                } else if (i == 0) {
                    btn.setBackgroundResource(R.drawable.alert_dialog_button_left);
                } else if (i > 0 && btnCount > 2) {
                    btn.setBackgroundResource(R.drawable.alert_dialog_button_middle);
                } else if ((btnCount - 1) == i) {
                    btn.setBackgroundResource(R.drawable.alert_dialog_button_right);
                }

                btn.setPadding(10, 10, 10, 10);
                buttonLayout.addView(btn, btnParams);

                // A divider goes only between adjacent buttons, 1px wide and as tall as the row.
                View divideLine = new View(IchangApplication.getAppContext());
                divideLine.setBackgroundColor(Color.parseColor("#b2b2b2"));
                if (i < (btnCount - 1) && btnCount > 1) {
                    buttonLayout.addView(divideLine, new LinearLayout.LayoutParams(
                            1, LinearLayout.LayoutParams.MATCH_PARENT));
                }
            }
        }

        // body takes precedence for the content view. A lone title is moved into the body slot so
        // the spacing block below sees a single text.
        if (StringUtils.isNotBlank(body)) {
            setMessageText(body, contentTv);
            contentTv.setVisibility(View.VISIBLE);
        } else if (StringUtils.isNotBlank(title)) {
            setMessageText(title, contentTv);
            contentTv.setVisibility(View.VISIBLE);
            body = title;
            title = null;
        } else {
            // With both texts blank, both views are hidden and the spacing block below leaves the
            // margins as the layout set them.
            titleTv.setVisibility(View.GONE);
            contentTv.setVisibility(View.GONE);
        }

        //主要文本间距处理
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) contentTv.getLayoutParams();

        // Two texts: 21.33dp above the content and the title view shown with the second text. One
        // text: 18.667dp above, no bottom margin, and the title hidden.
        if (StringUtils.isNotBlank(title)) {
            params.topMargin = CommonUtils.dpToPx(IchangApplication.getAppContext(), 21.33f);
            params.bottomMargin = 0;
            contentTv.setLayoutParams(params);
            setMessageText(title, titleTv);
            titleTv.setVisibility(View.VISIBLE);
        } else if (StringUtils.isNotBlank(body)) {
            params.topMargin = CommonUtils.dpToPx(IchangApplication.getAppContext(), 18.667f);
            params.bottomMargin = 0;
            contentTv.setLayoutParams(params);
            titleTv.setVisibility(View.GONE);
        }
        dialogLayout.requestLayout();

        // Cancellation is routed to CancelActionListener. However, setCancelable(false) stops both
        // the back key and outside touches from cancelling, whatever the caller wants.
        dialog.setOnCancelListener(new CancelActionListener(callback));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContentView(dialogLayout);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The screen width is read through the activity here, and the window is the screen width
        // minus 100px, centred.
        lp.width = ScreenMetrics.getInstance(activity).getScreenWidth() - 100;
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        dialogWindow.setAttributes(lp);
        dialog.show();
        return dialog;
    }

    /**
     * 图片表情对话框
     *
     * @param body        文本内容
     * @param imgURL      图片地址
     * @param buttonTexts 按钮显示文本
     * @param callback    回调接口
     * @return 对话框
     */
    public static Dialog showImageDialog(String body, String imgURL,
                                         String[] buttonTexts, DialogCallback callback) {

        // Returns null when no activity is on top of ActivityStack.
        final Activity activity = ActivityStack.getInstance().peekTopActivity();
        if (null == activity) {
            return null;
        }

        final TrackedDialog dialog = new TrackedDialog(activity, R.style.guideDialog);

        // The application context both inflates the layout and supplies the string resource used
        // for the message below.
        Context context = IchangApplication.getAppContext().getApplicationContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogLayout = inflater.inflate(R.layout.dialog_image_guide, null);
        ImageView guideIv = (ImageView) dialogLayout.findViewById(R.id.image_guide_id);
        TextView messageTv = (TextView) dialogLayout.findViewById(R.id.image_guide_message_id);
        //设置按钮的监听器
        ButtonClickListener listener = new ButtonClickListener(callback, dialog);

        if (null != buttonTexts && buttonTexts.length > 0) {
            final int btnCount = buttonTexts.length;

            LinearLayout buttonLayout = (LinearLayout) dialogLayout.findViewById(R.id.dialog_btn_layout);
            LinearLayout.LayoutParams btnParams =
                    new LinearLayout.LayoutParams(0, DeviceUtil.dipToPx(IchangApplication.getAppContext(), 44));
            btnParams.weight = 1;
            // Buttons are built the same way as in the other builders: equal weights, index tags,
            // and positional backgrounds.
            for (int i = 0; i < btnCount; i++) {
                Button btn = new Button(IchangApplication.getAppContext());
                String text = buttonTexts[i];
                btn.setText(text);
                btn.setTag(i);
                btn.setSingleLine(true);
                btn.setEllipsize(TextUtils.TruncateAt.END);
                btn.setOnClickListener(listener);
                btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dipToPx(IchangApplication.getAppContext(), 16));
                btn.setTextColor(0xFF007CFF);
                btn.setGravity(Gravity.CENTER);

                if (i == 0 && 1 == btnCount) {
                    btn.setBackgroundResource(R.drawable.setting_listview_bg);
                } else if (i == 0) {
                    btn.setBackgroundResource(R.drawable.alert_dialog_button_left);
                } else if (i > 0 && btnCount > 2) {
                    btn.setBackgroundResource(R.drawable.alert_dialog_button_middle);
                } else if ((btnCount - 1) == i) {
                    btn.setBackgroundResource(R.drawable.alert_dialog_button_right);
                }

                btn.setPadding(10, 10, 10, 10);
                buttonLayout.addView(btn, btnParams);

                // The divider is added only when another button follows.
                View divideLine = new View(IchangApplication.getAppContext());
                divideLine.setBackgroundColor(Color.parseColor("#b2b2b2"));
                if (i < (btnCount - 1) && btnCount > 1) {
                    buttonLayout.addView(divideLine, new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
                }
            }
        }

        //设置图片路径
        ImageLoader.getInstance().displayImage(imgURL, guideIv, imageOptions);

        //设置文字消息
        Resources resources = context.getResources();
        // The image above loads asynchronously with the static imageOptions. These show the
        // default head drawable while loading, for an empty URI and on failure, cache in memory
        // and on disk, and decode as RGB_565. body is substituted into the send_msg_guide format
        // string here.
        String bodyText = String.format(resources.getString(R.string.send_msg_guide), body);
        messageTv.setText(bodyText);
        dialogLayout.requestLayout();

        // Cancels reach UntaggedCancelListener with the callback only. Since the dialog is not
        // cancelable, neither back nor an outside touch triggers it.
        dialog.setOnCancelListener(new UntaggedCancelListener(callback));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContentView(dialogLayout);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        //宽度为屏幕宽度减100px
        lp.width = ScreenMetrics.getInstance(IchangApplication.getAppContext()).getScreenWidth() - 100;
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        dialogWindow.setAttributes(lp);
        dialog.show();
        return dialog;
    }

    /**
     * Takes the activity from the caller instead of ActivityStack. The imageOptions parameter
     * hides the static field of the same name, so the photo loads with whatever options the caller
     * passes.
     */
    public static Dialog showPhotoDialog(Activity activity, String body, String title, String photoPath,
                                         DisplayImageOptions imageOptions, String[] buttonTexts, DialogCallback callback) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        final TrackedDialog dialog = new TrackedDialog(activity, R.style.guideDialog);
        Context context = IchangApplication.getAppContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogLayout = inflater.inflate(R.layout.dialog_photo, null);
        ImageView photoIv = (ImageView) dialogLayout.findViewById(R.id.image_photo_id);
        TextView titleTv = (TextView) dialogLayout.findViewById(R.id.dialog_id_title);
        TextView contentTv = (TextView) dialogLayout.findViewById(R.id.message_content);
        // A single ButtonClickListener with the callback and dialog handles every button.
        ButtonClickListener listener = new ButtonClickListener(callback, dialog);
        if (null != buttonTexts && buttonTexts.length > 0) {
            final int btnCount = buttonTexts.length;

            LinearLayout buttonLayout = (LinearLayout) dialogLayout.findViewById(R.id.dialog_btn_layout);
            LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(
                    0, DeviceUtil.dipToPx(IchangApplication.getAppContext(), 44));
            btnParams.weight = 1;
            for (int i = 0; i < btnCount; i++) {
                Button btn = new Button(IchangApplication.getAppContext());
                String text = buttonTexts[i];
                btn.setText(text);
                btn.setTag(i);
                btn.setSingleLine(true);
                btn.setEllipsize(TextUtils.TruncateAt.END);
                btn.setOnClickListener(listener);
                btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dipToPx(IchangApplication.getAppContext(), 16));
                btn.setTextColor(0xFF007CFF);
                btn.setGravity(Gravity.CENTER);
                // Positional backgrounds: single, or left then middle pieces, with right only for
                // the second of two.
                if (i == 0 && 1 == btnCount) {
                    btn.setBackgroundResource(R.drawable.setting_listview_bg);
                } else if (i == 0) {
                    btn.setBackgroundResource(R.drawable.alert_dialog_button_left);
                } else if (i > 0 && btnCount > 2) {
                    btn.setBackgroundResource(R.drawable.alert_dialog_button_middle);
                } else if ((btnCount - 1) == i) {
                    btn.setBackgroundResource(R.drawable.alert_dialog_button_right);
                }
                btn.setPadding(10, 10, 10, 10);
                buttonLayout.addView(btn, btnParams);

                // Dividers go only between adjacent buttons.
                View divideLine = new View(IchangApplication.getAppContext());
                divideLine.setBackgroundColor(Color.parseColor("#b2b2b2"));
                if (i < (btnCount - 1) && btnCount > 1) {
                    buttonLayout.addView(divideLine, new LinearLayout.LayoutParams(
                            1, LinearLayout.LayoutParams.MATCH_PARENT));
                }
            }
        }

        //设置图片路径
        if (StringUtils.isNotBlank(photoPath)) {
            // A blank photoPath hides the image view instead of loading anything.
            photoIv.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(photoPath, photoIv, imageOptions);
        } else {
            photoIv.setVisibility(View.GONE);
        }

        //主要文本显示
        if (StringUtils.isNotBlank(body)) {
            // body wins the content view. A lone title is moved into body so the title view stays
            // hidden below.
            setMessageText(body, contentTv);
            contentTv.setVisibility(View.VISIBLE);
        } else if (StringUtils.isNotBlank(title)) {
            setMessageText(title, contentTv);
            contentTv.setVisibility(View.VISIBLE);
            body = title;
            title = null;
        } else {
            titleTv.setVisibility(View.GONE);
            contentTv.setVisibility(View.GONE);
        }

        // No margins are touched in this builder. The title view is shown only when both texts are
        // present, and stays hidden when only one is.
        if (StringUtils.isNotBlank(title)) {
            setMessageText(title, titleTv);
            titleTv.setVisibility(View.VISIBLE);
        } else if (StringUtils.isNotBlank(body)) {
            titleTv.setVisibility(View.GONE);
        }
        dialog.setOnCancelListener(new UntaggedCancelListener(callback));
        dialog.setCanceledOnTouchOutside(false);
        // The back key cancels through UntaggedCancelListener, and an outside touch does not.
        dialog.setCancelable(true);
        dialog.setContentView(dialogLayout);
        Window dialogWindow = dialog.getWindow();
        // The window width is 84.375% of the screen: 1080px gives 911.25, which the int cast
        // truncates to 911px.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        //宽度为整个屏幕的84.375%
        lp.width = (int) (ScreenMetrics.getInstance(IchangApplication.getAppContext())
                .getScreenWidth() * 0.84375f);
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        dialogWindow.setAttributes(lp);
        dialog.show();
        return dialog;
    }

    public static Dialog showSplashDialog(Activity activity, String body, DialogCallback callback) {
        // Returns null for a null or finishing activity.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        final TrackedDialog dialog = new TrackedDialog(activity, R.style.guideDialog);
        Context context = IchangApplication.getAppContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogLayout = inflater.inflate(R.layout.dialog_splash, null);
        ImageView photoIv = (ImageView) dialogLayout.findViewById(R.id.image_photo_id);
        TextView contentTv = (TextView) dialogLayout.findViewById(R.id.dialog_id_title);
        // Only the close view gets a click listener, SplashClickListener with the callback and
        // dialog; there is no button row.
        dialogLayout.findViewById(R.id.dialog_id_close).setOnClickListener(new SplashClickListener(callback, dialog));
        // wWidth, 84.375% of the screen width, serves both as the decode target and later as the
        // window width.
        int wWidth = (int) (ScreenMetrics.getInstance(activity.getApplicationContext())
                .getScreenWidth() * 0.84375f);
        Resources res = activity.getResources();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode only fills outWidth and outHeight, without allocating pixels, so the
        // sample size can be chosen before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, R.drawable.dialog_splashdraw, options);
        int width = options.outWidth;
        int height = options.outHeight;
        // The sample size doubles while the longer side is still wider than wWidth. For example, a
        // 2000x1500 image with wWidth 911 goes 2000 to 1000 to 500, ending at inSampleSize 4, so
        // each side is decoded at a quarter.
        int borderLength = width > height ? width : height;
        options.inSampleSize = 1;
        while (wWidth < borderLength) {
            options.inSampleSize *= 2;
            borderLength /= 2;
        }
        // inJustDecodeBounds must be cleared, or the second decode would again return no bitmap.
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeResource(res, R.drawable.dialog_splashdraw, options);
        // If decoding yields no usable bitmap, the image view keeps whatever the layout gave it.
        if (bitmap != null && !bitmap.isRecycled()) {
            photoIv.setImageBitmap(bitmap);
        }
        //主要文本显示
        if (StringUtils.isNotBlank(body)) {
            // A blank body hides the text view entirely.
            setMessageText(body, contentTv);
            contentTv.setVisibility(View.VISIBLE);
        } else {
            contentTv.setVisibility(View.GONE);
        }
        dialog.setOnCancelListener(new UntaggedCancelListener(callback));
        // This is the only builder here that cancels on an outside touch. Both that and the back
        // key reach UntaggedCancelListener.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.setContentView(dialogLayout);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        //宽度为整个屏幕的84.375%
        lp.width = wWidth;
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        dialogWindow.setAttributes(lp);
        dialog.show();
        return dialog;
    }

    public static Dialog showInputDialog(String body, String editText,
                                         String[] buttonTexts, DialogCallback callback) {
        // Returns null when no activity is on top of ActivityStack.
        final Activity activity = ActivityStack.getInstance().peekTopActivity();
        if (null == activity) {
            return null;
        }
        final TrackedDialog dialog = new TrackedDialog(activity, R.style.audioVolumeDialogStyle);
        // The layout is set on the dialog by resource id, so views are found through
        // dialog.findViewById. That lookup only works after this call.
        dialog.setContentView(R.layout.dialog_input);
        TextView titleTv = (TextView) dialog.findViewById(R.id.dialog_id_title);
        TextView contentTv = (TextView) dialog.findViewById(R.id.message_content);
        ClearEditText tedit = (ClearEditText) dialog.findViewById(R.id.edit_text);
        // The editText argument becomes the field's hint, and only when it is non-blank.
        if (StringUtils.isNotBlank(editText)) {
            tedit.setHint(editText);
        }
        // The edit field is handed to the button listener together with the callback and dialog,
        // and the same instance serves every button.
        EditTextClickListener editClickListener = new EditTextClickListener(tedit, callback, dialog);

        if (null != buttonTexts && buttonTexts.length > 0) {
            final int btnCount = buttonTexts.length;

            LinearLayout buttonLayout = (LinearLayout) dialog.findViewById(R.id.dialog_btn_layout);
            LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(
                    0, DeviceUtil.dipToPx(IchangApplication.getAppContext(), 44));
            btnParams.weight = 1;
            for (int i = 0; i < btnCount; i++) {
                Button btn = new Button(IchangApplication.getAppContext());
                String text = buttonTexts[i];
                btn.setText(text);
                btn.setTag(i);
                btn.setSingleLine(true);
                btn.setEllipsize(TextUtils.TruncateAt.END);
                btn.setOnClickListener(editClickListener);
                btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dipToPx(IchangApplication.getAppContext(), 16));
                btn.setTextColor(0xFF007CFF);
                btn.setGravity(Gravity.CENTER);
                // Positional backgrounds as in the other builders.
                if (i == 0 && 1 == btnCount) {
                    btn.setBackgroundResource(R.drawable.setting_listview_bg);
                } else if (i == 0) {
                    btn.setBackgroundResource(R.drawable.alert_dialog_button_left);
                } else if (i > 0 && btnCount > 2) {
                    btn.setBackgroundResource(R.drawable.alert_dialog_button_middle);
                } else if ((btnCount - 1) == i) {
                    btn.setBackgroundResource(R.drawable.alert_dialog_button_right);
                }
                btn.setPadding(10, 10, 10, 10);
                buttonLayout.addView(btn, btnParams);

                View divideLine = new View(IchangApplication.getAppContext());
                divideLine.setBackgroundColor(Color.parseColor("#b2b2b2"));
                // Dividers go only between adjacent buttons.
                if (i < (btnCount - 1) && btnCount > 1) {
                    buttonLayout.addView(divideLine, new LinearLayout.LayoutParams(
                            1, LinearLayout.LayoutParams.MATCH_PARENT));
                }
            }
        }

        // A blank body leaves the content view with the text and visibility the layout defines.
        if (StringUtils.isNotBlank(body)) {
            contentTv.setText(body);
            contentTv.setVisibility(View.VISIBLE);
        }
        if (StringUtils.isNotBlank(null)) {
            titleTv.setText(null);
            titleTv.setVisibility(View.VISIBLE);
        }
        dialog.setOnCancelListener(new UntaggedCancelListener(callback));
        dialog.setCanceledOnTouchOutside(false);
        // The back key cancels through UntaggedCancelListener, and an outside touch does not.
        dialog.setCancelable(true);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Window width is the screen width minus 100 raw pixels, centred both ways.
        lp.width = ScreenMetrics.getInstance(IchangApplication.getAppContext()).getScreenWidth() - 100;
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        dialogWindow.setAttributes(lp);
        dialog.show();
        return dialog;
    }

    /**
     * 对话框显示图标
     */
    public static Dialog showIconDialog(String body, String title,
                                        String[] buttonTexts, DialogCallback callback) {

        // Returns null when no activity is on top of ActivityStack.
        final Activity activity = ActivityStack.getInstance().peekTopActivity();
        if (null == activity) {
            return null;
        }

        final TrackedDialog dialog = new TrackedDialog(activity, R.style.guideDialog);
        Context context = IchangApplication.getAppContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogLayout = inflater.inflate(R.layout.dialog_icon_simple_text, null);
        ImageView iconIv = (ImageView) dialogLayout.findViewById(R.id.image_icon_id);
        TextView titleTv = (TextView) dialogLayout.findViewById(R.id.dialog_id_title);
        TextView contentTv = (TextView) dialogLayout.findViewById(R.id.message_content);
        // One ButtonClickListener, holding the callback and dialog, is shared by every button.
        ButtonClickListener listener = new ButtonClickListener(callback, dialog);

        if (null != buttonTexts && buttonTexts.length > 0) {
            final int btnCount = buttonTexts.length;

            LinearLayout buttonLayout = (LinearLayout) dialogLayout.findViewById(R.id.dialog_btn_layout);
            LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(
                    0, DeviceUtil.dipToPx(IchangApplication.getAppContext(), 44));
            btnParams.weight = 1;
            for (int i = 0; i < btnCount; i++) {
                Button btn = new Button(IchangApplication.getAppContext());
                String text = buttonTexts[i];
                btn.setText(text);
                btn.setTag(i);
                btn.setSingleLine(true);
                btn.setEllipsize(TextUtils.TruncateAt.END);
                btn.setOnClickListener(listener);
                btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dipToPx(IchangApplication.getAppContext(), 16));
                btn.setTextColor(0xFF007CFF);
                btn.setGravity(Gravity.CENTER);

                // Positional backgrounds: single, or left then middle pieces, with right only for
                // the second of exactly two.
                if (i == 0 && 1 == btnCount) {
                    btn.setBackgroundResource(R.drawable.setting_listview_bg);
                } else if (i == 0) {
                    btn.setBackgroundResource(R.drawable.alert_dialog_button_left);
                } else if (i > 0 && btnCount > 2) {
                    btn.setBackgroundResource(R.drawable.alert_dialog_button_middle);
                } else if ((btnCount - 1) == i) {
                    btn.setBackgroundResource(R.drawable.alert_dialog_button_right);
                }
                btn.setPadding(10, 10, 10, 10);
                buttonLayout.addView(btn, btnParams);

                View divideLine = new View(IchangApplication.getAppContext());
                divideLine.setBackgroundColor(Color.parseColor("#b2b2b2"));
                // Dividers are added only between adjacent buttons.
                if (i < (btnCount - 1) && btnCount > 1) {
                    buttonLayout.addView(divideLine, new LinearLayout.LayoutParams(
                            1, LinearLayout.LayoutParams.MATCH_PARENT));
                }
            }
        }

        // The icon is always the warning drawable and always visible; the caller cannot choose it.
        iconIv.setImageResource(R.drawable.icon_warning);
        iconIv.setVisibility(View.VISIBLE);

        // body wins the content view. A lone title moves into body so the title view stays hidden
        // below.
        if (StringUtils.isNotBlank(body)) {
            setMessageText(body, contentTv);
            contentTv.setVisibility(View.VISIBLE);
        } else if (StringUtils.isNotBlank(title)) {
            setMessageText(title, contentTv);
            contentTv.setVisibility(View.VISIBLE);
            body = title;
            title = null;
        } else {
            titleTv.setVisibility(View.GONE);
            contentTv.setVisibility(View.GONE);
        }

        // The title view shows only when both texts are present. With both blank, both views were
        // already hidden above.
        if (StringUtils.isNotBlank(title)) {
            setMessageText(title, titleTv);
            titleTv.setVisibility(View.VISIBLE);
        } else if (StringUtils.isNotBlank(body)) {
            titleTv.setVisibility(View.GONE);
        }
        dialogLayout.requestLayout();

        dialog.setOnCancelListener(new UntaggedCancelListener(callback));
        dialog.setCanceledOnTouchOutside(false);
        // Cancels reach UntaggedCancelListener, but the dialog is not cancelable, so neither back
        // nor an outside touch triggers it.
        dialog.setCancelable(false);
        dialog.setContentView(dialogLayout);

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Window width is the screen width minus 100 raw pixels, for example 980px on a
        // 1080px-wide screen.
        lp.width = ScreenMetrics.getInstance(IchangApplication.getAppContext()).getScreenWidth() - 100;
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        dialogWindow.setAttributes(lp);
        dialog.show();
        return dialog;
    }

}
