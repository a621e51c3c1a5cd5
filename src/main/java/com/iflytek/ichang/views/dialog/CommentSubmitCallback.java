/*
 * Receives comment text that passed a FaceInputDialog listener's blank and five-second checks.
 */
package com.iflytek.ichang.views.dialog;

public abstract interface CommentSubmitCallback
{
    public abstract void onInput(CharSequence text);
}
