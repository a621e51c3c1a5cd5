/*
 * Binds cursor columns, named at construction, to views in each row of a drag-sortable adapter.
 * swapCursor resolves the names to column indexes for each new cursor. bindView then copies each
 * column's text into the view with the matching id, as text for a TextView or as an image for an
 * ImageView.
 */
package com.iflytek.ktv.dragsort;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A SimpleDragSortCursorAdapter binds cursor columns to TextViews and
 * ImageViews and can move or remove items from the data set. Useful when
 * data set is backed by a {@link Cursor}.
 */
public class SimpleDragSortCursorAdapter extends ResourceDragSortCursorAdapter {

	private LabelProvider stringConverter;
	private int stringColumnIndex;
	private DragSuspendCheck viewBinder;
	protected int[] fromColumns;
	protected int[] toViewIds;
	String[] columnNames;

	public SimpleDragSortCursorAdapter(Context context, int layout, String[] from, int[] to) {
		super(context, layout);
		// Only the names are kept here; column indexes are filled in when a cursor arrives through
		// swapCursor.
		columnNames = from;
		toViewIds = to;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {

		DragSuspendCheck binder = viewBinder;
		final int count = toViewIds.length;
		final int[] from = fromColumns;
		final int[] to = toViewIds;

		for (int i = 0; i < count; i++) {
			final View v = view.findViewById(to[i]);
			// Each to[i] pairs with fromColumns[i], so to must not be longer than the column name
			// list. Views that are not found are skipped, and so is binding while a non-null
			// viewBinder reports that it is suspended.
			if (v != null && (binder != null ? !binder.isSuspended() : true)) {
				String text = cursor.getString(from[i]);
				if (text == null) {
					text = "";
				}
				if (v instanceof TextView) {
					((TextView) v).setText(text);
				} else if (v instanceof ImageView) {
					ImageView iv = (ImageView) v;
					try {
						// Numeric text such as "42" is taken as a drawable resource id. Any other
						// text, including the empty string from a null column, goes to Uri.parse.
						int vid = Integer.parseInt(text);
						iv.setImageResource(vid);
					} catch (NumberFormatException nfe) {
						iv.setImageURI(Uri.parse(text));
					}
				} else {
					throw new IllegalStateException(
							v.getClass().getName()
									+ " is not a "
									+ " view that can be bounds by this SimpleCursorAdapter");
				}
			}
		}

	}

	@Override
	public CharSequence convertToString(Cursor cursor) {

		// The label comes first from stringConverter, then from the column at stringColumnIndex
		// when that index is not negative, and otherwise from the base conversion.
		if (stringConverter != null)
			return stringConverter.getLabel();
		else if (stringColumnIndex >= 0)
			return cursor.getString(stringColumnIndex);

		return super.convertToString(cursor);
	}

	@Override
	public Cursor swapCursor(Cursor cursor) {

		String[] columnNames = this.columnNames;

		if (cursor != null) {
			int count = columnNames.length;

			// The index array is reused when the column count matches. getColumnIndexOrThrow
			// throws IllegalArgumentException for a missing column before the cursor is installed.
			if (fromColumns == null || fromColumns.length != count) {
				fromColumns = new int[count];
			}

			for (int i = 0; i < count; i++)
				fromColumns[i] = cursor.getColumnIndexOrThrow(columnNames[i]);

		} else {
			// A null cursor clears the indexes, so bindView needs a new cursor before it can run
			// again.
			fromColumns = null;
		}

		return super.swapCursor(cursor);
	}

}
