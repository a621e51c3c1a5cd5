/*
 * Handles taps on rows of the city picker's two lists, and only rows of type 0 react. In mode 101
 * the tapped city's name goes back through SelectCityActivity.returnCityResult. In any other mode
 * it updates the address held in ValueStore under "useraddress" and saves it through
 * PreferenceHelper. It then sets RESULT_OK and closes the screen.
 */
package com.iflytek.ichang.activity.main;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.iflytek.ichang.adapter.CityRow;
import com.iflytek.ichang.domain.CityCode;
import com.iflytek.ichang.domain.UserAddress;
import com.iflytek.ichang.utils.UserAddressLocator;
import com.iflytek.ichang.utils.PreferenceHelper;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ichang.utils.ValueStore;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;

final class CityItemClickListener implements AdapterView.OnItemClickListener {
	final SelectCityActivity activity;
	
	CityItemClickListener(SelectCityActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		
		// The indexed list and the search list share this listener, so the row comes from
		// whichever adapter raised the click.
		CityRow item = (CityRow) adapterView.getItemAtPosition(position);
		CityCode city = item.city;
		
		// Rows of any other type do nothing when tapped.
		if (item.type == 0) {
			//界面需要返回城市信息
			if (101 == activity.requestFlag) {
				
				if (city != null) {
					// Only the name is returned; the stored address is left as it is in this mode.
					activity.returnCityResult(city.cityName);
				} else {
					ToastUtil.showToast(activity.context3, R.string.no_data_to_select_city, Toast.LENGTH_SHORT);
				}
			} else {
				Object address = ValueStore.getInstance().get("useraddress");
				// A row without a city falls back to the located real address, if the stored
				// address carries one.
				if (city == null && address != null && ((UserAddress) address).getRealAddress() != null) {
					address = ((UserAddress) address).getRealAddress();
					UserAddress.setMyAddress((UserAddress) address);
				} else if (city != null && address != null) {
					UserAddress userAddress = (UserAddress) address;
					// When the city codes match, ignoring case, the located real address is kept
					// if there is one; otherwise only the coordinates are refreshed. A different
					// code overwrites coordinates, city, code and province on the stored object
					// itself.
					if (userAddress.cityCode != null && userAddress.cityCode.equalsIgnoreCase(city.cityCode)) {
						if (userAddress.getRealAddress() != null) {
							UserAddress.setMyAddress(((UserAddress) address).getRealAddress());
						} else {
							userAddress.latitude = city.latitude;
							userAddress.longitude = city.longitude;
						}
					} else {
						userAddress.latitude = city.latitude;
						userAddress.longitude = city.longitude;
						userAddress.city = city.cityName;
						userAddress.cityCode = city.cityCode;
						userAddress.province = city.province;
					}
				} else if (city != null && address == null) {
					// With no stored address yet, a new one is built from the tapped city and made
					// current.
					UserAddress userAddr = new UserAddress();
					userAddr.city = city.cityName;
					userAddr.cityCode = city.cityCode;
					userAddr.latitude = city.latitude;
					userAddr.longitude = city.longitude;
					userAddr.province = city.province;
					UserAddress.setMyAddress(userAddr);
					address = userAddr;
				} else {
					ToastUtil.showToast(activity.context3, R.string.no_data_to_select_city, Toast.LENGTH_SHORT);
				}
				// Saves whichever address the branches above settled on, so the choice persists.
				PreferenceHelper.getInstance(activity).putObject((UserAddress) address);
				if (101 == activity.requestFlag) {
					UserAddressLocator locationHelper = IchangApplication.getInstance().locationHelper;
					if (locationHelper != null) {
						locationHelper.notifyListeners();
					}
				}
				
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
			}
		}
	}
}
