/*
 * ORMLite mapping for a locally stored user profile, keyed by uid, with the profile kept as one
 * JSON string.
 */
package com.midalia.szd.db.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 本地保存的用户资料，json 是 common.model.UserInfo 序列化后的内容
 */
@DatabaseTable(tableName = "userInfo")
public class UserInfo {

	/**
	 * uid is the supplied primary key, so there is at most one row per user.
	 */
	@DatabaseField(id = true)
	private int uid;
	/**
	 * Holding the whole profile in one text column means a change to the profile's structure needs
	 * no change to this table.
	 */
	@DatabaseField
	private String json;

	public UserInfo() {
	}

	public void setUid(int uid) {
		this.uid = uid;
	}
	public String getJson() {
		return json;
	}
	public void setJson(String json) {
		this.json = json;
	}
}
