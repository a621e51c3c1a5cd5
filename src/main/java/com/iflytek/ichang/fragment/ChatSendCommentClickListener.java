/*
 * Validates the chat comment typed in the fragment's input box and sends it through the host
 * KTVRoomDetailActivity.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

import com.iflytek.ichang.activity.KTVRoomDetailActivity;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ttk.chang.R;

/**
 * 发送动作
 * 
 */
final class ChatSendCommentClickListener implements View.OnClickListener {
    ChatSendCommentClickListener(KRoomChatFragment fragment) {
        this.fragment = fragment;
    }

    KRoomChatFragment fragment;

    @Override
    public final void onClick(View v) {
        String value = fragment.inputEdit.getText().toString().trim();
        // The text is trimmed first. Blank text, or text that fails the XML validity check, only
        // shows a toast and leaves the input as it is.
        if (StringUtils.isAllWhitespace(value)) {
            ToastUtil.showShortToast("评论不能为空");
        } else {
            if (!StringUtils.isValidXmlText(value)) {
                ToastUtil.showShortToast(R.string.invalid_xml_string);
            } else {
                // Before sending, the input is cleared, the keyboard is toggled off and the face
                // panel is hidden. The value was read earlier, so clearing does not change what is
                // sent.
                fragment.inputEdit.setText("");

                CommonUtils.toggleSoftInput(fragment.getAppContext(), fragment.inputEdit, false);
                fragment.faceContainer.setVisibility(View.GONE);

                ((KTVRoomDetailActivity) fragment.getHostActivity()).sendComment(value);
            }
        }
    }
}
