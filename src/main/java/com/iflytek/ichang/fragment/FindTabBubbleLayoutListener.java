package com.iflytek.ichang.fragment;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

/**
 * One-shot layout listener that places the new-message dot against the anchor image.
 */
final class FindTabBubbleLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final MainFindTabFragment fragment;

    FindTabBubbleLayoutListener(MainFindTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onGlobalLayout() {
        // The listener is removed first so that later layouts do not reposition the dot again.
        this.fragment.anchorImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        Rect entrayRect = new Rect();
        this.fragment.ktvRoomEntry.getGlobalVisibleRect(entrayRect);
        Rect anchorRect = new Rect();
        this.fragment.anchorImage.getGlobalVisibleRect(anchorRect);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.fragment.kroomDot.getLayoutParams();
        // The dot is centred on the anchor's right edge; the margin counts from the entry's left
        // padding. For example, lefts of 120 and 100, a padding of 16, a view width of 40 and a
        // dot width of 10 give a left margin of 39.
        params.leftMargin = ((anchorRect.left - entrayRect.left - this.fragment.ktvRoomEntry.getPaddingLeft()) + this.fragment.anchorImage.getWidth()) - (this.fragment.kroomDot.getWidth() / 2);
        // The vertical offset is relative to the entry's top. For example, tops of 120 and 100
        // with a dot height of 10 give a top margin of 15.
        params.topMargin = (anchorRect.top - entrayRect.top) - (this.fragment.kroomDot.getHeight() / 2);
        this.fragment.kroomDot.setLayoutParams(params);
        // The dot stays hidden until a message count turns it on.
        this.fragment.kroomDot.setVisibility(View.INVISIBLE);
    }
}
