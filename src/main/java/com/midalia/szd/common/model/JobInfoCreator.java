/*
 * Rebuilds JobInfo objects from a Parcel for JobInfo.CREATOR and allocates JobInfo arrays of the
 * requested size.
 */
package com.midalia.szd.common.model;

import android.os.Parcel;
import android.os.Parcelable;

final class JobInfoCreator implements Parcelable.Creator<JobInfo> {
    @Override
    public JobInfo createFromParcel(Parcel in) {
        return new JobInfo(in);
    }

    @Override
    public JobInfo[] newArray(int size) {
        return new JobInfo[size];
    }
}
