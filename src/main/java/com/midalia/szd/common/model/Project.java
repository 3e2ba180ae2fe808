/*
 * Carries one project entry between Android components as a Parcelable: writeToParcel writes an
 * int id and then five strings, and the package-private Parcel constructor, reached through
 * CREATOR and ProjectCreator, reads them back in that order.
 */
package com.midalia.szd.common.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 简历里的一条项目经历
 */
public class Project implements Parcelable {
	private int id;
	private String name;
	private String duty;
	private String desc;
	private String start;
	private String end;

	public Project() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The Parcel constructor reads the fields in this order.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(name);
		dest.writeString(duty);
		dest.writeString(desc);
		dest.writeString(start);
		dest.writeString(end);
	}

	/**
	 * Reads must mirror writeToParcel position for position; swapping two string reads would not
	 * fail but would put each value in the wrong field.
	 */
	Project(Parcel in) {
		id = in.readInt();
		name = in.readString();
		duty = in.readString();
		desc = in.readString();
		start = in.readString();
		end = in.readString();
	}

	public static final Parcelable.Creator<Project> CREATOR = new ProjectCreator();

	public int getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public String getDuty() {
		return duty;
	}
	public String getDesc() {
		return desc;
	}
	public String getStart() {
		return start;
	}
	public String getEnd() {
		return end;
	}
}
