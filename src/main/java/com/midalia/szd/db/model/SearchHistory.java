/*
 * ORMLite mapping for one saved filter search. It keeps a type plus an id and display-name pair
 * for each filter, all stored as strings. equals(SearchHistory) decides whether two saved searches
 * are the same filter set, using only the type and the id fields.
 */
package com.midalia.szd.db.model;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 人才/机会筛选的搜索记录，type 区分页面；表由使用的页面用 TableUtils 创建
 */
@DatabaseTable(tableName = "searchHistory")
public class SearchHistory {

	/**
	 * This generated key is ignored by the equality check.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	/**
	 * type is the only field, besides the ids, that equals compares.
	 */
	@DatabaseField
	private String type;
	/**
	 * time has only a setter here and takes no part in the equality check.
	 */
	@DatabaseField
	private String time;
	@DatabaseField
	private String provinceId;
	@DatabaseField
	private String cityId;
	/**
	 * Each *Name field holds display text beside its *Id. Only the id side is compared, so a
	 * renamed entry with the same id still matches.
	 */
	@DatabaseField
	private String cityName;
	@DatabaseField
	private String industryId;
	@DatabaseField
	private String industryName;
	/**
	 * jobPid is compared on its own as well as jobId, so the same jobId under a different jobPid
	 * counts as a different search.
	 */
	@DatabaseField
	private String jobPid;
	@DatabaseField
	private String jobId;
	@DatabaseField
	private String jobName;
	@DatabaseField
	private String salaryId;
	@DatabaseField
	private String salaryName;
	@DatabaseField
	private String jobTypeId;
	@DatabaseField
	private String jobTypeName;
	@DatabaseField
	private String sexId;
	@DatabaseField
	private String sexName;
	@DatabaseField
	private String educationId;
	@DatabaseField
	private String educationName;
	@DatabaseField
	private String workExperienceId;
	@DatabaseField
	private String workExperienceName;

	public SearchHistory() {
	}

	public void setType(String type) {
		this.type = type;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getProvinceId() {
		return provinceId;
	}
	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}
	public String getCityId() {
		return cityId;
	}
	public void setCityId(String cityId) {
		this.cityId = cityId;
	}
	public String getCityName() {
		return cityName;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	public String getIndustryId() {
		return industryId;
	}
	public void setIndustryId(String industryId) {
		this.industryId = industryId;
	}
	public String getIndustryName() {
		return industryName;
	}
	public void setIndustryName(String industryName) {
		this.industryName = industryName;
	}
	public String getJobPid() {
		return jobPid;
	}
	public void setJobPid(String jobPid) {
		this.jobPid = jobPid;
	}
	public String getJobId() {
		return jobId;
	}
	public void setJobId(String jobId) {
		this.jobId = jobId;
	}
	public String getJobName() {
		return jobName;
	}
	public void setJobName(String jobName) {
		this.jobName = jobName;
	}
	public String getSalaryId() {
		return salaryId;
	}
	public void setSalaryId(String salaryId) {
		this.salaryId = salaryId;
	}
	public String getSalaryName() {
		return salaryName;
	}
	public void setSalaryName(String salaryName) {
		this.salaryName = salaryName;
	}
	public String getJobTypeId() {
		return jobTypeId;
	}
	public void setJobTypeId(String jobTypeId) {
		this.jobTypeId = jobTypeId;
	}
	public String getJobTypeName() {
		return jobTypeName;
	}
	public void setJobTypeName(String jobTypeName) {
		this.jobTypeName = jobTypeName;
	}
	public String getSexId() {
		return sexId;
	}
	public void setSexId(String sexId) {
		this.sexId = sexId;
	}
	public String getSexName() {
		return sexName;
	}
	public void setSexName(String sexName) {
		this.sexName = sexName;
	}
	public String getEducationId() {
		return educationId;
	}
	public void setEducationId(String educationId) {
		this.educationId = educationId;
	}
	public String getEducationName() {
		return educationName;
	}
	public void setEducationName(String educationName) {
		this.educationName = educationName;
	}
	public String getWorkExperienceId() {
		return workExperienceId;
	}
	public void setWorkExperienceId(String workExperienceId) {
		this.workExperienceId = workExperienceId;
	}
	public String getWorkExperienceName() {
		return workExperienceName;
	}
	public void setWorkExperienceName(String workExperienceName) {
		this.workExperienceName = workExperienceName;
	}

	/**
	 * 同一页面、同样的筛选条件（各项ID相同）算同一条记录
	 */
	public boolean equals(SearchHistory other) {
		// Compares type and ten id fields with TextUtils.equals, where two nulls are equal. For
		// example, two records with the same type and the same cityId and industryId, every other
		// id null and different cityName values, are equal.
		return other != null && TextUtils.equals(type, other.type) &&
				TextUtils.equals(provinceId, other.provinceId) &&
				TextUtils.equals(cityId, other.cityId) &&
				TextUtils.equals(industryId, other.industryId) &&
				TextUtils.equals(jobPid, other.jobPid) &&
				TextUtils.equals(jobId, other.jobId) &&
				TextUtils.equals(salaryId, other.salaryId) &&
				TextUtils.equals(jobTypeId, other.jobTypeId) &&
				TextUtils.equals(sexId, other.sexId) &&
				TextUtils.equals(educationId, other.educationId) &&
				TextUtils.equals(workExperienceId, other.workExperienceId);
	}
}
