/*
 * Records a tapped city, together with its province, as the picker's pending selection.
 */
package com.midalia.szd.common.widget;

import android.view.View;
import android.widget.AdapterView;

import com.midalia.szd.db.model.City;

class CityItemClickListener implements AdapterView.OnItemClickListener {
	
	final CitySelect citySelect;
	
	CityItemClickListener(CitySelect citySelect){
		this.citySelect = citySelect;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		City city = citySelect.cities.get(position);
		citySelect.selectedMap.put("city", city.getName());
		citySelect.selectedMap.put("cityId", String.valueOf(city.getId()));
		// A province id reading "-1" means no province was picked, so the province name and id
		// come from the city itself; otherwise the picked province is used.
		if(citySelect.provinceMap.get("selId").toString().equals("-1")){
			citySelect.selectedMap.put("province", city.getProvName());
			citySelect.selectedMap.put("provinceId", String.valueOf(city.getPid()));
		}else{
			citySelect.selectedMap.put("province", citySelect.provinceMap.get("selProvince").toString());
			citySelect.selectedMap.put("provinceId", citySelect.provinceMap.get("selId").toString());
		}
		
		// Storing the city id in the city map and notifying the adapter makes the city list redraw
		// with the new choice.
		citySelect.cityMap.put("selId", city.getId());
		citySelect.cityAdapter.notifyDataSetChanged();
	}
}
