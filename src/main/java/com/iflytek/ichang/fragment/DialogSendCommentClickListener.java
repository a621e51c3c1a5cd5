/*
 * Validates the dialog's typed comment, sends it through the host KTVRoomDetailActivity, and then
 * closes the dialog.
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
final class DialogSendCommentClickListener implements View.OnClickListener {
    DialogSendCommentClickListener(KRoomChatDialogFragment fragment) {
        this.fragment = fragment;
    }

    KRoomChatDialogFragment fragment;

    @Override
    public final void onClick(View v) {
        String value = fragment.inputEdit.getText().toString().trim();
        // The text is trimmed first; blank text, or text failing the XML validity check, only
        // shows a toast.
        if (StringUtils.isAllWhitespace(value)) {
            ToastUtil.showShortToast("评论不能为空");
        } else {
            if (!StringUtils.isValidXmlText(value)) {
                ToastUtil.showShortToast(R.string.invalid_xml_string);
            } else {
                // The input is cleared after value was read, so the trimmed text is still sent.
                // The keyboard and face panel are closed before sending.
                fragment.inputEdit.setText("");
                CommonUtils.toggleSoftInput(fragment.context, fragment.inputEdit, false);
                fragment.faceContainer.setVisibility(View.GONE);

                ((KTVRoomDetailActivity) fragment.getHostActivity()).sendComment(value);
            }
        }
        // Runs on every branch, so the dialog is dismissed even when a toast rejected the comment.
        fragment.dismissAllowingStateLoss();
    }
}
