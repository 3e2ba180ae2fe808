/*
 * ORMLite mapping for keyword search records. Two records count as equal when their type and key
 * match, and hashCode hashes the same pair.
 */
package com.midalia.szd.db.model;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 关键字搜索记录，type 区分搜索的内容（bbs、topic ...）；表由使用的页面用 TableUtils 创建
 */
@DatabaseTable(tableName = "commonSearchHistory")
public class CommonSearchHistory {

	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private String type;
	@DatabaseField
	private String key;
	@DatabaseField
	private String time;

	public CommonSearchHistory() {
	}

	public void setType(String type) {
		this.type = type;
	}
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * 同一类型、同一关键字算同一条记录
	 */
	public boolean equals(CommonSearchHistory other) {
		// TextUtils.equals treats two nulls as equal. id and time are ignored, so the same key
		// searched at two times matches.
		return other != null && TextUtils.equals(type, other.type) && TextUtils.equals(key, other.key);
	}

	@Override
	public boolean equals(Object obj) {
		// Overriding equals(Object) makes collection lookups such as contains and remove use the
		// type-and-key rule.
		return obj instanceof CommonSearchHistory && equals((CommonSearchHistory) obj);
	}

	@Override
	public int hashCode() {
		// Uses the same two fields as equals, so equal records hash alike. A null counts as 0, so
		// null type and null key give 0.
		return 31 * (type == null ? 0 : type.hashCode()) + (key == null ? 0 : key.hashCode());
	}
}
