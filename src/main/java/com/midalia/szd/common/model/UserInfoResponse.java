/*
 * User info reply with its own code, msg, status and uid, wrapping a UserInfo.
 */
package com.midalia.szd.common.model;

public class UserInfoResponse {
	public String code;
	public String msg;
	public int status;
	public int uid;
	public UserInfo user;
}
