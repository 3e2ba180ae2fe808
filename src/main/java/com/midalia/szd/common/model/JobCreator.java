/*
 * Rebuilds a Job through its setters, reading id, name and then pid, so the writing side must put
 * an int, a string and an int into the Parcel in that order.
 */
package com.midalia.szd.common.model;

import android.os.Parcel;
import android.os.Parcelable;

final class JobCreator implements Parcelable.Creator<Job> {
    @Override
    public Job createFromParcel(Parcel in) {
        Job job = new Job();
        job.setId(in.readInt());
        job.setName(in.readString());
        job.setPid(in.readInt());

        return job;
    }

    @Override
    public Job[] newArray(int size) {
        return new Job[size];
    }
}
