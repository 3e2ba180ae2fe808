package com.midalia.szd.me;

import android.view.View;

/**
 * A click calls delete on the held AddEducationExperience.
 */
class AddEducationClickListener implements View.OnClickListener {
    final AddEducationExperience experience;

    AddEducationClickListener(AddEducationExperience instance) {
        this.experience = instance;
    }

    @Override
    public void onClick(View v) {
        experience.delete();
    }
}
