/*
 * Click handler for a works row's choose icon that asks the holder's chooseCallback and writes the
 * answer to both the icon's selected state and works.isChoose; with no callback the row ends up
 * unchosen.
 */
package com.iflytek.ichang.listitem;

import android.view.View;

final class ChooseToggleListener implements View.OnClickListener {

    final WorksInfoItemHolder item;

    ChooseToggleListener(WorksInfoItemHolder item) {
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        boolean isChoose = false;
        if (item.chooseCallback != null) {
            isChoose = item.chooseCallback.chooseWorks(item.works);
        }

        item.chooseIcon.setSelected(isChoose);
        item.works.isChoose = isChoose;
    }
}
