package com.midalia.szd.common.model;

import java.util.ArrayList;

public class ReceiveApplyResponse extends CommonResponse {

	/**
	 * extra: 一句话简介
	 *  status ：-1 看了之后不再同意，status =0 待处理status =1同意邀请,status =2不接受邀请
	 *  user : {
	 * 			uid:11ye用户uid
	 * 			headerIcon:ye背景墙
	 * 			nickname:22 | | 昵 称
	 *      },
	 * list: 我发起的邀请，
	 * jobName : 2 | | 职位名
	 * status : =0待处理status 1同意邀请status  2不接受邀请= =1同意邀请
	 * publishType:  =1个人发啊布
	 * =2公司
	 * job :  职位ID
	 * ack : 邀请ID 点击进查看
	 */
	public String extra;

	public ArrayList<ReceiveApply> list;
}
