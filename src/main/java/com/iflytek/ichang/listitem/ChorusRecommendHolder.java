/*
 * Binds a ChorusItem into the person-center chorus row and sends its two click targets to
 * different screens. The methods depend on their order. inflateUI must run before refreshItem,
 * because refreshItem writes into the views that inflateUI finds. refreshItem must run before any
 * click, because onClick reads the chorus it stores. onItemsChanged separately keeps the host's
 * current list, which a row tap hands to TaskLauncher before the details screen opens.
 */
package com.iflytek.ichang.listitem;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.activity.WorksDetailsActivity;
import com.iflytek.ichang.activity.album.ChorusListActivity;
import com.iflytek.ichang.adapter.ItemDelegate;
import com.iflytek.ichang.adapter.ItemsChangeListener;
import com.iflytek.ichang.service.TaskLauncher;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ChorusRecommendHolder implements View.OnClickListener, ItemsChangeListener, ItemDelegate {

	private View container;

	private ImageView badgeImage;

	private ImageView coverImage;

	private TextView nameText;

	private TextView singCountText;

	private ImageButton chorusButton;

	private ChorusItem chorus;

	private DisplayImageOptions displayOptions;

	private List<?> selectedItems;

	@Override
	public void initObj(Object... objs) {
		// The options are built once here from the defaultposter drawable and reused for every
		// cover load in refreshItem.
		displayOptions = CommonUtils.createDisplayOptions(R.drawable.defaultposter);

	}

	@Override
	public int layoutId() {
		// This is the same layout id that ChorusItem.getViewId reports.
		return R.layout.list_item_person_center_chorus;
	}

	@Override
	public void inflateUI(View itemView) {
		container = itemView.findViewById(R.id.works_item_area);

		badgeImage = (ImageView) itemView.findViewById(R.id.zq_flag);
		coverImage = (ImageView) itemView.findViewById(R.id.zq_idface);
		nameText = (TextView) itemView.findViewById(R.id.tv_zqname);
		singCountText = (TextView) itemView.findViewById(R.id.tv_singcount);
		chorusButton = (ImageButton) itemView.findViewById(R.id.btn_zqc);

		container.setOnClickListener(this);
		chorusButton.setOnClickListener(this);

	}

	@Override
	public void refreshItem(Object item, int itemPosition, int flags) {
		chorus = (ChorusItem) item;
		ImageLoader.getInstance().displayImage(chorus.poster, coverImage, displayOptions);
		// The badge is set visible on each bind, and nothing in this holder ever hides it.
		badgeImage.setVisibility(View.VISIBLE);

		nameText.setText(chorus.name);
		// The count is formatted through the chorus_sing_count string resource, with singCount as
		// its argument.
		singCountText.setText(singCountText.getContext().getString(R.string.chorus_sing_count, chorus.singCount));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.works_item_area:
			MobclickAgent.onEvent(IchangApplication.getInstance(), "JRBY_018");
			// Passes the list last given to onItemsChanged, which is still null if that has not
			// been called.
			TaskLauncher.collectWorksUuids(selectedItems);
			// This holder opens the work by uuid through startForResult, while the other holders
			// call a plain start.
			WorksDetailsActivity.startForResult(container.getContext(), chorus.uuid, 11);
			break;
		case R.id.btn_zqc:
			MobclickAgent.onEvent(IchangApplication.getInstance(), "JRBY_019");
			// The chorus button passes the whole item rather than only its uuid.
			ChorusListActivity.startFromWorks(chorusButton.getContext(), chorus);
			break;
		}
	}

	@Override
	public final void onItemsChanged(List<?> items) {
		// Only the reference is stored, and it is read later by the row tap.
		selectedItems = items;
	}

}
