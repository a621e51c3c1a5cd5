/*
 * RadioGroup replacement that keeps its own checked id and can reach RadioButtons nested at any
 * depth, not just direct children. check, clearCheck and addView change the selection by
 * unchecking the old id and checking the new one through a recursive search. setCheckedId then
 * stores the id and notifies the listener. An internal hierarchy listener is registered with the
 * superclass, and any outside hierarchy listener is stored as its delegate instead of replacing
 * it. suppressCallback is raised around changes the group makes itself.
 */
package com.iflytek.ichang.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * Class for managing RadioButtons and RadioViewGroup widgets.
 */

public class RadioViewGroup extends RadioGroup {
    /**
     * Layout params that fall back to -2 (ViewGroup.LayoutParams.WRAP_CONTENT) when a child omits
     * layout_width or layout_height, instead of reading a required attribute.
     */
    public static class LayoutParams extends android.widget.LinearLayout.LayoutParams {

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected void setBaseAttributes(TypedArray params, int widthAttr, int heightAttr) {
            if (params.hasValue(widthAttr))
                width = params.getLayoutDimension(widthAttr, "layout_width");
            else
                width = -2;
            if (params.hasValue(heightAttr))
                height = params.getLayoutDimension(heightAttr, "layout_height");
            else
                height = -2;
        }

    }

    // holds the checked id; the selection is empty by default
    int checkedId = -1;
    // tracks children radio buttons checked state
    CompoundButton.OnCheckedChangeListener childCheckListener;
    // delegation to our listener
    private RadioViewGroupHierarchyListener hierarchyListener;
    /**
     * Single listener told of each checked-id change, including -1 when the selection is cleared.
     */
    private OnCheckedChangeListener checkedChangeListener;
    // set while the group itself changes the checked state of its children
    boolean suppressCallback = false;

    public RadioViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);

        // listens for child checked events
        childCheckListener = new RadioViewGroupCheckListener(this, (byte) 0);
        // set up hierarchy listener
        hierarchyListener = new RadioViewGroupHierarchyListener(this, (byte) 0);
        // Registering with super directly avoids the override below, which would only set a
        // delegate on the internal listener.
        super.setOnHierarchyChangeListener(hierarchyListener);
    }

    @Override
    public void setOnHierarchyChangeListener(android.view.ViewGroup.OnHierarchyChangeListener listener) {
        // The internal listener stays installed; the given listener is only stored as its
        // delegate.
        hierarchyListener.delegate = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // checks the appropriate radio button as requested in the XML file
        if (checkedId != -1) {
            // The flag is cleared again before setCheckedId, so it is false on return and the
            // listener is still notified once.
            suppressCallback = true;
            setCheckedById(checkedId, true);
            suppressCallback = false;
            setCheckedId(checkedId);
        }
    }

    @Override
    public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
        if (child instanceof RadioButton) {
            final RadioButton button = (RadioButton) child;
            // A RadioButton that arrives already checked takes over the selection. The old id is
            // unchecked under the flag, then the new id is recorded and reported. Only direct
            // RadioButton children are examined; checked buttons inside an added ViewGroup are
            // not.
            if (button.isChecked()) {
                suppressCallback = true;
                if (checkedId != -1) {
                    setCheckedById(checkedId, false);
                }
                suppressCallback = false;
                setCheckedId(button.getId());
            }
        }
        super.addView(child, index, params);
    }

    @Override
    public void check(int id) {

        // don't even bother
        if (id != -1 && (id == checkedId)) {
            return;
        }

        if (checkedId != -1) {
            setCheckedById(checkedId, false);
        }

        if (id != -1) {
            setCheckedById(id, true);
        }

        setCheckedId(id);
    }

    /**
     * Every selection change ends here, so this is the single place the listener is called.
     */
    final void setCheckedId(int id) {
        checkedId = id;
        if (checkedChangeListener != null) {
            this.checkedChangeListener.onCheckedChanged(this, checkedId);
        }
    }

    /**
     * Walks the whole subtree and sets every RadioButton to the same state; views that are neither
     * groups nor RadioButtons are skipped.
     */
    private void setViewChecked(View view, boolean checked) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int j = 0, count = group.getChildCount(); j < count; j++) {
                View childView = group.getChildAt(j);
                setViewChecked(childView, checked);// 递归调用
            }

        } else {
            if (view != null && view instanceof RadioButton) {
                ((RadioButton) view).setChecked(checked);
            }

        }
    }

    /**
     * The id may name a container, in which case all RadioButtons beneath it are toggled together.
     * An id that is not found makes findViewById return null, and nothing changes.
     */
    void setCheckedById(int id, boolean checked) {
        View view = findViewById(id);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int j = 0, count = group.getChildCount(); j < count; j++) {
                View childView = group.getChildAt(j);
                setViewChecked(childView, checked);// 递归调用
            }

        } else {
            if (view != null && view instanceof RadioButton) {
                ((RadioButton) view).setChecked(checked);
            }

        }

    }

    @Override
    public int getCheckedRadioButtonId() {
        // Answers from this class's own field, not from the superclass's selection state.
        return checkedId;
    }

    @Override
    public void clearCheck() {
        check(-1);
    }

    /**
     * <p>
     * Sets the listener to be called when the selected radio button has changed.
     * </p>
     * 
     * @param listener
     *            the callback to call on checked state change
     */
    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        checkedChangeListener = listener;
    }

}
