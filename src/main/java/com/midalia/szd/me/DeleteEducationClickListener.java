/*
 * Forwards each click on its view to delete() on the AddEducationExperience instance given at
 * construction.
 */
package com.midalia.szd.me;

import android.view.View;

class DeleteEducationClickListener implements View.OnClickListener {
    final AddEducationExperience experience;

    DeleteEducationClickListener(AddEducationExperience instance) {
        this.experience = instance;
    }

    @Override
    public void onClick(View v) {
        experience.delete();
    }
}
