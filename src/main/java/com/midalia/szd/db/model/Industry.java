/*
 * ORMLite mapping for the industry table, keyed by a string id.
 */
package com.midalia.szd.db.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 行业库的一行
 */
@DatabaseTable(tableName = "industry")
public class Industry {

	/**
	 * The primary key is a String here, unlike the int keys of the other lookup tables.
	 */
	@DatabaseField(id = true)
	private String id;
	@DatabaseField
	private String name;
	/**
	 * orderID is stored and loaded, but this class offers no accessor for it.
	 */
	@DatabaseField
	private int orderID;

	public Industry() {
	}

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
