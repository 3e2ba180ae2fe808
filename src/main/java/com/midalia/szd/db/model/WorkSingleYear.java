/*
 * Read-only ORMLite mapping for one work-year option, with an int key and display text.
 */
package com.midalia.szd.db.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 工作年限（单个年数），key 是提交给服务器的值，value 是显示的文字
 */
@DatabaseTable(tableName = "workSingleYear")
public class WorkSingleYear {

	@DatabaseField(id = true)
	private int id;
	/**
	 * key is an int, and this class has only getters for key and value.
	 */
	@DatabaseField
	private int key;
	@DatabaseField
	private String value;

	public WorkSingleYear() {
	}

	public int getKey() {
		return key;
	}
	public String getValue() {
		return value;
	}
}
