/*
 * Plain mutable holder for a function entry: a string id, a name, an integer count and a selection
 * flag, each set and read through its own accessor.
 */
package com.midalia.szd.common.model;

/**
 * 职能（职位分类），count 是已选中的职位数
 */
public class Function {
	private String id;
	private String name;
	private int count;
	private boolean isSel;

	public Function() {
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
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public boolean isSel() {
		return isSel;
	}
	public void setIsSel(boolean isSel) {
		this.isSel = isSel;
	}
}
