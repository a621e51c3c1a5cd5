/*
 * Lets the user pick a city from an indexed list, a filtered search list or the located current
 * city. With flag 101, the default, the chosen name returns in the result intent under
 * "selected_city". With any other flag the shared user address is updated and saved, the back
 * button is hidden, and Back returns RESULT_CANCELED. Row taps go to CityItemClickListener, typing
 * goes to CitySearchWatcher, and city data comes from JSON assets through readCityJson.
 */
package com.iflytek.ichang.activity.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.adapter.CityAdapter;
import com.iflytek.ichang.adapter.CityRow;
import com.iflytek.ichang.adapter.SectionedCityAdapter;
import com.iflytek.ichang.domain.CityCode;
import com.iflytek.ichang.domain.UserAddress;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.utils.UserAddressLocator;
import com.iflytek.ichang.utils.PreferenceHelper;
import com.iflytek.ichang.utils.ValueStore;
import com.iflytek.ichang.views.IndexPinnedListView;
import com.iflytek.ichang.views.dialog.DialogHelper;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择城市
 */
public class SelectCityActivity extends TitleBaseActivity implements View.OnClickListener {
	
	/**
	 * CitySearchWatcher hides this panel during a search and shows it again when the text is
	 * empty.
	 */
	LinearLayout searchResultLayout;
	/**
	 * This sectioned list with fast scrolling is visible only while the search text is empty.
	 */
	IndexPinnedListView indexListView;
	
	ListView cityListView;
	/**
	 * 启动时传入的标志，选择城市后据此决定返回方式
	 */
	int requestFlag = 0;
	Dialog loadingDialog;
	SectionedCityAdapter sectionedAdapter;
	CityAdapter cityAdapter;
	
	/**
	 * Every row the search filters; only rows of type 0 count as cities.
	 */
	List<CityRow> cityItems;
	/**
	 * The cities from which getLetterMap builds its index letters.
	 */
	List<CityCode> cityCodes = new ArrayList<CityCode>();
	List<CityCode> popularCities = new ArrayList<CityCode>();
	
	/**
	 * Maps each city name to its upper-case index letter, filled lazily.
	 */
	Map<String, Character> letterMap = new HashMap<String, Character>();
	
	private TextView cityNameText;
	private TextView locationHintText;
	private LinearLayout locationLayout;
	private EditText searchEdit;
	private ImageView clearButton;
	
	/**
	 * The same object as this; CityItemClickListener uses it for toasts.
	 */
	Context context3 = this;
	
	@Override
	protected final int getLayoutId() {
		return R.layout.activity_select_city;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Keeps the keyboard hidden when the screen opens, even though the screen holds a search
		// field.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		super.onCreate(savedInstanceState);
		loadingDialog = DialogHelper.showTextDialog(getString(R.string.loading), null, true, null);
		setTitleText("请选择城市");
	}
	
	@Override
	protected final void initViews() {
		indexListView = (IndexPinnedListView) findViewById(R.id.cityIndexListView);
		cityNameText = (TextView) findViewById(R.id.cityNameText);
		locationHintText = (TextView) findViewById(R.id.locationHintText);
		locationLayout = (LinearLayout) findViewById(R.id.locationLayout);
		searchEdit = (EditText) findViewById(R.id.searchEdit);
		cityListView = (ListView) findViewById(R.id.cityListView);
		searchResultLayout = (LinearLayout) findViewById(R.id.searchResultLayout);
		clearButton = (ImageView) findViewById(R.id.clearButton);
		
		indexListView.setFastScrollEnabled(true);
		titleView.setTextSize(20);
		leftButton.setBackgroundResource(R.drawable.selector_btn_city_title_left);
	}
	
	/**
	 * requestCode goes in both as the result code and as the "flag" extra, so the mode read in
	 * loadData matches the code the caller gets back.
	 */
	public static void start(Activity activity, int requestCode) {
		Intent intent = new Intent(activity, SelectCityActivity.class);
		intent.putExtra("flag", requestCode);
		activity.startActivityForResult(intent, requestCode);
	}
	
	@Override
	protected final void loadData() {
		
		cityAdapter = new CityAdapter(this);
		cityListView.setAdapter(cityAdapter);
		
		Object storedAddress;
		storedAddress = ValueStore.getInstance().get("useraddress");
		
		// The located city is shown, and its row becomes clickable, only when the stored address
		// has a real address with a city. Otherwise a hint is shown and the row stays inert.
		if (storedAddress != null) {
			UserAddress tempAddress = (UserAddress) storedAddress;
			UserAddress userAddress = tempAddress.getRealAddress();
			if (userAddress != null && !EmptyUtils.isEmpty(userAddress.city)) {
				cityNameText.setText(userAddress.city);
				locationLayout.setOnClickListener(this);
			} else {
				locationHintText.setText(getString(R.string.location_setting_hint));
			}
		} else {
			// Inside this else branch storedAddress is always null, so the first test is true and the
			// cast after || never runs.
			if (storedAddress == null || EmptyUtils.isEmpty (((UserAddress) storedAddress).city)) {
				locationHintText.setText(getString(R.string.location_setting_hint));
			}
		}
		// A missing extra means mode 101, which returns the city name to the caller.
		requestFlag = getIntent().getIntExtra("flag", 101);
		if (requestFlag != 101) {
			// Other modes hide the back button, so the screen is left by choosing a city or
			// pressing Back.
			leftButton.setVisibility(View.GONE);
		}
		
		new LoadCityDataTask(this).execute();
	}
	
