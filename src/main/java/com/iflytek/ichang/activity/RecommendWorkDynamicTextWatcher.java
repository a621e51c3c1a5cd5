/*
 * Caps the dynamic text at a byte length of 280 (70 * 4) by trimming characters just before the
 * cursor after each edit, then updates the count text.
 */
package com.iflytek.ichang.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.iflytek.ichang.utils.CommonUtils;

/**
 * 作品文本编辑器文字变化回调
 */
final class RecommendWorkDynamicTextWatcher implements TextWatcher {

    final RecommendWorkDynamicActivity activity;

    RecommendWorkDynamicTextWatcher(RecommendWorkDynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        int selectionStart = activity.contentEdit.getSelectionStart();
        int selectionEnd = activity.contentEdit.getSelectionEnd();
        // 超出长度时删除光标前的字符
        activity.contentEdit.removeTextChangedListener(this);
        while (CommonUtils.getByteLength(s.toString()) > 70 * 4) {
            // Each pass removes the char before the cursor and moves both ends back by one; e.g. a
            // cursor at 5 deletes index 4 and leaves the cursor at 4.
            s.delete(selectionStart - 1, selectionEnd);
            selectionStart--;
            selectionEnd--;
        }
        activity.contentEdit.setSelection(selectionStart);
        activity.contentEdit.addTextChangedListener(this);
        RecommendWorkDynamicActivity.updateCountText(activity, activity.contentEdit.getText().toString());
    }

}
