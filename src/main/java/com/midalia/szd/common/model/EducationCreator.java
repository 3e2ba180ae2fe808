/*
 * Rebuilds Education objects from a Parcel for Education.CREATOR by calling its package-private
 * Parcel constructor, and allocates Education arrays of a given size.
 */
package com.midalia.szd.common.model;

import android.os.Parcel;
import android.os.Parcelable;

final class EducationCreator implements Parcelable.Creator<Education> {
    @Override
    public Education createFromParcel(Parcel in) {
        return new Education(in);
    }

    @Override
    public Education[] newArray(int size) {
        return new Education[size];
    }
}
