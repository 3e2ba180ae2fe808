package com.midalia.szd.common.model;

import java.util.List;

/**
 * 学校搜索结果 {code, msg, list}
 */
public class SchoolSearchResponse {
	private String code;
	private String msg;
	private List<School> list;

	public SchoolSearchResponse() {
	}

	public String getCode() {
		return code;
	}
	public String getMsg() {
		return msg;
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
