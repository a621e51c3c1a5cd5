/*
 * Tracks children added to or removed from a RadioViewGroup. Direct RadioButton children get the
 * group's check listener when added and lose it when removed. Every event is then passed on to an
 * optional delegate.
 */
package com.iflytek.ichang.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

final class RadioViewGroupHierarchyListener
    implements ViewGroup.OnHierarchyChangeListener {

    ViewGroup.OnHierarchyChangeListener delegate;
    final  RadioViewGroup group;

    private RadioViewGroupHierarchyListener(RadioViewGroup group) {
        super();
        this.group = group;
    }

    RadioViewGroupHierarchyListener(RadioViewGroup group, byte b) {
        this(group);
    }

    @Override
    public final void onChildViewAdded(View parent, View child) {
        if (parent == group && (child instanceof RadioButton)) {
            int id = child.getId();
            // A child with no id (-1) gets its hashCode as its id, because the check listener
            // records the checked button by getId().
            if (id == -1) {
                id = child.hashCode();
                child.setId(id);
            }
            ((RadioButton) child).setOnCheckedChangeListener(group.childCheckListener);
        }
        // The delegate still sees every change, including non-RadioButton children and events from
        // other parents.
        if (delegate != null) {
            delegate.onChildViewAdded(parent, child);
        }
    }

    @Override
    public final void onChildViewRemoved(View parent, View child) {
        if (parent == group && (child instanceof RadioButton)) {
            ((RadioButton) child).setOnCheckedChangeListener(null);
        }
        if (delegate != null) {
            delegate.onChildViewRemoved(parent, child);
        }
    }
}
