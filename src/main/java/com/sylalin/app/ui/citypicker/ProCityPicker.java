/*
 * Shows a two-wheel province and city picker whose data comes from the bundled city.json asset.
 * Each constructor parses that asset into parallel lists: provinces with their ids, the province
 * names shown on the wheel, each province's cities, and a flat list of every city. onFinishInflate
 * then inflates the layout, fills both wheels and picks starting positions. Its select listeners
 * write the chosen names and ids into static fields that every instance shares, then post a
 * message so the handler can tell the listener which level was chosen last. The parsing in the
 * constructor must finish before inflation, because onFinishInflate reads the lists directly.
 */
package com.sylalin.app.ui.citypicker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utan.renyuxian.R;

public class ProCityPicker extends LinearLayout {

	private ScrollerNumberPicker provincePicker;
	private ScrollerNumberPicker cityPicker;

	private OnSelectingListener onSelectingListener;
	public final static int REFRESH_VIEW_PROVINCE = 0x001;
	public final static int REFRESH_VIEW_CITY = 0x002;

	/**
	 * 通知监听器当前选中的是省份还是城市
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Each message sets exactly one flag true: a province choice reports the province as
			// selected and the city as not, and a city choice does the reverse.
			switch (msg.what) {
			case REFRESH_VIEW_PROVINCE:
				if (onSelectingListener != null) {
					onSelectingListener.selectedProvince(true);
					onSelectingListener.selectedCity(false);
				}
				break;
			case REFRESH_VIEW_CITY:
				if (onSelectingListener != null) {
					onSelectingListener.selectedProvince(false);
					onSelectingListener.selectedCity(true);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Static fields, so they are shared by every picker in the process; the select listeners
	 * overwrite them on each finished scroll.
	 */
	public static String currentProvince = "";
	public static String currentCity = "";

	public static String provinceId = "";
	public static String cityId = "";
	/** The province whose cities the city wheel shows; -1 until one is picked. */
	private int tempProvinceIndex = -1;
	private static CitycodeUtil citycodeUtil;

	/**
	 * Starts at -1 so that the first finished scroll of the city wheel never matches it and always
	 * runs the index check.
	 */
	private int temCityIndex = -1;

	/**
	 * Only provinces that have at least one city are added, so index i here matches index i in
	 * city_map_list.
	 */
	private List<ProInfo> province_list = new ArrayList<ProInfo>();
	private ArrayList<String> province_list_code = new ArrayList<String>();
	/**
	 * One inner list per kept province, in the same order as province_list; the wheel index is
	 * used to look up cities here.
	 */
	private List<List<CityInfo>> city_map_list = new ArrayList<List<CityInfo>>();
	private List<CityInfo> city_list = new ArrayList<CityInfo>();
	private ArrayList<String> city_list_code = new ArrayList<String>();
	private int DEFAULT_PROVINCE_INDEX = 0;
	private int DEFAULT_CITY_INDEX = 0;

	public ProCityPicker(Context context) {
		super(context);
		initProCityData();
	}

