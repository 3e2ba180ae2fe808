/*
 * Base reply shape whose code, msg, error and status fields subclasses inherit.
 */
package com.midalia.szd.common.model;

/**
 * server返回通用数据包
 *
 */

public class CommonResponse {
	public String code;
	public String msg;
	public String error;
	public int status;
}
