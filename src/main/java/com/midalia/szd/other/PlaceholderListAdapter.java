/*
 * Adapter whose rows are bare empty Views. ResumeFragment gives it an empty list, so the ListView
 * shows only its header views.
 */
package com.midalia.szd.other;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

class PlaceholderListAdapter extends ArrayAdapter<String> {

    final ResumeFragment fragment;

    PlaceholderListAdapter(ResumeFragment fragment, Context context, int resource, List<String> objects) {
        super(context, resource, objects);
        this.fragment = fragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are returned unchanged, since no row has any content.
        if (convertView == null) {
            return new View(parent.getContext());
        } else {
            return convertView;
        }

    }
}
