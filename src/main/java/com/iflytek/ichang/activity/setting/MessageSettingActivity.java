/*
 * Lets the user turn six message notification options on or off; each is a text row whose
 * right-hand drawable is an on or off switch icon. initViews reads the current value of each
 * option into a boolean field and draws the matching icon. Each click flips one field, redraws its
 * icon and writes the new value to PreferenceHelper under that option's key. The dialog option
 * also decides whether a hint and its divider are shown. The boolean fields are the in-memory copy
 * of the settings, and they are the only source used when icons are redrawn.
 */
package com.iflytek.ichang.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.utils.MessageAuthority;
import com.iflytek.ichang.utils.PreferenceHelper;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;

public class MessageSettingActivity extends TitleBaseActivity implements View.OnClickListener {

    /**
     * 语音消息
     */
    private TextView voiceSwitch;
    /**
     * 私信
     */
    private TextView dialogSwitch;
    /**
     * 私信提示
     */
    private TextView dialogHint;
    /**
     * 分隔线
     */
    private View dialogDivider;
    /**
     * 陌生人私信
     */
    private TextView privateSwitch;
    /**
     * 评论
     */
    private TextView commentSwitch;
    /**
     * 收藏好友的录音与MV
     */
    private TextView collectionSwitch;
    /**
     * 新增粉丝
     */
    private TextView fansSwitch;

    /**
     * Shared by all six rows, so every row uses the same two drawable instances with the same
     * bounds.
     */
    private Drawable offIcon, onIcon;

    /**
     * The current state of each row: true means allowed and is shown with onIcon, false is shown
     * with offIcon.
     */
    private boolean voiceAuthority, dialogAuthority, privateAuthority, commentAuthority,
            collectionAuthority, fansAuthority;

    public static void start(Context context) {
        context.startActivity(new Intent(context, MessageSettingActivity.class));
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_setting_message;
    }

    @Override
    protected final void initViews() {
        voiceSwitch = (TextView) findViewById(R.id.setting_message_voice_switch);
        dialogSwitch = (TextView) findViewById(R.id.setting_message_dialog_switch);
        privateSwitch = (TextView) findViewById(R.id.setting_message_private_switch);
        commentSwitch = (TextView) findViewById(R.id.setting_message_comment_switch);
        collectionSwitch = (TextView) findViewById(R.id.setting_message_collection_switch);
        fansSwitch = (TextView) findViewById(R.id.setting_message_fans_switch);

        dialogHint = (TextView) findViewById(R.id.setting_message_dialog_hint);
        dialogDivider = findViewById(R.id.setting_message_dialog_hint_divider);

        // setCompoundDrawables draws with whatever bounds a drawable already has, so both icons
        // are given a square size here, taken from the x_small_size dimension, before they are
        // attached.
        offIcon = getResources().getDrawable(R.drawable.switch_off);
        onIcon = getResources().getDrawable(R.drawable.switch_on);
        int offset = (int) getResources().getDimension(R.dimen.x_small_size);
        offIcon.setBounds(0, 0, offset, offset);
        onIcon.setBounds(0, 0, offset, offset);

        // Five of the values come from MessageAuthority. dialogAuthority is read straight from the
        // "msg_dialog_authority" preference and defaults to true when that key has never been
        // saved.
        voiceAuthority = MessageAuthority.isVoiceMessageAllowed();
        dialogAuthority = PreferenceHelper.getInstance(IchangApplication.getInstance()).getBoolean("msg_dialog_authority", true);
        privateAuthority = MessageAuthority.isPrivateMessageAllowed();
        commentAuthority = MessageAuthority.isCommentAllowed();
        collectionAuthority = MessageAuthority.isCollectionAllowed();
        fansAuthority = MessageAuthority.isFansAllowed();

        voiceSwitch.setCompoundDrawables(null, null, voiceAuthority ? onIcon : offIcon, null);
        dialogSwitch.setCompoundDrawables(null, null, dialogAuthority ? onIcon : offIcon, null);
        privateSwitch.setCompoundDrawables(null, null, privateAuthority ? onIcon : offIcon, null);
        commentSwitch.setCompoundDrawables(null, null, commentAuthority ? onIcon : offIcon, null);
        collectionSwitch.setCompoundDrawables(null, null, collectionAuthority ? onIcon : offIcon, null);
        fansSwitch.setCompoundDrawables(null, null, fansAuthority ? onIcon : offIcon, null);

        // Runs after dialogAuthority is loaded, so the hint and divider start out matching the
        // saved value.
        updateDialogVisibility();
    }

