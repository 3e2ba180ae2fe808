/*
 * Wraps a response code, a message, an extra string and a list of Message records; each Message
 * links its id to a bbs id and a comment id and carries text, a date and the sender's UserInfo.
 */
package com.midalia.szd.common.model;

import java.util.List;

/**
 * 消息中心列表数据包 {code, msg, extra, list}
 */
public class MessageResponse {
	private String code;
	private String msg;
	private String extra;
	private List<Message> list;

	public MessageResponse() {
	}

	public String getCode() {
		return code;
	}
	public String getMsg() {
		return msg;
	}
	public String getExtra() {
		return extra;
	}
	public List<Message> getList() {
		return list;
	}

	/**
	 * 一条消息：谁（user）对哪个帖子（bbs）/评论（comment）做了什么
	 */
	public static class Message {
		private int id;
		private int bbs;
		private int bbsType;
		private int comment;
		/**
		 * anonymity, refType and contentType are raw integer codes; their meaning is not defined
		 * in this class.
		 */
		private int anonymity;
		private int refType;
		private int contentType;
		private String content;
		private String replyContent;
		private String date;
		/**
		 * The sender as a full UserInfo; null unless filled.
		 */
		private UserInfo user;

		public int getId() {
			return id;
		}
		public int getBbs() {
			return bbs;
		}
		public int getBbsType() {
			return bbsType;
		}
		public int getComment() {
			return comment;
		}
		public int getAnonymity() {
			return anonymity;
		}
		public int getRefType() {
			return refType;
		}
		public int getContentType() {
			return contentType;
		}
		public String getContent() {
			return content;
		}
		public String getReplyContent() {
			return replyContent;
		}
		public String getDate() {
			return date;
		}
		public UserInfo getUser() {
			return user;
		}
	}
}
