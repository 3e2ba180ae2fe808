/*
 * ORMLite mapping for one job-status option with a fixed id.
 */
package com.midalia.szd.db.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 求职状态，key 是提交给服务器的值，value 是显示的文字
 */
@DatabaseTable(tableName = "jobStatus")
public class JobStatus {

	@DatabaseField(id = true)
	private int id;
	/**
	 * Unlike Education and Salary, the key here is an int, not a String.
	 */
	@DatabaseField
	private int key;
	@DatabaseField
	private String value;

	public JobStatus() {
	}

	public void setId(int id) {
		this.id = id;
	}
	public int getKey() {
		return key;
	}
	public void setKey(int key) {
		this.key = key;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
}
