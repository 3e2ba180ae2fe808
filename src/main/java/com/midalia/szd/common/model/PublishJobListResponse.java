package com.midalia.szd.common.model;

import java.util.ArrayList;

public class PublishJobListResponse extends CommonResponse {

	/**
	 * extra: 一句话简介
	 * list[ : 职位列表，
	 * jobName : 2 | | 职位名
	 * cityName : 2 | | 城市名 |
	 * status : 2 状态1：启动显示 0：暂停 2，关闭
	 * job : 23 职位ID
	 *
	 */
	public String extra;

	public ArrayList<PublishJob> list;
}
