package com.midalia.szd.common.model;

import java.util.ArrayList;

/**
 * 点评或者草内容评论列表
 *
 */

public class Comment extends CaoComment{
	/**
	 * id : x 评论id x号
	 * isReply ： 1主评 0 评论
	 * user：{
	 * uid：11ye用户uid
	 * ye头像
	 * nickname：ye昵称
	 * },
	 * content:ye 内容
	 * praise:ye 点赞总数
	 * comment:ye 评论总数
	 * date:ye 日期
	 * anonymity ： ye 是否匿名
	 * praiseStatus ： 不让自己给自己 点赞 0
	 * }
	 */
	public Note.User user;
	public int reply;
	public ArrayList<ReplyComment> replyCommentList;
}
