package com.midalia.szd.common.model;

/**
 * 我的评论
 *
 */

public class MeComment extends CaoComment {
	/**
	 * type:  0点评，1草 x
	 * anonymity ：否匿名  是否匿名： 1是 0否
	 * isReply ： 否主评 评论 1主评 0 评论
	 * bbs ： x版id为 0不显示版
	 * content ：ye 对应type原文内容
	 * refContent ：x回复文 章为原文内容， 回复评论的为原 评论内容
	 * status ：1通过  x 审核状态1通过  0不通过 2审核中
	 * praise:  点赞数
	 * comment:  评论数
	 * date:  日期
	 * praiseStatus ：点 赞 1：赞 0： 没赞
	 */
	public int type;
	public int bbs;
	public int status;
}
