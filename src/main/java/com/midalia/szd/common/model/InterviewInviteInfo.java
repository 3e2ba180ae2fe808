package com.midalia.szd.common.model;

/**
 * 面试邀请 {code, msg, status, date, address, lat, lng, contact, phone, desc, publisher}：
 * 招聘者发送邀请时填写的面试时间、地点、联系人、电话和备注
 */
public class InterviewInviteInfo extends CommonResponse {
	public String date;
	public String address;
	public double lat;
	public double lng;
	public String contact;
	public String phone;
	public String desc;
	public int publisher;
}
