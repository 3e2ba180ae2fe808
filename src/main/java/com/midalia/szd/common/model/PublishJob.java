/*
 * One posted-job row: the job id, applyUserCount, commend, hasEmail and isNew are ints, and the
 * rest are display strings.
 */
package com.midalia.szd.common.model;

/**
 * 	我发布的
 *
 */
public class PublishJob {
	public String jobName;
	public String date;
	public int status;
	public int job;
	public String cityName;
	public int publishType;
	public String companyName;
	public int applyUserCount;
	public int commend;
	public int hasEmail;
	public int isNew;
}
