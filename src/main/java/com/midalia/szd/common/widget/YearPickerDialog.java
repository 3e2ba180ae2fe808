/*
 * Shows two year wheels at the bottom of the screen, one for a start year and one for an end year,
 * covering the current year and the 50 before it. The end wheel has one extra entry after the
 * years, "至今", so an open end can be chosen. Done passes both shown labels to the listener as
 * strings, and every button then closes the dialog.
 */
package com.midalia.szd.common.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.midalia.szd.R;
import com.midalia.szd.common.util.TimeFormatter;

import java.util.ArrayList;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class YearPickerDialog extends Dialog implements
		View.OnClickListener {

	private WheelView startWheel;

	private WheelView endWheel;

	private NumericWheelAdapter startAdapter;

	private ExtendedYearAdapter endAdapter;
	
	private OnYearSelectedListener listener;

	public void setOnSelectedListener(OnYearSelectedListener listener) {
		this.listener = listener;
	}

	public YearPickerDialog(Context context) {

		super(context, R.style.unfloating_dialog);
		// The owner activity is set from the context, so only an Activity is accepted.
		if (!(context instanceof Activity)) {
			throw new IllegalArgumentException("Context is not an Activity");
		}
		setOwnerActivity((Activity) context);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		String time = TimeFormatter.format(System.currentTimeMillis());
		// The year comes from the first four characters of the formatted time, so TimeFormatter's
		// output must start with a four-digit year.
		int thisYear = Integer.parseInt(time.substring(0, 4));
		// With current year Y, the range is Y-50 to Y inclusive, which gives 51 numeric entries.
		int startYear = thisYear - 50;
		int endYear = thisYear;

		setCanceledOnTouchOutside(true);
		setContentView(R.layout.dialog_year_select);

		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.gravity = Gravity.BOTTOM;

		startWheel = (WheelView) findViewById(R.id.start);
		endWheel = (WheelView) findViewById(R.id.end);

		startWheel.setVisibleItems(5);
		endWheel.setVisibleItems(5);

		startAdapter = new NumericWheelAdapter(getContext(), startYear, endYear);
		startAdapter.setItemResource(R.layout.year_item);
		startWheel.setViewAdapter(startAdapter);

		endAdapter = new ExtendedYearAdapter(getContext(), startYear, endYear);
		endAdapter.setItemResource(R.layout.year_item);
		// This label becomes index 51 of the end wheel, after the 51 years at indexes 0 to 50.
		endAdapter.addValue("至今");

		endWheel.setViewAdapter(endAdapter);

		// Start defaults to index 49, the year before the current one; end defaults to index 51,
		// the "至今" entry.
		startWheel.setCurrentItem(startAdapter.getItemsCount() - 2);
		endWheel.setCurrentItem(endAdapter.getItemsCount() - 1);

		findViewById(R.id.cancel).setOnClickListener(this);
		findViewById(R.id.done).setOnClickListener(this);

	}

	@Override
	public void onClick(View clicked) {

		switch (clicked.getId()) {
		case R.id.done:

			// The chosen texts are read from the adapters, so the end value may be a year or "至今".
			CharSequence startYear = startAdapter
					.getItemText(startWheel.getCurrentItem());
			CharSequence endYear = endAdapter.getItemText(endWheel
					.getCurrentItem());
			
			if (listener != null) {
				listener.onSelected(startYear.toString(), endYear.toString());
			}
			break;
		}

		// Reached on every click, so both cancel and done close the dialog.
		dismiss();

	}

	/**
	 * Appends extra text entries after a numeric range; indexes past the numeric count map into
	 * values, so with 51 years, index 51 returns values[0].
	 */
	private static class ExtendedYearAdapter extends NumericWheelAdapter {

		ArrayList<CharSequence> values;

		int startYear;
		int endYear;

		public ExtendedYearAdapter(Context context, int start, int end) {
			super(context, start, end);
			values = new ArrayList<CharSequence>();
			startYear = start;
			endYear = end;
		}

		public void addValue(String value) {
			values.add(value);
		}

		@Override
		public int getItemsCount() {
			return super.getItemsCount() + values.size();
		}

		@Override
		public CharSequence getItemText(int index) {

			if (index >= super.getItemsCount()) {
				int idx = index - super.getItemsCount();
				if (idx < values.size()) {
					return values.get(idx);
				}
			}
			return super.getItemText(index);

		}

	}

	public interface OnYearSelectedListener {
		
		void onSelected(String startYear, String endYear);
		
	}
	
}
