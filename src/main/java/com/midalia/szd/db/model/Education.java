/*
 * ORMLite mapping for one education option with a fixed id.
 */
package com.midalia.szd.db.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 学历，key 是提交给服务器的值，value 是显示的文字
 */
@DatabaseTable(tableName = "education")
public class Education {

	/**
	 * With id = true the primary key is supplied by the caller, not generated.
	 */
	@DatabaseField(id = true)
	private int id;
	@DatabaseField
	private String key;
	@DatabaseField
	private String value;

	public Education() {
	}

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
}
