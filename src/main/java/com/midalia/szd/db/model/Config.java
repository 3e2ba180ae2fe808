/*
 * Persists configuration rows in the ORMLite table "config", each keyed by configType, holding the
 * chat and API server endpoints, several download and share URLs, and version numbers of the local
 * lookup libraries. Every field is a plain column with a getter, and all but webURL and
 * resourceURL also have a setter. Field initializers give a freshly constructed instance its
 * defaults, which a caller keeps until it overwrites them through setters or ORMLite fills the
 * fields from a stored row.
 */
package com.midalia.szd.db.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "config")
public class Config {

	/**
	 * Primary key supplied by the code rather than generated, so saving another Config with the
	 * same configType targets the same row; a new instance starts as "pro".
	 */
	@DatabaseField(id = true)
	private String configType = "pro";
	@DatabaseField()
	/**
	 * Openfire服务器的主机地址
	 */
	private String ofServerHost = "203.0.113.10";
	@DatabaseField()
	/**
	 * Openfire服务器的连接端口
	 */
	private int ofServerPort = 5222;
	@DatabaseField()
	/**
	 * Api服务器的主机地址
	 */
	private String apiServerHost = "203.0.113.20";
	@DatabaseField()
	/**
	 * Api服务器的连接端口
	 */
	private int apiServerPort = 8080;
	@DatabaseField
	/**
	 * 图片下载服务器的地址
	 */
	private String picURL = "http://203.0.113.20:8003";
	@DatabaseField
	/**
	 * 分享服务器地址
	 */
	private String shareURL = "http://share.example:8080";
	/**
	 * webURL and resourceURL have no initializer and no setter, so on a new instance they stay
	 * null and only get a value when ORMLite fills them from a stored row.
	 */
	@DatabaseField
	/**
	 * 网页（扫码登录）服务器地址
	 */
	private String webURL;
	@DatabaseField
	/**
	 * 资源（简历附件）下载服务器地址
	 */
	private String resourceURL;
	/**
	 * A new instance starts with library versions 1, 1, 1, 2 and 2 for province, city, industry,
	 * function and job, in that order.
	 */
	@DatabaseField
	/**
	 * 省份库的版本号
	 */
	private int provVer = 1;
	@DatabaseField
	/**
	 * 城市库的版本号
	 */
	private int cityVer = 1;
	@DatabaseField
	/**
	 * 行业库的版本号
	 */
	private int industryVer = 1;
	@DatabaseField
	/**
	 * 职能库的版本号
	 */
	private int functionVer = 2;
	@DatabaseField
	/**
	 * 职位库的版本号
	 */
	private int jobVer = 2;
	
	public String getConfigType() {
		return configType;
	}
	public void setConfigType(String configType) {
		this.configType = configType;
	}
	public String getOfServerHost() {
		return ofServerHost;
	}
	public void setOfServerHost(String ofServerHost) {
		this.ofServerHost = ofServerHost;
	}
	public int getOfServerPort() {
		return ofServerPort;
	}
	public void setOfServerPort(int ofServerPort) {
		this.ofServerPort = ofServerPort;
	}
	public String getApiServerHost() {
		return apiServerHost;
	}
	public void setApiServerHost(String apiServerHost) {
		this.apiServerHost = apiServerHost;
	}
	public int getApiServerPort() {
		return apiServerPort;
	}
	public void setApiServerPort(int apiServerPort) {
		this.apiServerPort = apiServerPort;
	}
	public String getPicURL() {
		return picURL;
	}
	public void setPicURL(String picURL) {
		this.picURL = picURL;
	}
	public int getProvVer() {
		return provVer;
	}
	public void setProvVer(int provVer) {
		this.provVer = provVer;
	}
	public int getCityVer() {
		return cityVer;
	}
	public void setCityVer(int cityVer) {
		this.cityVer = cityVer;
	}
	public int getIndustryVer() {
		return industryVer;
	}
	public void setIndustryVer(int industryVer) {
		this.industryVer = industryVer;
	}
	public int getFunctionVer() {
		return functionVer;
	}
	public void setFunctionVer(int functionVer) {
		this.functionVer = functionVer;
	}
	public int getJobVer() {
		return jobVer;
	}
	public void setJobVer(int jobVer) {
		this.jobVer = jobVer;
	}
	public String getShareURL() {
		return shareURL;
	}
	public void setShareURL(String shareURL) {
		this.shareURL = shareURL;
	}
	/**
	 * Read-only accessors: this class gives callers no way to change webURL or resourceURL besides
	 * loading a row.
	 */
	public String getWebURL() {
		return webURL;
	}
	public String getResourceURL() {
		return resourceURL;
	}
}
