/*
 * Opens a column's detail screen when a row of the column list is tapped. The column at the tapped
 * position goes into a bundle, and a detail fragment built from that bundle replaces the column
 * container.
 */
package com.iflytek.ichang.fragment.ktv;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;

import com.iflytek.ichang.activity.ktv.TitleBaseKtvActivity;
import com.iflytek.ichang.domain.ktv.KtvColumnEntity;
import com.iflytek.ttk.chang.R;

final class ColumnsItemClickListener implements AdapterView.OnItemClickListener {
    final KtvColumnsFragment fragment;

    ColumnsItemClickListener(KtvColumnsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        KtvColumnEntity column = this.fragment.columns.get(position);
        // The tap is skipped when the entry is null or the host activity is not a
        // TitleBaseKtvActivity, because the title is set on that activity.
        if (column != null && (this.fragment.getActivity() instanceof TitleBaseKtvActivity)) {
            TitleBaseKtvActivity activity = (TitleBaseKtvActivity) this.fragment.getActivity();
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            Bundle bundle = new Bundle();
            bundle.putSerializable("column", column);
            transaction.replace(R.id.conlumncontainer, KtvColumnDetailFragment.newInstance(bundle));
            // Adding the transaction to the back stack lets Back return to the column list.
            transaction.addToBackStack(null);
            transaction.commit();
            activity.setTitleText(column.columnname);
        }
    }
}
