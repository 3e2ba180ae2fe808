/*
 * Carries one education entry between Android components as a Parcelable: writeToParcel flattens
 * the six fields, and the package-private Parcel constructor, reached through CREATOR and
 * EducationCreator, reads them back in the same order.
 */
package com.midalia.szd.common.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 简历里的一条教育经历
 */
public class Education implements Parcelable {
	private int id;
	private int school;
	private String schoolName;
	private String major;
	private String start;
	private String end;

	public Education() {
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
		dest.writeInt(school);
		dest.writeString(schoolName);
		dest.writeString(major);
		dest.writeString(start);
		dest.writeString(end);
	}

	/**
	 * Each read must match the type and position of the write in writeToParcel; adding a field
	 * means adding it at the same spot in both methods.
	 */
	Education(Parcel in) {
		id = in.readInt();
		school = in.readInt();
		schoolName = in.readString();
		major = in.readString();
		start = in.readString();
		end = in.readString();
	}

	public static final Parcelable.Creator<Education> CREATOR = new EducationCreator();

	public int getId() {
		return id;
	}
	public int getSchool() {
		return school;
	}
	public String getSchoolName() {
		return schoolName;
	}
	public String getMajor() {
		return major;
	}
	public String getStart() {
		return start;
	}
	public String getEnd() {
		return end;
	}
}
