/*
 * Holds a list of schools, each an integer id with a display name, offered through getters only.
 */
package com.midalia.szd.common.model;

import java.util.List;

/**
 * 学校搜索结果 {code, msg, list}
 */
public class SchoolSearchResponse {
	private List<School> list;

	public SchoolSearchResponse() {
	}

	public List<School> getList() {
		return list;
	}

	public static class School {
		private int id;
		private String name;

		public int getId() {
			return id;
		}
		public String getName() {
			return name;
		}
	}
}
