package com.iflytek.ichang.activity.user;

import android.view.View;

import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtil;

/**
 * Validates and saves a nickname or signature edit.
 */
final class SaveDescClickListener implements View.OnClickListener {
    final PersonDescEditActivity activity;

    SaveDescClickListener(PersonDescEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.content = activity.contentEditText.getText().toString();
        // A blank nickname is rejected before whitespace is stripped.
        if (StringUtils.isAllWhitespace(activity.content) && "nickname".equals(activity.editType)) {
            ToastUtil.showShortToast(2131231092);
            return;
        }
        // Line breaks and spaces are removed everywhere, not only at the ends.
        activity.content = activity.content.replaceAll("\r|\n", "");
        activity.content = activity.content.replace(" ", "");
        String content = activity.content;
        if (PersonDescEditActivity.isContentValid(activity)) {
            if ("nickname".equals(activity.editType)) {
                // An unchanged nickname closes the page without a request.
                if (activity.showContent.equals(activity.content)) {
                    activity.resultContent = activity.content;
                    activity.finish();
                } else {
                    PersonDescEditActivity.requestNicknameChange(activity, activity.content);
                }
            } else if ("signature".equals(activity.editType)) {
                // A signature is returned to the caller without a request.
                activity.resultContent = activity.content;
                activity.finish();
            }
        }
    }
}
