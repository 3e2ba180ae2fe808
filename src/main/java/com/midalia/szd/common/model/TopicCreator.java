/*
 * Rebuilds Topic objects from a Parcel through Topic's Parcel constructor and allocates Topic
 * arrays of the requested size.
 */
package com.midalia.szd.common.model;

import android.os.Parcel;
import android.os.Parcelable;

final class TopicCreator implements Parcelable.Creator<Topic> {
    @Override
    public Topic createFromParcel(Parcel in) {
        return new Topic(in);
    }

    @Override
    public Topic[] newArray(int size) {
        return new Topic[size];
    }
}
