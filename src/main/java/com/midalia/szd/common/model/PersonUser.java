/*
 * Profile data holder in which uid and most details are strings, while state, star, complete and
 * sex are ints.
 */
package com.midalia.szd.common.model;

public class PersonUser {
	public String uid;
	public String nickname;
	public String companyName;
	public String schoolName;
	public String headIcon;
	public String thumbnail;
	public String jobTitle;
	public String jobIndustry;
	public String live;
	public String home;
	public String constellation;
	public String birthday;
	public String industry;
	public String interests;
	public String phoneNum;
	public String loginEmail;
	public int state;
	public int star;
	public int complete;
	/**
	 * Starting at -1 marks sex as not set, which keeps it distinct from the int default 0.
	 */
	public int sex = -1;
}
