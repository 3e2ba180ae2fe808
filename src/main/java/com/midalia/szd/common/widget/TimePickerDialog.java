/*
 * Shows a date picker and a 24-hour time picker stacked above a confirm button, all built in code.
 * onCreateView seeds both pickers from the "time" argument. onClick reads them back, formats the
 * result with the same pattern, passes it to the listener if one is set, and dismisses.
 */
package com.midalia.szd.common.widget;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Picks a date and a time of day. It opens on the "time" argument ("yyyy-MM-dd HH:mm"), or now
 * when that does not parse, and hands the picked value back in the same form.
 */
public class TimePickerDialog extends DialogFragment implements View.OnClickListener {
    /**
     * One formatter both parses the argument and formats the result, so input and output always
     * share the "yyyy-MM-dd HH:mm" layout.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    private OnCompleteListener completeListener;
    private DatePicker datePicker;
    private TimePicker timePicker;

    public void setOnCompleteListener(OnCompleteListener completeListener) {
        this.completeListener = completeListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Calendar cal = Calendar.getInstance();
        // A missing bundle and a missing key both leave cal at the current time.
        String time = getArguments() == null ? null : getArguments().getString("time");
        if (time != null) {
            try {
                // A string that does not match the pattern throws ParseException, and cal keeps
                // the current time.
                cal.setTime(format.parse(time));
            } catch (ParseException e) {
                // opens on the current time
            }
        }
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        datePicker = new DatePicker(getActivity());
        // Calendar.MONTH is zero-based, as DatePicker.updateDate expects, so the month needs no
        // adjustment.
        datePicker.updateDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        timePicker = new TimePicker(getActivity());
        // The 24-hour view keeps the picked hour in the same 0 to 23 range as HOUR_OF_DAY and the
        // HH pattern.
        timePicker.setIs24HourView(true);
        timePicker.setHour(cal.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(cal.get(Calendar.MINUTE));
        Button confirm = new Button(getActivity());
        confirm.setText("确定");
        confirm.setOnClickListener(this);
        layout.addView(datePicker);
        layout.addView(timePicker);
        layout.addView(confirm);
        return layout;
    }

    @Override
    public void onClick(View v) {
        Calendar cal = Calendar.getInstance();
        // Seconds and milliseconds stay at the current time's values, but the pattern drops them,
        // so the output is exact only to the minute.
        cal.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                timePicker.getHour(), timePicker.getMinute());
        // Without a listener the pick is lost, but the dialog still closes.
        if (completeListener != null) {
            completeListener.onComplete(format.format(cal.getTime()));
        }
        dismiss();
    }

    public interface OnCompleteListener {
        void onComplete(String time);
    }
}
