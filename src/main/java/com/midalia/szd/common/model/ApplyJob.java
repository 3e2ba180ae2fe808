/*
 * Plain data holder for one job application entry: public fields for the job, company, city,
 * salary, date and status numbers, plus the related Note.User and a nested JobInfo. JobInfo is the
 * only Parcelable type here. Its writeToParcel and Parcel constructor must agree on field order:
 * one int, then five strings. Its CREATOR field holds an ApplyJobInfoCreator, which is the object
 * Android looks up when unparcelling a JobInfo.
 */
package com.midalia.szd.common.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 我收到的申请
 *
 */

public class ApplyJob {
	public int apply;
	public String companyName;
	public String cityName;
	public String salaryDesc;
	public String jobName;
	public String date;
	public int job;
	public int publishType;
	public Note.User user;
	public int isNew;
	public int status;
	public int refId;
	public JobInfo jobInfo;

	/**
	 * 申请的职位
	 */
	public static class JobInfo implements Parcelable {
		private int publishType;
		private String logo;
		private String applyJobName;
		private String cityName;
		private String companyName;
		private String salaryDesc;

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
			dest.writeInt(publishType);
			dest.writeString(logo);
			dest.writeString(applyJobName);
			dest.writeString(cityName);
			dest.writeString(companyName);
			dest.writeString(salaryDesc);
		}

		/**
		 * Reads back in the same order writeToParcel wrote, so a new field has to be added at the
		 * same position in both methods or every later read shifts.
		 */
		JobInfo(Parcel in) {
			publishType = in.readInt();
			logo = in.readString();
			applyJobName = in.readString();
			cityName = in.readString();
			companyName = in.readString();
			salaryDesc = in.readString();
		}

		public static final Parcelable.Creator<JobInfo> CREATOR = new ApplyJobInfoCreator();

		public int getPublishType() {
			return publishType;
		}
		public String getLogo() {
			return logo;
		}
		public String getApplyJobName() {
			return applyJobName;
		}
		public String getCityName() {
			return cityName;
		}
		public String getCompanyName() {
			return companyName;
		}
		public String getSalaryDesc() {
			return salaryDesc;
		}
	}
}
