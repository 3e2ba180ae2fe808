/*
 * Wraps a message string and one Detail record that describes a job posting. Both classes offer
 * getters only, so no code in this file sets their private fields and other code can only read
 * them.
 */
package com.midalia.szd.common.model;

/**
 * 职位详情数据包 {code, msg, detail}
 */
public class JobDetail {
	private String msg;
	private Detail detail;

	public JobDetail() {
	}

	public String getMsg() {
		return msg;
	}
	public Detail getDetail() {
		return detail;
	}

	/**
	 * 职位详情；user 是发布者
	 */
	public static class Detail {
		/**
		 * The integer job identifies the posting; several codes travel with a readable name beside
		 * them, such as industry with industryName and city with cityName.
		 */
		private int job;
		/**
		 * The publisher's profile as a full UserInfo object; like any unset object field it is
		 * null, so callers should check it before use.
		 */
		private UserInfo user;
		private int publishType;
		private int company;
		private String companyName;
		private String companyIcon;
		private String jobName;
		private int industry;
		private String industryName;
		private int function;
		private int jobtitle;
		private int salary;
		private String salaryDesc;
		private String jobDesc;
		private int province;
		private int city;
		private String cityName;
		private String address;
		/**
		 * lat and lng are doubles that read 0.0 when never set, which cannot be told apart from a
		 * real point at latitude and longitude zero.
		 */
		private double lat;
		private double lng;
		private String jobEmail;
		private String date;
		private int status;
		private int applyStatus;

		public int getJob() {
			return job;
		}
		public UserInfo getUser() {
			return user;
		}
		public int getPublishType() {
			return publishType;
		}
		public int getCompany() {
			return company;
		}
		public String getCompanyName() {
			return companyName;
		}
		public String getCompanyIcon() {
			return companyIcon;
		}
		public String getJobName() {
			return jobName;
		}
		public int getIndustry() {
			return industry;
		}
		public String getIndustryName() {
			return industryName;
		}
		public int getFunction() {
			return function;
		}
		public int getJobtitle() {
			return jobtitle;
		}
		public int getSalary() {
			return salary;
		}
		public String getSalaryDesc() {
			return salaryDesc;
		}
		public String getJobDesc() {
			return jobDesc;
		}
		public int getProvince() {
			return province;
		}
		public int getCity() {
			return city;
		}
		public String getCityName() {
			return cityName;
		}
		public String getAddress() {
			return address;
		}
		public double getLat() {
			return lat;
		}
		public double getLng() {
			return lng;
		}
		public String getJobEmail() {
			return jobEmail;
		}
		public String getDate() {
			return date;
		}
		public int getStatus() {
			return status;
		}
		public int getApplyStatus() {
			return applyStatus;
		}
	}
}
