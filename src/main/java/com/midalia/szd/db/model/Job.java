/*
 * Read-only ORMLite mapping for the job table.
 */
package com.midalia.szd.db.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 职位库的一行，pid 是所属职能的ID
 */
@DatabaseTable(tableName = "job")
public class Job {

	/**
	 * This primary key is supplied, not generated; pid links a job to a Function id.
	 */
	@DatabaseField(id = true)
	private int id;
	@DatabaseField
	private int pid;
	@DatabaseField
	private String name;

	public Job() {
	}

	public int getId() {
		return id;
	}
	public int getPid() {
		return pid;
	}
	public String getName() {
		return name;
	}
}
