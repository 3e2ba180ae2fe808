/*
 * Holds one user's profile as plain fields with getters and setters, and implements Serializable
 * so an instance can be written out and read back with Java object serialization. Many values come
 * in pairs of an integer code and a display name, such as liveCity with liveCityName or job with
 * jobName; setting one half leaves the other unchanged, so callers must keep the two consistent.
 * Coordinates are stored as lat and lng doubles.
 */
package com.midalia.szd.common.model;

import java.io.Serializable;

/**
 * 用户资料（/user/detailInfo.html 等返回的 user）；数据库里以 JSON 保存（db.model.UserInfo）
 */
public class UserInfo implements Serializable {
	/**
	 * No serialVersionUID is declared, so Java computes one from the class's shape; adding,
	 * removing or retyping a member changes it, and bytes serialized before such a change then
	 * fail to deserialize.
	 */
	private int uid;
	private String nickname;
	private String headerIcon;
	private int sex;
	private int age;
	private int level;
	/**
	 * completed is a float rather than an int; this class does not fix its scale.
	 */
	private float completed;
	private int liveProvince;
	/**
	 * liveProvinceName and homeProvinceName have no setter, unlike their integer codes, so they
	 * change only through deserialization or code inside this class.
	 */
	private String liveProvinceName;
	private int liveCity;
	private String liveCityName;
	private int homeProvince;
	private String homeProvinceName;
	private int homeCity;
	private String homeCityName;
	private int industry;
	private String industryName;
	private int function;
	private int job;
	private String jobName;
	private int company;
	private String companyName;
	private int education;
	private String educationName;
	private int workYear;
	private String workYearName;
	private int school;
	private String schoolName;
	private String address;
	/**
	 * lat and lng default to 0.0 for a fresh instance, which is also a valid point, so a zero pair
	 * alone does not prove that a location was set.
	 */
	private double lat;
	private double lng;
	/**
	 * role has a getter and no setter, so after construction it takes a value only through
	 * deserialization or code in this class; a new UserInfo reports 0.
	 */
	private int role;
	private String contactPhone;

	/**
	 * The no-argument constructor leaves every int at 0, the float and doubles at 0.0 and every
	 * String null.
	 */
	public UserInfo() {
	}

	public int getUid() {
		return uid;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getHeaderIcon() {
		return headerIcon;
	}
	public void setHeaderIcon(String headerIcon) {
		this.headerIcon = headerIcon;
	}
	public int getSex() {
		return sex;
	}
	public void setSex(int sex) {
		this.sex = sex;
	}
	public int getAge() {
		return age;
	}
	public void setAge(int age) {
		this.age = age;
	}
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public float getCompleted() {
		return completed;
	}
	public void setCompleted(float completed) {
		this.completed = completed;
	}
	public int getLiveProvince() {
		return liveProvince;
	}
	public void setLiveProvince(int liveProvince) {
		this.liveProvince = liveProvince;
	}
	public String getLiveProvinceName() {
		return liveProvinceName;
	}
	public int getLiveCity() {
		return liveCity;
	}
	public void setLiveCity(int liveCity) {
		this.liveCity = liveCity;
	}
	public String getLiveCityName() {
		return liveCityName;
	}
	public void setLiveCityName(String liveCityName) {
		this.liveCityName = liveCityName;
	}
	public int getHomeProvince() {
		return homeProvince;
	}
	public void setHomeProvince(int homeProvince) {
		this.homeProvince = homeProvince;
	}
	public String getHomeProvinceName() {
		return homeProvinceName;
	}
	public int getHomeCity() {
		return homeCity;
	}
	public void setHomeCity(int homeCity) {
		this.homeCity = homeCity;
	}
	public String getHomeCityName() {
		return homeCityName;
	}
	public int getIndustry() {
		return industry;
	}
	public void setIndustry(int industry) {
		this.industry = industry;
	}
	public String getIndustryName() {
		return industryName;
	}
	public void setIndustryName(String industryName) {
		this.industryName = industryName;
	}
	public int getFunction() {
		return function;
	}
	public void setFunction(int function) {
		this.function = function;
	}
	public int getJob() {
		return job;
	}
	public void setJob(int job) {
		this.job = job;
	}
	public String getJobName() {
		return jobName;
	}
	public void setJobName(String jobName) {
		this.jobName = jobName;
	}
	public int getCompany() {
		return company;
	}
	public void setCompany(int company) {
		this.company = company;
	}
	public String getCompanyName() {
		return companyName;
	}
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	public int getEducation() {
		return education;
	}
	public void setEducation(int education) {
		this.education = education;
	}
	public String getEducationName() {
		return educationName;
	}
	public void setEducationName(String educationName) {
		this.educationName = educationName;
	}
	public int getWorkYear() {
		return workYear;
	}
	public void setWorkYear(int workYear) {
		this.workYear = workYear;
	}
	public String getWorkYearName() {
		return workYearName;
	}
	public void setWorkYearName(String workYearName) {
		this.workYearName = workYearName;
	}
	public int getSchool() {
		return school;
	}
	public void setSchool(int school) {
		this.school = school;
	}
	public String getSchoolName() {
		return schoolName;
	}
	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public double getLat() {
		return lat;
	}
	public void setLat(double lat) {
		this.lat = lat;
	}
	public double getLng() {
		return lng;
	}
	public void setLng(double lng) {
		this.lng = lng;
	}
	public int getRole() {
		return role;
	}
	public String getContactPhone() {
		return contactPhone;
	}
	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}
}
