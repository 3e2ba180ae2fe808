/*
 * Copies a praise toggle into NoteDetailActivity's note and praiser list, and shows or hides the
 * praise sections of the given view.
 */
package com.midalia.szd.community;

import android.view.View;

import com.midalia.szd.R;

class PraiseChangeHandler implements PraiseClickListener.ChangeStatusListener {
    final NoteDetailActivity activity;
    final View view;

    PraiseChangeHandler(NoteDetailActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onChange(int position, boolean praised, int praiseCount) {
        activity.note.praise = praiseCount;
        if (praised) {
            activity.note.praiseStatus = 1;
            activity.praiseList.add(activity.myUser);
            view.findViewById(R.id.layout_2).setVisibility(View.VISIBLE);
            view.findViewById(R.id.layout_3).setVisibility(View.VISIBLE);
        } else {
            activity.note.praiseStatus = 0;
            activity.praiseList.remove(activity.myUser);
            // On unpraise, the sections are hidden only when no praiser avatar remains in the
            // layout.
            if (activity.praiseAvatarLayout.getChildCount()==0) {
                view.findViewById(R.id.layout_2).setVisibility(View.GONE);
                view.findViewById(R.id.layout_3).setVisibility(View.GONE);
            }
        }
    }
}