    @Override
    protected final void loadData() {
        setTitle(R.string.setting_message_title);
    }

    @Override
    protected final void bindListeners() {
        voiceSwitch.setOnClickListener(this);
        dialogSwitch.setOnClickListener(this);
        privateSwitch.setOnClickListener(this);
        commentSwitch.setOnClickListener(this);
        collectionSwitch.setOnClickListener(this);
        fansSwitch.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every case follows the same three steps: flip the field, swap the icon, then write the
        // new value. The field and the icon therefore always agree, and the written value is the
        // one now shown.
        switch (v.getId()) {
            case R.id.setting_message_voice_switch:
                voiceAuthority = !voiceAuthority;
                voiceSwitch.setCompoundDrawables(null, null, voiceAuthority ? onIcon : offIcon, null);
                boolean voiceAllowed = voiceAuthority;
                PreferenceHelper.getInstance(IchangApplication.getInstance()).putBoolean("msg_voice_authority", voiceAllowed);
                break;
            case R.id.setting_message_dialog_switch:
                dialogAuthority = !dialogAuthority;
                dialogSwitch.setCompoundDrawables(null, null, dialogAuthority ? onIcon : offIcon, null);
                boolean dialogAllowed = dialogAuthority;
                // This is the same key that initViews reads, so the choice is restored the next
                // time the screen opens.
                PreferenceHelper.getInstance(IchangApplication.getInstance()).putBoolean("msg_dialog_authority", dialogAllowed);
                // Only the dialog toggle affects the hint and divider, so only this case refreshes
                // them.
                updateDialogVisibility();
                break;
            case R.id.setting_message_private_switch:
                privateAuthority = !privateAuthority;
                privateSwitch.setCompoundDrawables(null, null, privateAuthority ? onIcon : offIcon, null);
                boolean privateAllowed = privateAuthority;
                PreferenceHelper.getInstance(IchangApplication.getInstance()).putBoolean("msg_private_authority", privateAllowed);
                break;
            case R.id.setting_message_comment_switch:
                commentAuthority = !commentAuthority;
                commentSwitch.setCompoundDrawables(null, null, commentAuthority ? onIcon : offIcon, null);
                boolean commentAllowed = commentAuthority;
                PreferenceHelper.getInstance(IchangApplication.getInstance()).putBoolean("comment_authority", commentAllowed);
                break;
            case R.id.setting_message_collection_switch:
                collectionAuthority = !collectionAuthority;
                collectionSwitch.setCompoundDrawables(null, null, collectionAuthority ? onIcon : offIcon, null);
                boolean collectionAllowed = collectionAuthority;
                PreferenceHelper.getInstance(IchangApplication.getInstance()).putBoolean("collection_authority", collectionAllowed);
                break;
            case R.id.setting_message_fans_switch:
                fansAuthority = !fansAuthority;
                fansSwitch.setCompoundDrawables(null, null, fansAuthority ? onIcon : offIcon, null);
                boolean fansAllowed = fansAuthority;
                PreferenceHelper.getInstance(IchangApplication.getInstance()).putBoolean("fans_authority", fansAllowed);
                break;
        }
    }

    /**
     * 更新陌生人私信的提示与分隔线
     */
    private void updateDialogVisibility() {
        // The hint and divider are hidden together when dialogAuthority is off and shown together
        // when it is on; GONE also removes the space they take in the layout.
        if (!dialogAuthority) {
            dialogDivider.setVisibility(View.GONE);
            dialogHint.setVisibility(View.GONE);
        } else {
            dialogDivider.setVisibility(View.VISIBLE);
            dialogHint.setVisibility(View.VISIBLE);
        }
    }

}
