/*
 * Keeps the radio buttons of a RadioViewGroup mutually exclusive. When a child's checked state
 * changes, it unchecks the previously checked id and records the changed button's id as checked.
 */
package com.iflytek.ichang.views;

import android.widget.CompoundButton;

final class RadioViewGroupCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {

    final  RadioViewGroup group;

    private RadioViewGroupCheckListener(RadioViewGroup group) {
        super();
        this.group = group;
    }

    RadioViewGroupCheckListener(RadioViewGroup group, byte b) {
        this(group);
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking the old button fires this listener again. The flag makes that nested call do
        // nothing, so it cannot overwrite checkedId.
        if (!group.suppressCallback) {
            group.suppressCallback = true;
            if (group.checkedId != -1) {
                group.setCheckedById(group.checkedId, false);
            }
            group.suppressCallback = false;
            int id = buttonView.getId();
            group.setCheckedId(id);
        }
    }

}
