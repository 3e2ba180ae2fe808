/*
 * One received invitation row: job, company, city, salary text and date strings, the job and
 * invite ids, and a Note.User.
 */
package com.midalia.szd.common.model;

/**
 * 	我收到的面试
 *
 */
public class ReceiveInvitation {
	public String jobName;
	public String cityName;
	public String salaryDesc;
	public String date;
	public String companyName;
	public int job;
	public int publishType;
	public int invite;
	public Note.User user;
}
