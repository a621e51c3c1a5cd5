/*
 * Shows the title of a popularity-rank section. The bound item must be a
 * PopularityRankOfCountryTitle, and its name goes into one text view that is found when the row is
 * inflated.
 */
package com.iflytek.ichang.listitem;

import android.view.View;
import android.widget.TextView;

import com.iflytek.ichang.adapter.ItemDelegate;
import com.iflytek.ichang.domain.PopularityRankOfCountryTitle;
import com.iflytek.ttk.chang.R;

public class RankTitleHolder implements ItemDelegate {

	private TextView titleView;
	private PopularityRankOfCountryTitle title;

	@Override
	public void initObj(Object... params) {
	}

	@Override
	public int layoutId() {
		return R.layout.listitem_popularity_works_title_holder;
	}

	@Override
	public void inflateUI(View convertView) {
		titleView = (TextView) convertView.findViewById(R.id.title_view);
	}

	@Override
	public void refreshItem(Object itemData, int groupPosition, int position) {
		// Any other item type fails this cast with a ClassCastException.
		title = (PopularityRankOfCountryTitle) itemData;
		titleView.setText(title.name);
	}

}
