/*
 * Switches the city picker to a tapped province. It records the province, reloads its cities,
 * resets the city choice to -1 and clears the pending selection, so a city must be tapped again
 * before confirming.
 */
package com.midalia.szd.common.widget;

import android.view.View;
import android.widget.AdapterView;

import com.midalia.szd.db.model.Province;

class ProvinceItemClickListener implements AdapterView.OnItemClickListener {
	
	final CitySelect citySelect;
	
	ProvinceItemClickListener(CitySelect citySelect){
		this.citySelect = citySelect;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		Province province = citySelect.provinces.get(position);
		citySelect.provinceMap.put("selId", province.getId());
		citySelect.provinceMap.put("selProvince", province.getName());
		citySelect.provinceAdapter.notifyDataSetChanged();
		citySelect.loadCities(province.getId());
		citySelect.cityMap.put("selId", -1);
		citySelect.cityAdapter.notifyDataSetChanged();
		
		citySelect.provinceList.setSelection(0);
		citySelect.selectedMap.clear();
	}
}
