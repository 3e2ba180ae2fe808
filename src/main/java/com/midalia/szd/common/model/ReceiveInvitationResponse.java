package com.midalia.szd.common.model;

import java.util.ArrayList;

public class ReceiveInvitationResponse extends CommonResponse {

	/**
	 * extra: 一句话简介
	 * user : {
	 * 			uid:11ye用户uid
	 * 			headerIcon:ye背景墙
	 * 			nickname:22 | | 昵 称
	 *      },
	 * list: 我收到的面試，
	 * jobName : 2 | | 职位名
	 * cityName : 城市名10 | |
	 * date : 系统时间
	 * salaryDesc : 22 工资评价
	 * job : 23 工作id
	 * 		publishType:  =1个人发啊布
	 * =2公司
	 * invite: 69邀请ID
	 */
	public String extra;

	public ArrayList<ReceiveInvitation> list;
}
