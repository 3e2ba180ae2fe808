/*
 * Rebuilds Project objects from a Parcel for Project.CREATOR and allocates Project arrays of the
 * requested size.
 */
package com.midalia.szd.common.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ProjectCreator implements Parcelable.Creator<Project> {
    @Override
    public Project createFromParcel(Parcel in) {
        return new Project(in);
    }

    @Override
    public Project[] newArray(int size) {
        return new Project[size];
    }
}
