/*
 * Edit box where topic labels are ClickableSpans in the text, such as "#song#". The cursor is kept
 * out of the inside of a span. A delete at a span's end removes the rest of the span. insertTopic
 * adds a new "#topic#" at the nearest position outside any span, within a 140 limit.
 * computeSelection supplies the adjusted cursor to both onSelectionChanged and insertTopic.
 * lastText holds the text as of the last delete or insert, so a delete key-up can tell whether the
 * text shrank.
 */
package com.iflytek.ichang.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.EmojiLabelUtils;

public class SelectionEditText extends EditText {

    public SelectionEditText(Context context) {
        super(context);
        this.initWatcher();
    }

    public SelectionEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initWatcher();
    }

    public SelectionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initWatcher();
    }

    /**
     * Set to true by insertTopic; nothing in this class sets it back to false.
     */
    boolean topicInserted = false;

    private void initWatcher() {
        // Field initialisers, including internalWatcher, run before any constructor body, so the
        // watcher is already built here.
        addTextChangedListener(this.internalWatcher);
    }

    /**
     * Detach and attach add or remove the same internal watcher; each attach adds another
     * registration, so the calls should be paired.
     */
    public final void detachWatcher() {
        removeTextChangedListener(this.internalWatcher);
    }

    public final void attachWatcher() {
        addTextChangedListener(this.internalWatcher);
    }

    private TextWatcher internalWatcher = new SelectionEditTextWatcher(this);

    /**
     * Only stored and cleared in this class; nothing here reads it.
     */
    public TextWatcher externalWatcher;

    public final void setExternalWatcher(TextWatcher watcher) {
        this.externalWatcher = watcher;
    }

    public final void removeExternalWatcher(TextWatcher watcher) {
        // Clears only when the caller passes the instance currently stored, so a stale remove does
        // not drop a newer watcher.
        if (this.externalWatcher == watcher)
            this.externalWatcher = null;
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // If the cursor lands inside a span, it moves to the span's end. Example: span "#x#" over
        // 2..5 and a tap at 3 put the cursor at 5. The resulting second callback computes 5 again,
        // so it does not loop.
        int[] selection = computeSelection(this, selStart);
        if (selection[1] != selStart) {
            setSelection(selection[1]);
        }
    }

    String lastText = null;

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // By key-up the default delete has already removed one character. At a span's end that
        // character is the closing '#', so the span still ends at the cursor with a non-'#' last
        // character. The rest of it is then deleted, for example "#ab#" becomes "#ab" and then is
        // removed entirely.
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            Editable txt = getText();
            boolean r = false;
            if (txt.length() > 0) {
                ClickableSpan[] spanArray = txt.getSpans(0, txt.length(), ClickableSpan.class);
                if (spanArray != null) {
                    for (ClickableSpan cs : spanArray) {
                        int start = txt.getSpanStart(cs);
                        int end = txt.getSpanEnd(cs);
                        // Requiring the text not to be longer than lastText keeps a span from
                        // being deleted when the text has grown since the last record.
                        if (end == this.getSelectionStart() && this.lastText.length() >= txt.toString().length()) {
                            if (!("#".equals("" + txt.toString().charAt(end - 1)))) {
                                r = true;
                                txt.delete(start, end);
                                break;
                            }
                        }
                    }
                }

                // lastText advances only when no span was removed on this key-up.
                if (!r) {
                    lastText = txt.toString();
                    if (lastText == null) {
                        lastText = "";
                    }
                }
            }
            // Every DEL key-up is consumed here, so super.onKeyUp never sees it.
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    public final boolean insertTopic(String topic) {
        // The first limit is 140 by byte length of the whole text plus the topic, measured by
        // CommonUtils.getByteLength.
        if (CommonUtils.getByteLength(getText().toString() + topic) > 140) {
            return false;
        }
        int pos = getSelectionStart();
        // With no cursor (-1), insertion is worked out from position 0.
        int[] selection = computeSelection(this, pos == -1 ? 0 : pos);
        String topical = "#" + topic + "#";
        // Cursor position after the insert. Example: insertion at 10 with topic "song" adds
        // "#song#" (6 chars), giving 16. Above 140 the insert is refused.
        int finalCount = selection[1] + topical.length();
        if (finalCount == -1)
            finalCount = 0;
        if (finalCount > 140)
            return false;

        // Inserting at the adjusted position rather than the raw cursor keeps the new topic from
        // being placed inside an existing span.
        getEditableText().insert(selection[1], topical);
        this.topicInserted = true;
        this.lastText = getEditableText().toString();
        // The whole text is set again through EmojiLabelUtils before the cursor moves, so the
        // cursor must fit the resulting text length.
        this.applyText(this.lastText, finalCount);
        return true;
    }

    public final void applyText(String text, int cursor) {
        EmojiLabelUtils.setLabelText(text, this, false);
        this.setSelection(cursor);
    }

    /**
     * Returns {span index, cursor}; the callers here read only the cursor. Empty text or cursor 0
     * gives {0, 0}. Spans are visited in getSpans order: the first span starting at or after the
     * cursor keeps the cursor, and a span with start < cursor <= end moves it to end. Reaching the
     * last span, or having no spans, keeps the cursor.
     */
    private static int[] computeSelection(EditText editText, int cursor) {

        int[] selection = new int[] { 0, 0 };

        Editable text = editText.getText();

        if (text.length() <= 0) {
            selection[0] = 0;
            selection[1] = 0;
            return selection;
        }

        if (cursor == 0) {
            selection[0] = 0;
            selection[1] = 0;
            return selection;
        }

        ClickableSpan[] spanArray = text.getSpans(0, text.length(), ClickableSpan.class);
        if (spanArray != null) {
            int i = 0;
            int size = spanArray.length;
            for (ClickableSpan cs : spanArray) {
                int start = text.getSpanStart(cs);
                int end = text.getSpanEnd(cs);
                if (start >= cursor) {
                    // The index steps back one, clamped at 0, so a span found at the first
                    // position gives index 0.
                    selection[0] = i - 1 >= 0 ? i - 1 : 0;
                    selection[1] = cursor;
                    return selection;
                }
                if (start < cursor && end >= cursor) {
                    selection[0] = i;
                    selection[1] = end;
                    return selection;
                }
                if (i == size - 1) {
                    selection[0] = i;
                    selection[1] = cursor;
                    return selection;
                }
                i++;
            }
        }
        selection[0] = 0;
        selection[1] = cursor;
        return selection;
    }
}
