package com.midalia.szd.common.model;

/**
 * 我的评论
 *
 */

public class CaoComment {
	/**
	 * content : x文章内容
	 * refContent : y原内容
	 * date : 系统时间
	 * praiseStatus : 表判断是 否有权限点赞 如用户评论文章 他自己不 能点赞 1可以点赞0 不可以
	 * praise : 点赞数
	 * comment : 评论数
	 * anonymity : 是否匿名： 1是 0否
	 */
	public String content;
	public String refContent;
	public String date;
	public int praiseStatus;
	public int praise;
	public int comment;
	public int anonymity;
}
