/*
 * A read-only holder for a job list reply. code and msg give the outcome, extra is the paging
 * marker for the next request, and list holds the jobs; there are getters but no setters.
 */
package com.midalia.szd.common.model;

import java.util.List;

/**
 * 职位列表数据包 {code, msg, extra, list}
 */
public class ChanceJobListResponse {
	private String code;
	private String msg;
	private String extra;
	private List<JobInfo> list;

	public ChanceJobListResponse() {
	}

	public String getCode() {
		return code;
	}
	public String getMsg() {
		return msg;
	}
	public String getExtra() {
		return extra;
	}
	public List<JobInfo> getList() {
		return list;
	}
}
