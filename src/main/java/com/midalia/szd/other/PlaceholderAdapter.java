/*
 * Adapter with no real rows for BaseInfoFragment's list. It only gives the ListView an adapter so
 * the headers show; any requested row is a blank View, reused when one is passed in.
 */
package com.midalia.szd.other;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

class PlaceholderAdapter extends ArrayAdapter<String> {
    final BaseInfoFragment baseInfoFragment;

    PlaceholderAdapter(BaseInfoFragment baseInfoFragment, Context context, int resource, List objects) {
        super(context, resource, objects);
        this.baseInfoFragment = baseInfoFragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = new View(parent.getContext());
        }

        return convertView;
    }
}
