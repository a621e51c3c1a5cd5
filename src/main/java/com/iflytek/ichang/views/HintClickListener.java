/*
 * Dispatches clicks on a hint view's buttons to the listener registered for that hint type, read
 * from the clicked view's tag. A view with no tag, or a type with no registered listener, does
 * nothing.
 */
package com.iflytek.ichang.views;

import android.view.View;

/**
 * 点击监听代理,按提示类型分发点击事件
 * 
 */
final class HintClickListener implements View.OnClickListener
{

    private final BaseHintView hintView;

    HintClickListener(BaseHintView hintView)
    {
        this.hintView = hintView;
    }

    public void onClick(View view)
    {
        // tag中保存了提示类型
        HintType hintType = (HintType) view.getTag();
        if (hintType != null)
        {
            View.OnClickListener listener = hintView.listeners.get(hintType);
            if (listener != null)
            {
                // The NO_NETWORK hint is hidden before its listener runs.
                if (hintType == HintType.NO_NETWORK)
                {
                    // 没有网络时点击可以直接消失
                    hintView.setVisibility(View.GONE);
                }
                listener.onClick(view);
            }
        }
    }

}
