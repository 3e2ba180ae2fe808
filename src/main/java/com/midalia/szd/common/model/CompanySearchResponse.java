/*
 * Holds a list of companies, each an integer id with a display name; the class offers only read
 * access to them.
 */
package com.midalia.szd.common.model;

import java.util.List;

/**
 * 公司搜索结果 {code, msg, list}
 */
public class CompanySearchResponse {
	private List<Company> list;

	public CompanySearchResponse() {
	}

	public List<Company> getList() {
		return list;
	}

	public static class Company {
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
