// Stands in for NumericWheelAdapter of the android-wheel library (kankan.wheel.widget), written from the app's callers.
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Rows for the numbers minValue..maxValue, each shown in a TextView inflated from the item
 * resource (or a plain TextView when none is set).
 */
public class NumericWheelAdapter implements WheelViewAdapter {

    private final Context context;
    private final int minValue;
    private final int maxValue;
    private int itemResourceId;

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this.context = context;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public void setItemResource(int itemResourceId) {
        this.itemResourceId = itemResourceId;
    }

    @Override
    public int getItemsCount() {
        return maxValue - minValue + 1;
    }

    public CharSequence getItemText(int index) {
        if (index >= 0 && index < getItemsCount()) {
            return Integer.toString(minValue + index);
        }
        return null;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        TextView view = (TextView) convertView;
        if (view == null) {
            view = itemResourceId != 0
                    ? (TextView) LayoutInflater.from(context).inflate(itemResourceId, parent, false)
                    : new TextView(context);
        }
        view.setText(getItemText(index));
        return view;
    }
}
