/*
 * Parcelable creator for Work: createFromParcel delegates to the Work(Parcel) constructor, and
 * newArray allocates a null-filled array of the requested size.
 */
package com.midalia.szd.common.model;

import android.os.Parcel;
import android.os.Parcelable;

final class WorkCreator implements Parcelable.Creator<Work> {
    @Override
    public Work createFromParcel(Parcel in) {
        return new Work(in);
    }

    @Override
    public Work[] newArray(int size) {
        return new Work[size];
    }
}
