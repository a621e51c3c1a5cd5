/*
 * Submits a FaceInputDialog comment from the keyboard's action key. The text is trimmed and
 * rejected when blank or not valid XML text. Otherwise the field is cleared, the soft keyboard
 * hidden and the text handed to the dialog's CommentSubmitCallback, unless the last send was under
 * five seconds ago. The dialog is dismissed after every matching action, whatever the outcome.
 */
package com.iflytek.ichang.views.dialog;

import com.iflytek.ichang.utils.CommonUtils;
import android.view.KeyEvent;
import android.widget.TextView;
import com.iflytek.ttk.chang.R;
import android.view.inputmethod.EditorInfo;

final class CommentEditorActionListener implements TextView.OnEditorActionListener
{
    final FaceInputDialog dialog;

    CommentEditorActionListener(FaceInputDialog faceInputDialog)
    {
        this.dialog = faceInputDialog;
    }

    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event)
    {
        // Reacts to the search action and to 0, which is IME_ACTION_UNSPECIFIED; any other action
        // leaves the dialog open.
        if ((actionId == EditorInfo.IME_ACTION_SEARCH) || (actionId == 0))
        {
            String text = this.dialog.inputEdit.getText().toString().trim();
            if (com.iflytek.ichang.utils.StringUtils.isBlank(text))
            {
                com.iflytek.ichang.utils.ToastUtil.showShortToast("评论不能为空");
            }
            else
            {
                if (!com.iflytek.ichang.utils.StringUtils.isValidXmlText(text))
                {
                    com.iflytek.ichang.utils.ToastUtil.showShortToast(R.string.tips_warning_invalid_charsequence);
                }
                else
                {
                    this.dialog.inputEdit.setText("");
                    CommonUtils.toggleSoftInput(this.dialog.activity, this.dialog.inputEdit, false);
                    CommentSubmitCallback callback = this.dialog.inputListener;
                    if (callback != null)
                    {
                        // Example: with sharedTimestamp at 10000 and now at 13000 the gap is 3000
                        // ms and only a toast shows; at 15000 the gap of 5000 is not below the
                        // limit and the comment is sent.
                        if (System.currentTimeMillis() - FaceInputDialog.sharedTimestamp < 5000L)
                        {
                            com.iflytek.ichang.utils.ToastUtil.showShortToast(R.string.info_send_comment_too_frequent);
                        }
                        else
                        {
                            callback = this.dialog.inputListener;
                            callback.onInput(text);
                        }
                    }
                }
            }
            this.dialog.dismiss();
        }
        // Returning false reports the action as unhandled to the framework.
        return false;
    }
}
