/*
 * Wraps a response code, a message and one Resume holding an intent string plus lists of Education
 * and Work entries, all read through getters.
 */
package com.midalia.szd.common.model;

import java.util.List;

/**
 * 我的简历数据包 {code, msg, resume}
 */
public class MeResumeResponse {
	private String code;
	private String msg;
	private Resume resume;

	public MeResumeResponse() {
	}

	public String getCode() {
		return code;
	}
	public String getMsg() {
		return msg;
	}
	public Resume getResume() {
		return resume;
	}

	/**
	 * 求职意向（工作地点）、教育经历和工作经历
	 */
	public static class Resume {
		private String intent;
		/**
		 * Both lists stay null unless filled, since no field here is initialised.
		 */
		private List<Education> educationList;
		private List<Work> workList;

		public String getIntent() {
			return intent;
		}
		public List<Education> getEducationList() {
			return educationList;
		}
		public List<Work> getWorkList() {
			return workList;
		}
	}
}
