/*
 * Screen for choosing the user's location, opened for a result with request code 2. loadData seeds
 * the list with the saved address from ValueStore and starts a reverse geocode of its coordinates.
 * Without a saved address it adds a "locating" placeholder and starts a LocationHelper instead.
 * The optional GIS_TAG extra marks which entry is the user's current seat. onDestroy clears the
 * handler's messages and stops any running locator.
 */
package com.iflytek.ichang.activity.studio.publish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.ttk.chang.R;
import com.iflytek.ichang.activity.BaseFragmentActivity;
import com.iflytek.ichang.adapter.PoiAdapter;
import com.iflytek.ichang.domain.UserAddress;
import com.iflytek.ichang.domain.mv.AmapPoi;
import com.iflytek.ichang.utils.LocationHelper;
import com.iflytek.ichang.utils.ValueStore;

import java.util.ArrayList;

public class AddSeatActivity extends BaseFragmentActivity {
	/**
	 * 确定按钮
	 */
	private TextView confirmView;
	/**
	 * 列表View
	 */
	private ListView listView;
	/**
	 * 搜索结果列表
	 */
	ArrayList<AmapPoi> searchResults;
	/**
	 * 显示的地址列表
	 */
	ArrayList<AmapPoi> poiList;
	/**
	 * POI列表的adapter
	 */
	PoiAdapter poiAdapter;
	/**
	 * 定位器
	 */
	LocationHelper locator;
	/** 访问GIS历史tag */
	String gisTag = null;

	/**
	 * Bound to this activity; onDestroy removes its messages with what 0.
	 */
	private Handler handler = new SeatHandler(this);

	/** Drops the locator once it has been stopped. */
	void stopLocating() {
		locator = null;
	}

	public static void start(Activity activity, String location) {
		Intent intent = new Intent(activity, AddSeatActivity.class);
		intent.putExtra("GIS_TAG", location);
		activity.startActivityForResult(intent, 2);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		overridePendingTransition(R.anim.base_slide_right_in, 0);
		super.onCreate(savedInstanceState);

		// Without the extra, gisTag stays null and no entry name equals it, so none is marked as
		// the seat.
		if (getIntent().getExtras() != null
				&& getIntent().getExtras().containsKey("GIS_TAG")) {
			gisTag = getIntent().getExtras().getString("GIS_TAG");
		}
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.activity_add_seat;
	}

	@Override
	protected final void initViews() {
		confirmView = (TextView)findViewById(R.id.txt_confirm);
		listView = (ListView)findViewById(R.id.lv_label);
	}

	@Override
	protected final void loadData() {
		poiList = new ArrayList<AmapPoi>();

		// 获得已设置的地址
		UserAddress userAddr = (UserAddress) ValueStore.getInstance().get(
				"useraddress");
		if (userAddr != null && userAddr.address != null) {
			AmapPoi poiItem = new AmapPoi();

			String address = userAddr.address;
			// The name is the second-to-last space-separated part, e.g. "A B C" gives "B" and "A"
			// gives "A"; an address of only spaces splits to an empty array and falls to the last
			// branch, which uses the whole string.
			String[] parts = address.split(" ");
			if (parts != null && parts.length >= 2) {
				poiItem.setName(parts[parts.length - 2]);
				poiItem.setUserSeat(parts[parts.length - 2].equals(gisTag));
			} else if (parts != null && parts.length > 0) {
				poiItem.setName(parts[parts.length - 1]);
				poiItem.setUserSeat(parts[parts.length - 1].equals(gisTag));
			} else {
				poiItem.setName(address);
				poiItem.setUserSeat(address.equals(gisTag));
			}
			poiItem.setAddress(address);
			// Stored as "longitude,latitude", the same order reverseGeocode sends.
			poiItem.setLocation(userAddr.longitude + "," + userAddr.latitude);

			poiList.add(poiItem);

			// The saved coordinates are looked up again, so the list starts from the saved entry
			// and the lookup runs afterwards.
			reverseGeocode(userAddr.longitude, userAddr.latitude);
		} else {
			AmapPoi poiItem = new AmapPoi();
			poiItem.setName("正在定位...");
			poiItem.setAddress("");
			poiItem.setLocation("");
			// The placeholder is flagged as the seat so that it is the marked entry until a
			// position arrives.
			poiItem.setUserSeat(true);
			poiList.add(poiItem);

			// 如果没有设置，调用一次定位
			locator = new LocationHelper(this, new SeatLocationCallback(this));
		}

		poiAdapter = new PoiAdapter(context);
		poiAdapter.setData(poiList);
		listView.setAdapter(poiAdapter);
	}

	@Override
	protected final void bindListeners() {
		confirmView.setOnClickListener(new SeatCloseClickListener(this));
		listView.setOnItemClickListener(new SeatItemClickListener(this));
		
	}

	@Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.base_slide_right_out);
    }
    
    @Override
	protected synchronized void onDestroy() {
        // Removing pending messages and stopping the locator keeps them from reaching a destroyed
        // activity; this method is synchronized on the activity.
        handler.removeMessages(0);
        if (locator != null) {
            locator.stop();
            locator = null;
        }
        super.onDestroy();
        
    }

	/**
	 * 反地理编码查询
	 * @param longitude 经度
	 * @param latitude 纬度
	 */
	void reverseGeocode(double longitude, double latitude) {
		// The task gets one "longitude,latitude" string, e.g. 117.2 and 31.8 become "117.2,31.8".
		new SeatSearchTask(this).execute(new String[] { longitude + "," + latitude });
	}
}
