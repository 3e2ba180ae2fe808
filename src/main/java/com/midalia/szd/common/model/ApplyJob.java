package com.midalia.szd.common.model;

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
}
