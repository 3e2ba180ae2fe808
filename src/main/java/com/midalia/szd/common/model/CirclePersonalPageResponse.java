/*
 * A reply for a personal page. It extends CommonResponse and adds user, which holds the nickname,
 * header icon, job name and company of the page owner, exposed through getters only.
 */
package com.midalia.szd.common.model;

/**
 * 个人主页数据包 {code, msg, user}
 */
public class CirclePersonalPageResponse extends CommonResponse {
	public User user;

	public static class User {
		private String nickname;
		private String headerIcon;
		private String jobName;
		private String companyName;

		public String getNickname() {
			return nickname;
		}
		public String getHeaderIcon() {
			return headerIcon;
		}
		public String getJobName() {
			return jobName;
		}
		public String getCompanyName() {
			return companyName;
		}
	}
}
