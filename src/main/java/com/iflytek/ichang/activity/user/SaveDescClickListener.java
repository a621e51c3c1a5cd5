/*
 * Save button for the description editor, which edits either a nickname or a signature. It strips
 * line breaks and spaces from the input. An unchanged nickname or any signature finishes the
 * activity with the text in newContent, while a changed nickname goes to checkNickname for a
 * server check.
 */
package com.iflytek.ichang.activity.user;

import android.view.View;

import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ttk.chang.R;

final class SaveDescClickListener implements View.OnClickListener {
    final PersonDescEditActivity activity;

    SaveDescClickListener(PersonDescEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.content = activity.editText.getText().toString();
        // Only a blank nickname is rejected, and the check runs before stripping. A blank
        // signature passes and ends up empty.
        if (StringUtils.isAllWhitespace(activity.content) && "nickname".equals(activity.type)) {
            ToastUtil.showShortToast(R.string.nickname_empty);
            return;
        }
        // Line breaks are removed first, then spaces: "a b\nc" becomes "abc". Tabs and other
        // whitespace stay.
        activity.content = activity.content.replaceAll("\r|\n", "");
        activity.content = activity.content.replace(" ", "");
        String content = activity.content;
        // When the length check fails, nothing more happens here. Types other than nickname and
        // signature also do nothing.
        if (activity.isContentLengthValid()) {
            if ("nickname".equals(activity.type)) {
                if (activity.showContent.equals(activity.content)) {
                    activity.newContent = activity.content;
                    activity.finish();
                } else {
                    activity.checkNickname(activity.content);
                }
            } else if ("signature".equals(activity.type)) {
                activity.newContent = activity.content;
                activity.finish();
            }
        }
    }
}
