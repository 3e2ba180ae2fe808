/*
 * ORMLite mapping for the province table.
 */
package com.midalia.szd.db.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 省份库的一行，id 是服务器的省份ID，dataId 是本地行号
 */
@DatabaseTable(tableName = "province")
public class Province {

	/**
	 * This is generated by the database on insert and is 0 before the row is saved.
	 */
	@DatabaseField(generatedId = true)
	private int dataId;
	/**
	 * id is an ordinary column with no uniqueness constraint here.
	 */
	@DatabaseField
	private int id;
	@DatabaseField
	private String name;

	public Province() {
	}

	public int getDataId() {
		return dataId;
	}
	public void setDataId(int dataId) {
		this.dataId = dataId;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
