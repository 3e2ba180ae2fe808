/*
 * Wraps a message and a list of Talent entries, each giving one person's profile summary,
 * coordinates and a distance, all read through getters.
 */
package com.midalia.szd.common.model;

import java.util.List;

/**
 * 地图上的人才数据包 {code, msg, list}
 */
public class TalentMapResponse {
	private String msg;
	private List<Talent> list;

	public TalentMapResponse() {
	}

	public String getMsg() {
		return msg;
	}
	public List<Talent> getList() {
		return list;
	}

	/**
	 * 地图上的一个人才
	 */
	public static class Talent {
		/**
		 * uid is the person's integer user id; sex is a raw integer code.
		 */
		private int uid;
		private String nickname;
		private String headerIcon;
		private int sex;
		private String jobName;
		private String companyName;
		private String intent;
		/**
		 * distance, lat and lng are doubles that read 0.0 when never set; this class does not fix
		 * the unit of distance.
		 */
		private double distance;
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
		public String getJobName() {
			return jobName;
		}
		public String getCompanyName() {
			return companyName;
		}
		public String getIntent() {
			return intent;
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