	@Override
	protected final void bindListeners() {
		
		// Both lists get the same listener type, so a tap acts the same in the indexed and search
		// views.
		indexListView.setOnItemClickListener(createItemClickListener());
		cityListView.setOnItemClickListener(createItemClickListener());
		
		leftButton.setOnClickListener(this);
		searchEdit.addTextChangedListener(new CitySearchWatcher(this));
		
		clearButton.setOnClickListener(this);
	}
	
	private AdapterView.OnItemClickListener createItemClickListener() {
		return new CityItemClickListener(this);
	}
	
	/**
	 * The result for mode 101 is the name under "selected_city" with RESULT_OK, after which the
	 * screen closes.
	 */
	void returnCityResult(String city) {
		Intent intent = new Intent();
		intent.putExtra("selected_city", city);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	@Override
	public void onClick(View v) {
		if (v == leftButton) {
			
			finish();
			
		} else if (v == locationLayout) {
			Object storedAddress;
			storedAddress = ValueStore.getInstance().get("useraddress");
			UserAddress userAddress = (UserAddress) storedAddress;
			// Tapping the located city in mode 101 returns it like a list choice. In other modes
			// the real address is set as its own real address, made current and saved, and the
			// screen stays open.
			if (storedAddress != null) {
				userAddress = userAddress.getRealAddress();
				if (userAddress != null && EmptyUtils.isNotEmpty(userAddress.city)) {
					if (requestFlag == 101) {
						returnCityResult(userAddress.city);
					} else {
						userAddress.setRealAddress(userAddress);
						UserAddress.setMyAddress(userAddress);
						PreferenceHelper.getInstance(this).putObject(userAddress);
					}
				}
			}
			// Outside mode 101, location listeners are notified when the displayed city name
			// differs from the address's city.
			if (!cityNameText.getText().toString().equals(userAddress.city) && 101 != requestFlag) {
				UserAddressLocator locationHelper = IchangApplication.getInstance().locationHelper;
				if (locationHelper != null) {
					locationHelper.notifyListeners();
				}
			}
		} else if (v == clearButton) {
			// Clearing the text fires CitySearchWatcher, which restores the indexed list.
			searchEdit.setText("");
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Mode 101 keeps the base Back handling. Other modes return RESULT_CANCELED and report
			// the key as unhandled, returning false.
			if (101 == requestFlag) {
				handled = super.onKeyDown(keyCode, event);
			} else {
				setResult(RESULT_CANCELED);
				finish();
			}
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
	
	/**
	 * 读出城市对应的代码
	 * 
	 * @param name assets 中的文件名
	 * @param code 文件编码
	 */
	List<CityCode> readCityJson(String name, String code) {
		List<CityCode> codes = new ArrayList<CityCode>();
		try {
			StringBuffer sb = new StringBuffer();
			String line;
			
			BufferedReader in = new BufferedReader(new InputStreamReader(this.getAssets().open(name),
					code));
			
			// Lines are joined without breaks before parsing; JSON does not need them.
			while ((line = in.readLine()) != null)
				sb.append(line);
			
			try {
				// A parse failure returns null. A failure while opening or reading returns the
				// empty list that codes started as.
				codes = com.alibaba.fastjson.JSON.parseArray(sb.toString(), CityCode.class);
				
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
			
			// Province names are expanded by prefix to full autonomous-region names; for example,
			// any name starting with 新疆 becomes 新疆维吾尔自治区. Null provinces are skipped.
			for (CityCode city : codes) {
				if (city.province == null) {
					continue;
				}
				
				if (city.province.startsWith("内蒙古")) {
					city.province = "内蒙古自治区";
				} else if (city.province.startsWith("新疆")) {
					city.province = "新疆维吾尔自治区";
				} else if (city.province.startsWith("广西")) {
					city.province = "广西壮族自治区";
				} else if (city.province.startsWith("宁夏")) {
					city.province = "宁夏回族自治区";
				} else if (city.province.startsWith("西藏")) {
					city.province = "西藏自治区";
				}
			}
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		//从assets json中把城市码加进去
		return codes;
	}
	
	/**
	 * 城市加字母前缀
	 */
	public final Map<String, Character> getLetterMap() {
		// The map is built once, on the first call that finds cityCodes non-empty, and later calls
		// return it as it is.
		if (!letterMap.isEmpty()) {
			return letterMap;
		}
		
		for (CityCode cc : cityCodes) {
			// The key letter is the first character of the city's letter field in upper case, so
			// "sh" gives 'S'. A repeated city name overwrites the earlier entry.
			letterMap.put(cc.cityName, cc.letter.toUpperCase().charAt(0));
		}
		
		return letterMap;
	}
	
	/**
	 * 读出常用城市Json
	 */
	public final List<CityCode> getPopularCities() {
		// The asset is read only while the list is empty, so a filled list is reused.
		if (popularCities.size() > 0) {
			return popularCities;
		}
		popularCities = readCityJson("city_popular.json", "GBK");
		
		return popularCities;
	}
}
