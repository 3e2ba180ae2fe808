/*
 * A Parcelable creator for ApplyJob.JobInfo. It rebuilds each item through the JobInfo Parcel
 * constructor and makes arrays of the requested size.
 */
package com.midalia.szd.common.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ApplyJobInfoCreator implements Parcelable.Creator<ApplyJob.JobInfo> {
    @Override
    public ApplyJob.JobInfo createFromParcel(Parcel in) {
        return new ApplyJob.JobInfo(in);
    }

    @Override
    public ApplyJob.JobInfo[] newArray(int size) {
        return new ApplyJob.JobInfo[size];
    }
}
