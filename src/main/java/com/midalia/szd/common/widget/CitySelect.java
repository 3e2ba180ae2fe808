/*
 * Two-list picker for province and city. onCreate reads the intent extras, and initViews then
 * loads every province with a synthetic hot-cities entry at the top. It next loads the cities of
 * the preselected or first province and records the current choice in provinceMap, cityMap and
 * selectedMap. The adapters receive provinceMap and cityMap, while the click listeners receive
 * this activity. loadCities refills the city list and cityMap's data entry each time it runs.
 */
package com.midalia.szd.common.widget;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.midalia.szd.R;
import com.midalia.szd.adapter.CitySelectAdapter;
import com.midalia.szd.adapter.ProvinceAdapter;
import com.midalia.szd.app.BaseActivity;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.db.AppDatabase;
import com.midalia.szd.db.model.City;
import com.midalia.szd.db.model.Province;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CitySelect extends BaseActivity {


	List<Province> provinces;
	
	ListView provinceList;
	ListView cityList;
	
	ProvinceAdapter provinceAdapter;
	CitySelectAdapter cityAdapter;
	
	/**
	 * Keys set here: data for the province list, selId for the chosen id as an Integer, and
	 * selProvince for its name.
	 */
	Map<String, Object> provinceMap = new HashMap<String, Object>();
	/**
	 * data holds the current city list; selId is the chosen city id stored as a String, or "-1"
	 * when nothing is chosen.
	 */
	Map<String, Object> cityMap = new HashMap<String, Object>();
	List<City> cities = new ArrayList<City>();
	/**
	 * String values under province, provinceId, city and cityId; filled only when both ids arrive
	 * as extras.
	 */
	Map<String, String> selectedMap = new HashMap<String, String>();

	private Bundle args;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_select);
		args = getIntent().getExtras();
		initViews();
		bindListeners();
	}
	
	private void initViews(){
		View titleBar = findViewById(R.id.title_bar);
		CommonUtils.setTitleBar(this, titleBar, R.drawable.icon_back, "城市列表", 0, "", "确定");
		TextView backText = (TextView) titleBar.findViewById(R.id.title_bar_back);
		backText.setBackgroundResource(R.drawable.selector);
		backText.setOnClickListener(new CityBackClickListener(this));
		TextView operateText = (TextView) titleBar.findViewById(R.id.title_bar_operate);
		operateText.setBackgroundResource(R.drawable.selector);
		operateText.setTextColor(getResources().getColor(R.color.theme));
		operateText.setOnClickListener(new CityConfirmClickListener(this));
		
		provinceList = (ListView) findViewById(R.id.lv_province);
		cityList = (ListView) findViewById(R.id.lv_city);
		
		loadProvinces();
		
		// Both ids must be present. They arrive as strings and are parsed, so a non-numeric value
		// throws NumberFormatException.
		if(args != null && args.containsKey("provinceId") && args.containsKey("cityId")){
			int pid = Integer.valueOf(args.getString("provinceId"));
			// Cities are loaded first because the city-name lookup below searches this list.
			loadCities(pid);
			provinceMap.put("selId", pid);
			if(!args.containsKey("province") || TextUtils.isEmpty(args.getString("province"))){
				for (Province province : provinces) {
					if(province.getId() == pid){
						provinceMap.put("selProvince", province.getName());
						break;
					}
				}
			} else {
				provinceMap.put("selProvince", args.getString("province"));
			}
	
			cityMap.put("selId", args.getString("cityId"));
			// Unlike the province name, an empty city extra is used as it is; only a missing key
			// triggers the lookup by id.
			if(!args.containsKey("city")){
				int wantCityId = Integer.valueOf(args.getString("cityId"));
				for (City city : cities) {
					if(city.getId() == wantCityId){
						selectedMap.put("city", city.getName());
						break;
					}
				}
			} else {
				selectedMap.put("city", args.getString("city"));
			}
			selectedMap.put("cityId", args.getString("cityId"));
			selectedMap.put("province", provinceMap.get("selProvince").toString());
			selectedMap.put("provinceId", provinceMap.get("selId").toString());
		} else {
			// With no preselection, index 0 is the hot-cities entry with id -1, so the hot list
			// shows first and the city selId is "-1".
			loadCities(provinces.get(0).getId());
			provinceMap.put("selId", provinces.get(0).getId());
			provinceMap.put("selProvince", provinces.get(0).getName());
			cityMap.put("selId", "-1");
		}
		
		provinceAdapter = new ProvinceAdapter(this, provinceMap);
		provinceList.setAdapter(provinceAdapter);
		
		cityAdapter = new CitySelectAdapter(this, cityMap);
		cityList.setAdapter(cityAdapter);
	}
	
	private void bindListeners(){
		provinceList.setOnItemClickListener(new ProvinceItemClickListener(this));
		cityList.setOnItemClickListener(new CityItemClickListener(this));
	}
	
	
	private Map<String, Object> loadProvinces(){
		AppDatabase database = AppDatabase.getInstance();
		
		try {
			provinces = new ArrayList<Province>();
			// The new list is replaced by the DAO result, and the hot entry then goes to index 0,
			// so database provinces start at position 1.
			provinces = database.getProvinceDao().queryForAll();
			Province hot = new Province();
			hot.setName("热门城市");
			// -1 is the id that loadCities checks to run the hot-city query.
			hot.setId(-1);
			provinces.add(0, hot);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// If queryForAll throws, provinces stays the empty list created above.
		provinceMap.put("data", provinces);
		return provinceMap;
	}
	
	Map<String, Object> loadCities(int provinceId){
		AppDatabase database = AppDatabase.getInstance();
		try {
			if(provinceId == -1){
				SQLiteDatabase db = database.getReadableDatabase();
				// Joins each hot city (hot = "1") with its province to get provName. The column
				// order here must match the cursor indexes 0 to 5 read below.
				String sql = "select city.dataId, city.id, city.pid, city.name, city.pinyin, province.name as provName from city, province where city.hot = \"1\" and city.pid = province.id";
				Cursor cursor = db.rawQuery(sql, null);
				// On an empty result, moveToFirst leaves isAfterLast true, so the loop adds
				// nothing.
				cursor.moveToFirst();
				// An existing list is cleared and refilled in place rather than replaced.
				if(cities == null){
					cities = new ArrayList<City>();
				} else {
					cities.clear();
				}
				while(!cursor.isAfterLast()){
					City city = new City();
					city.setDataId(cursor.getInt(0));
					city.setId(cursor.getInt(1));
					city.setPid(cursor.getInt(2));
					city.setName(cursor.getString(3));
					city.setPinyin(cursor.getString(4));
					city.setProvName(cursor.getString(5));
					cities.add(city);
					cursor.moveToNext();
				}
				cursor.close();
			} else {
				// Other provinces use a DAO equality query on pid, which replaces the cities list
				// object.
				cities = database.getCityDao().queryForEq("pid", provinceId);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Points data at whichever list now holds the cities.
		cityMap.put("data", cities);
		return cityMap;
	}
}
