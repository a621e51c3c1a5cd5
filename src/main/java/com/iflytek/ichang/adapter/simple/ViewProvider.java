/*
 * Supplies a row view, given a possibly recycled view, the row's position and the total number of
 * rows.
 */
package com.iflytek.ichang.adapter.simple;

import android.view.View;

public interface ViewProvider {

    public View getView(View convertView, int position, int size);

}
