/*
 * Parcelable topic model with ids, title, hotness, icon text and colour, description and counters.
 */
package com.midalia.szd.common.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Topic implements Parcelable {
    public int uid;
    public int topicType;
    public int topic;
    public String title;
    public int hotType;
    public String iconWord;
    public String iconColor;
    public int hotValue;
    public String desc;
    public int favoriteStatus;
    public int state;
    public int newCount;

    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Ten of the twelve fields are written. favoriteStatus and state are not, so a copy read
        // back from a Parcel has both at 0.
        dest.writeInt(this.topic);
        dest.writeInt(this.topicType);
        dest.writeString(this.title);
        dest.writeInt(this.uid);
        dest.writeInt(this.hotType);
        dest.writeInt(this.hotValue);
        dest.writeString(this.iconWord);
        dest.writeString(this.iconColor);
        dest.writeString(this.desc);
        dest.writeInt(this.newCount);

    }

    public Topic() {
    }

    protected Topic(Parcel in) {
        // Reads in exactly the write order; any mismatch would shift every later value.
        this.topic = in.readInt();
        this.topicType = in.readInt();
        this.title = in.readString();
        this.uid = in.readInt();
        this.hotType = in.readInt();
        this.hotValue = in.readInt();
        this.iconWord = in.readString();
        this.iconColor = in.readString();
        this.desc = in.readString();
        this.newCount = in.readInt();
    }

    /**
     * Android uses this static field to rebuild Topic objects from a Parcel.
     */
    public static final Parcelable.Creator<Topic> CREATOR = new TopicCreator();
}
