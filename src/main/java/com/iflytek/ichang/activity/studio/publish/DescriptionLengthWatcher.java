/*
 * Text watcher that keeps the work description within 140 as measured by
 * CommonUtils.getByteLength. When the text is too long it trims characters before the cursor and
 * shows a toast. It stores the cursor in the activity's selectionStart and selectionEnd fields and
 * uses them as scratch state while trimming.
 */
package com.iflytek.ichang.activity.studio.publish;

import android.text.Editable;
import android.text.TextWatcher;

import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.ToastUtil;

/**
 * 作品说明输入框字符限制监听器
 *
 */
final class DescriptionLengthWatcher implements TextWatcher
{
    
    final PublishWorksActivity activity ;
    
    DescriptionLengthWatcher(PublishWorksActivity activity){
        this.activity = activity ;
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count,int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before,int count) {
        
    }

    @Override
    public final void afterTextChanged(Editable text) {
        activity.selectionStart = activity.descriptionEdit.getSelectionStart();
        activity.selectionEnd = activity.descriptionEdit.getSelectionEnd();
        boolean oversize = false ;
        if (CommonUtils.getByteLength(text) > 140L ){
            // The watcher is detached while deleting so that the edits made here do not re-enter
            // afterTextChanged, and it is reattached afterwards.
            activity.descriptionEdit.detachWatcher();
            while (CommonUtils.getByteLength(text) > 140L ){
                oversize = true ;
                // Each pass moves start back one, deletes [start, end) and then shrinks end. For
                // example, a cursor at 141 gives delete(140, 141), which removes the character
                // before the cursor. At position 0 the loop stops even if the text is still too
                // long.
                if ( activity.selectionStart > 0 && activity.selectionEnd > 0 ){
                    --activity.selectionStart ;
                    text.delete(activity.selectionStart,activity.selectionEnd --);
                }else {
                    break ;
                }
            }
            activity.descriptionEdit.attachWatcher();
        }
        activity.descriptionEdit.setSelection(activity.selectionStart);
        if ( oversize ){
            ToastUtil.showShortToast("作品描述不能超过140个字符");
        }
    }

    
    
}
