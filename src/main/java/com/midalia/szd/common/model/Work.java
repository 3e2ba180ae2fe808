/*
 * Carries one work entry between Android components as a Parcelable: writeToParcel writes four int
 * codes and five strings in an interleaved order, and the package-private Parcel constructor,
 * reached through CREATOR and WorkCreator, reads them back in the same order.
 */
package com.midalia.szd.common.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 简历里的一条工作经历
 */
public class Work implements Parcelable {
	private int id;
	private int company;
	private String companyName;
	private int function;
	private int job;
	private String jobName;
	private String start;
	private String end;
	private String expDesc;

	public Work() {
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
		dest.writeInt(company);
		dest.writeString(companyName);
		dest.writeInt(function);
		dest.writeInt(job);
		dest.writeString(jobName);
		dest.writeString(start);
		dest.writeString(end);
		dest.writeString(expDesc);
	}

	/**
	 * Because ints and strings alternate, each read must use the same type as the write at that
	 * position; reading an int where a string was written shifts every later field.
	 */
	Work(Parcel in) {
		id = in.readInt();
		company = in.readInt();
		companyName = in.readString();
		function = in.readInt();
		job = in.readInt();
		jobName = in.readString();
		start = in.readString();
		end = in.readString();
		expDesc = in.readString();
	}

	public static final Parcelable.Creator<Work> CREATOR = new WorkCreator();

	public int getId() {
		return id;
	}
	public int getCompany() {
		return company;
	}
	public String getCompanyName() {
		return companyName;
	}
	public int getFunction() {
		return function;
	}
	public int getJob() {
		return job;
	}
	public String getJobName() {
		return jobName;
	}
	public String getStart() {
		return start;
	}
	public String getEnd() {
		return end;
	}
	public String getExpDesc() {
		return expDesc;
	}
}
