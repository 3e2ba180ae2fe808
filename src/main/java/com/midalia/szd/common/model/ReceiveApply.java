/*
 * One received application: job fields, the apply number and the applicant's Note.User.
 */
package com.midalia.szd.common.model;

/**
 * 	我收到的申请
 *
 */
public class ReceiveApply {
	public String jobName;
	public int status;
	public int job;
	public int publishType;
	public int apply;
	public Note.User user;
}
