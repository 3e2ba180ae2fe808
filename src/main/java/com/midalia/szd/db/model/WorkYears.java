/*
 * ORMLite mapping for one work-experience range option with a fixed id.
 */
package com.midalia.szd.db.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 工作经验（区间），key 是提交给服务器的值，value 是显示的文字
 */
@DatabaseTable(tableName = "workYears")
public class WorkYears {

	/**
	 * This primary key is supplied through setId, not generated.
	 */
	@DatabaseField(id = true)
	private int id;
	/**
	 * The key is an int, like JobStatus and WorkSingleYear.
	 */
	@DatabaseField
	private int key;
	@DatabaseField
	private String value;

	public WorkYears() {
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
