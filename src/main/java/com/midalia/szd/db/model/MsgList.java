/*
 * ORMLite mapping for one chat-list row. It pairs the current user with one friend and caches the
 * friend's nickname and portrait, the last message with its type and timestamp, and the unread
 * count.
 */
package com.midalia.szd.db.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 聊天列表的一行：当前用户与一个好友的会话，保存最后一条消息和未读数
 */
@DatabaseTable(tableName = "msgList")
public class MsgList implements Serializable {

	/**
	 * This generated key is separate from the uid pair, and nothing here makes myUid and friendUid
	 * unique.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	/**
	 * myUid is kept next to friendUid so rows of different logged-in users can share one table.
	 */
	@DatabaseField
	private int myUid;
	@DatabaseField
	private int friendUid;
	@DatabaseField
	private String nickname;
	/**
	 * The Java field is portrait, but the column is named portraitUrl, so queries must use the
	 * column name.
	 */
	@DatabaseField(columnName = "portraitUrl")
	private String portrait;
	/**
	 * lastMsg is stored as text, with lastMsgType recorded beside it.
	 */
	@DatabaseField
	private String lastMsg;
	@DatabaseField
	private int lastMsgType;
	/**
	 * A long column, so timestamps beyond the int range fit.
	 */
	@DatabaseField
	private long lastTimestamp;
	/**
	 * unread is a plain stored count; this class neither increments nor resets it.
	 */
	@DatabaseField
	private int unread;

	public MsgList() {
	}

	public int getMyUid() {
		return myUid;
	}
	public void setMyUid(int myUid) {
		this.myUid = myUid;
	}
	public int getFriendUid() {
		return friendUid;
	}
	public void setFriendUid(int friendUid) {
		this.friendUid = friendUid;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getPortrait() {
		return portrait;
	}
	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}
	public String getLastMsg() {
		return lastMsg;
	}
	public void setLastMsg(String lastMsg) {
		this.lastMsg = lastMsg;
	}
	public int getLastMsgType() {
		return lastMsgType;
	}
	public void setLastMsgType(int lastMsgType) {
		this.lastMsgType = lastMsgType;
	}
	public long getLastTimestamp() {
		return lastTimestamp;
	}
	public void setLastTimestamp(long lastTimestamp) {
		this.lastTimestamp = lastTimestamp;
	}
	public int getUnread() {
		return unread;
	}
	public void setUnread(int unread) {
		this.unread = unread;
	}
}
