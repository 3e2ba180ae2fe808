/*
 * ORMLite mapping for the city table. dataId is a generated local key, and id is a separately
 * stored column.
 */
package com.midalia.szd.db.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 城市库的一行，pid 是所属省份ID；provName 只在热门城市的联表查询里设置，不是表里的列
 */
@DatabaseTable(tableName = "city")
public class City {

	/**
	 * generatedId lets the database assign this on insert, so it stays 0 until the row is saved.
	 */
	@DatabaseField(generatedId = true)
	private int dataId;
	@DatabaseField
	private int id;
	@DatabaseField
	private int pid;
	@DatabaseField
	private String name;
	@DatabaseField
	private String pinyin;
	private String provName;

	/**
	 * ORMLite creates instances through this no-argument constructor.
	 */
	public City() {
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
	public int getPid() {
		return pid;
	}
	public void setPid(int pid) {
		this.pid = pid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}
	public String getProvName() {
		return provName;
	}
	public void setProvName(String provName) {
		this.provName = provName;
	}
}
