package com.midalia.szd.common.model;

/**
 * 单条点评，草，动态数据包
 *
 */

public class NoteInfoResponse extends CommonResponse {

	/**
	 * detail{
	 * type:ye 0 点评 1 草 2 动态
	 * anonymity:ye 是否匿名： 1是 0否
	 * user : {
	 * uid : 11ye用户uid
	 * headerIcon : ye用户头像
	 * nickname : 22 | | 昵称
	 * },
	 * bbsType:ye 草 类型
	 * content: ye 内容
	 * bbs : 2 表示是 哪个版
	 * date : 系统时间
	 * praiseStatus : 表判断是 否有权限点赞 （点评评论） 点评自己不能点 赞、自己的动 态不能点赞，草的评论 自己不能点赞。 1可以点赞0 不可以
	 * praise : 点赞数
	 * comment : 评论数
	 * images: [] 图片数组，此属性 存在只有一张图片
	 * }
	 */
	public Note detail;

	public Note getNote() {
		return detail;
	}
}
