/*
 * Holds a map reply: msg plus a list of JobDetail entries, one for each publisher placed on the
 * map. Each entry carries display fields, a distance and coordinates. The job pager reads lat and
 * lng from the selected entry to move the map camera. Everything is exposed through getters only.
 */
package com.midalia.szd.common.model;

import java.util.List;

/**
 * 地图上的职位数据包 {code, msg, list}
 */
public class ChanceMapData {
	private String msg;
	/**
	 * The getter returns this same list, so the pager's page positions index into it directly.
	 */
	private List<JobDetail> list;

	public ChanceMapData() {
	}

	public String getMsg() {
		return msg;
	}
	public List<JobDetail> getList() {
		return list;
	}

	/**
	 * 地图上的一个发布者和他的职位（jobs 为逗号分隔的职位ID）
	 */
	public static class JobDetail {
		private int uid;
		private String nickname;
		private String headerIcon;
		private int sex;
		private String companyName;
		private String jobName;
		/**
		 * The ids are kept as one string and are not split by this class.
		 */
		private String jobs;
		private String salary;
		private String date;
		private int publishType;
		private double distance;
		/**
		 * lat and lng together build the LatLng that the pager animates the camera to.
		 */
		private double lat;
		private double lng;

		public int getUid() {
			return uid;
		}
		public String getNickname() {
			return nickname;
		}
		public String getHeaderIcon() {
			return headerIcon;
		}
		public int getSex() {
			return sex;
		}
		public String getCompanyName() {
			return companyName;
		}
		public String getJobName() {
			return jobName;
		}
		public String getJobs() {
			return jobs;
		}
		public String getSalary() {
			return salary;
		}
		public String getDate() {
			return date;
		}
		public int getPublishType() {
			return publishType;
		}
		public double getDistance() {
			return distance;
		}
		public double getLat() {
			return lat;
		}
		public double getLng() {
			return lng;
		}
	}
}
