package com.midalia.szd.chance;

import android.content.Intent;
import android.view.View;

class PublishJobClickListener implements View.OnClickListener {
    final ChanceFragment fragment;

    PublishJobClickListener(ChanceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Starts the activity from the fragment, so the result comes back to the fragment's
        // onActivityResult. Request code LIST is also used by the list-mode filter in
        // ChanceFilterClickListener.
        fragment.startActivityForResult(new Intent(fragment.getActivity(), PublishJob.class), ChanceFragment.LIST);
    }
}
