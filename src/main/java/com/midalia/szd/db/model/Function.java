/*
 * Read-only ORMLite mapping for the function table.
 */
package com.midalia.szd.db.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 职能库的一行（职位的上一级）
 */
@DatabaseTable(tableName = "function")
public class Function {

	/**
	 * This primary key is supplied, not generated.
	 */
	@DatabaseField(id = true)
	private int id;
	@DatabaseField
	private String name;

	public Function() {
	}

	public int getId() {
		return id;
	}
	public String getName() {
		return name;
	}
}