	public ProCityPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		initProCityData();
	}

	/**
	 * 获取省市信息
	 */
	@SuppressWarnings("unused")
	private void initProCityData() {

		/*
		 * This is only for initialization of provinces and cities
		 */

		if (province_list.size() != 0) {
			province_list.clear();
		}
		if (province_list_code.size() != 0) {
			province_list_code.clear();
		}

		if (city_list.size() != 0) {
			city_list.clear();
		}

		if (city_map_list.size() != 0) {
			city_map_list.clear();
		}

		if (city_list_code.size() != 0) {
			city_list_code.clear();
		}

		// The singleton is created once and kept in a static field; it is given the code lists
		// after parsing.
		if (citycodeUtil == null) {
			citycodeUtil = CitycodeUtil.getSingleton();
		}

		AssetManager assetJson = getResources().getAssets();
		if (assetJson != null) {
			InputStream inputStreamJson;
			try {
				inputStreamJson = assetJson.open("city.json");
				// Sizes the buffer from available() and fills it with a single read, then decodes
				// it as UTF-8.
				byte[] bufferJson = new byte[inputStreamJson.available()];
				inputStreamJson.read(bufferJson);
				String json = new String(bufferJson, "utf-8");
				inputStreamJson.close();

				try {
					JSONArray jsonArrayAll = new JSONArray(json);
					if (jsonArrayAll != null && jsonArrayAll.length() != 0) {

						// 循环解析省
						for (int i = 0; i < jsonArrayAll.length(); i++) {
							JSONObject jsonObjectPro = jsonArrayAll
									.getJSONObject(i);
							// 获取市
							JSONArray jsonArrayCity = jsonObjectPro
									.getJSONArray("cityList");
							// A province with no cities is skipped here and again when its city
							// list is added, so province_list and city_map_list stay in step.
							// province_list_code is appended alongside province_list, so it stays
							// in step as well.
							if (jsonArrayCity.length() != 0) {
								ProInfo proInfo = new ProInfo();
								proInfo.setId(jsonObjectPro.optString("id"));
								proInfo.setProName(jsonObjectPro
										.optString("name"));
								province_list.add(proInfo);
								province_list_code.add(
										jsonObjectPro.optString("name"));
							}

							List<CityInfo> cityList = new ArrayList<CityInfo>();
							for (int j = 0; j < jsonArrayCity.length(); j++) {
								JSONObject jsonObjectCity = jsonArrayCity
										.getJSONObject(j);
								CityInfo cityInfo = new CityInfo();
								cityInfo.setProID(jsonObjectPro
										.optString("id"));
								cityInfo.setId(jsonObjectCity.optString("id"));
								cityInfo.setCityName(jsonObjectCity
										.optString("name"));
								cityList.add(cityInfo);
								city_list.add(cityInfo);
								// 获取市级key
								city_list_code.add(j,
										jsonObjectPro.optString("name"));
							}

							if (jsonArrayCity.length() != 0) {
								city_map_list.add(cityList);
							}
						}
						citycodeUtil.setProvince_list_code(province_list_code);
						citycodeUtil.setCity_list_code(city_list_code);
					}
				} catch (JSONException e) {
					// A parse error is only logged, so the lists keep any provinces added before
					// it and the singleton is not given the lists.
					e.printStackTrace();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The lists are already filled at this point because the constructor parsed the asset
		// before the view was inflated.
		LayoutInflater.from(getContext()).inflate(R.layout.city_picker, this);
		provincePicker = (ScrollerNumberPicker) findViewById(R.id.province);
		cityPicker = (ScrollerNumberPicker) findViewById(R.id.city);

		provincePicker.setData(province_list_code);

		// The starting row is the third item when there are at least five, the second when there
		// are two to four, and otherwise the first. For example, 34 provinces give index 2 and 3
		// provinces give index 1.
		if (province_list_code.size() >= 5) {
			DEFAULT_PROVINCE_INDEX = 2;
		} else if (province_list_code.size() >= 2) {
			DEFAULT_PROVINCE_INDEX = 1;
		} else {
			DEFAULT_PROVINCE_INDEX = 0;
		}

		provincePicker.setDefault(DEFAULT_PROVINCE_INDEX);

		cityPicker.setData(citycodeUtil.getCity(city_map_list
				.get(DEFAULT_PROVINCE_INDEX)));
		// The id is set for the default province, but currentProvince stays empty until the user
		// finishes a scroll on the province wheel.
		provinceId = province_list.get(DEFAULT_PROVINCE_INDEX).getId();

		int citySize = city_map_list.get(DEFAULT_PROVINCE_INDEX).size();
		if (citySize >= 5) {
			DEFAULT_CITY_INDEX = 2;
		} else if (citySize >= 2) {
			DEFAULT_CITY_INDEX = 1;
		} else {
			DEFAULT_CITY_INDEX = 0;
		}

		cityPicker.setDefault(DEFAULT_CITY_INDEX);


		provincePicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {

			@Override
			public void endSelect(int id, String text) {
				if (text.equals("") || text == null)
					return;
				// The city wheel is rebuilt only when the province index has changed. The province
				// id is found by the first name match in province_list, and the city wheel's
				// starting row uses the same five/two rule.
				if (tempProvinceIndex != id) {
					String selectDay = provincePicker.getSelectedText();
					if (selectDay == null || selectDay.equals("")) {
						return;
					}
					currentProvince = provincePicker.getItemText(id);
					if (province_list.size() != 0) {
						for (ProInfo proinfo : province_list) {
							if (proinfo.getProName().equals(currentProvince)) {
								provinceId = proinfo.getId();
								break;
							}
						}
						cityPicker.setData(citycodeUtil
								.getCity(city_map_list.get(id)));
						int citySize = city_map_list.get(id).size();
						if (citySize >= 5) {
							DEFAULT_CITY_INDEX = 2;
						} else if (citySize >= 2) {
							DEFAULT_CITY_INDEX = 1;
						} else {
							DEFAULT_CITY_INDEX = 0;
						}

						cityPicker.setDefault(DEFAULT_CITY_INDEX);
					}
					// If the reported index is past the list size, the wheel is moved back to its
					// last entry.
					int lastDay = Integer.valueOf(provincePicker.getListSize());
					if (id > lastDay) {
						provincePicker.setDefault(lastDay - 1);
					}
				}
				// Every finished province scroll clears the city choice, even when the same
				// province is chosen again.
				currentCity = "";
				cityId = "";
				tempProvinceIndex = id;
				Message message = new Message();
				message.what = REFRESH_VIEW_PROVINCE;
				handler.sendMessage(message);
			}

			@Override
			public void selecting(int id, String text) {

			}
		});

		cityPicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {

			@Override
			public void endSelect(int id, String text) {
				if (text.equals("") || text == null)
					return;
				if (temCityIndex != id) {
					String selectDay = cityPicker.getSelectedText();
					if (selectDay == null || selectDay.equals("")) {
						return;
					}
					int lastDay = Integer.valueOf(cityPicker.getListSize());
					if (id > lastDay) {
						cityPicker.setDefault(lastDay - 1);
					}
				}
				// The city name is re-read on every finished scroll. The match checks the province
				// id as well as the name, so a city name that appears in two provinces resolves to
				// the right id. If nothing matches, cityId keeps its previous value, which is
				// empty after a province change.
				currentCity = cityPicker.getItemText(id);
				if (city_list.size() != 0) {
					for(CityInfo mCityinfo:city_list){
						if(mCityinfo.getProID().equals(provinceId)&&mCityinfo.getCityName().equals(currentCity)){
							cityId=mCityinfo.getId();
							break;
						}
					}
				}
				temCityIndex = id;
				Message message = new Message();
				message.what = REFRESH_VIEW_CITY;
				handler.sendMessage(message);
			}

			@Override
			public void selecting(int id, String text) {

			}
		});
	}

	public void setOnSelectingListener(OnSelectingListener onSelectingListener) {
		this.onSelectingListener = onSelectingListener;
	}

	public interface OnSelectingListener {
		void selectedProvince(boolean isSelected);

		void selectedCity(boolean isSelected);
	}
}
