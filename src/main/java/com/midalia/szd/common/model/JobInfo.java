/*
 * Holds one job summary for a list and moves it between Android components as a Parcelable.
 * writeToParcel writes the integer and string fields and then the nested ChanceListUserInfo, and
 * the package-private Parcel constructor, reached through CREATOR and JobInfoCreator, reads them
 * back in the same order.
 */
package com.midalia.szd.common.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 职位列表里的一个职位
 */
public class JobInfo implements Parcelable {
	private int job;
	private int publishType;
	private String jobName;
	private String companyName;
	private String industryName;
	private String cityName;
	private String salaryDesc;
	private String date;
	private ChanceListUserInfo user;

	public JobInfo() {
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
		dest.writeInt(job);
		dest.writeInt(publishType);
		dest.writeString(jobName);
		dest.writeString(companyName);
		dest.writeString(industryName);
		dest.writeString(cityName);
		dest.writeString(salaryDesc);
		dest.writeString(date);
		// The nested user is written with the same flags; a null user is written as a null marker,
		// so the read side gets null back.
		dest.writeParcelable(user, flags);
	}

	JobInfo(Parcel in) {
		job = in.readInt();
		publishType = in.readInt();
		jobName = in.readString();
		companyName = in.readString();
		industryName = in.readString();
		cityName = in.readString();
		salaryDesc = in.readString();
		date = in.readString();
		// The class loader of ChanceListUserInfo is passed so the nested object's class can be
		// resolved when it is read.
		user = in.readParcelable(ChanceListUserInfo.class.getClassLoader());
	}

	public static final Parcelable.Creator<JobInfo> CREATOR = new JobInfoCreator();

	public int getJob() {
		return job;
	}
	public void setJob(int job) {
		this.job = job;
	}
	public int getPublishType() {
		return publishType;
	}
	public void setPublishType(int publishType) {
		this.publishType = publishType;
	}
	public String getJobName() {
		return jobName;
	}
	public void setJobName(String jobName) {
		this.jobName = jobName;
	}
	public String getCompanyName() {
		return companyName;
	}
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	public String getIndustryName() {
		return industryName;
	}
	/**
	 * industryName and cityName have getters only, so outside this class they change only through
	 * the Parcel constructor.
	 */
	public String getCityName() {
		return cityName;
	}
	public String getSalaryDesc() {
		return salaryDesc;
	}
	public void setSalaryDesc(String salaryDesc) {
		this.salaryDesc = salaryDesc;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public ChanceListUserInfo getUser() {
		return user;
	}
	public void setUser(ChanceListUserInfo user) {
		this.user = user;
	}
}
