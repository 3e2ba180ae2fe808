/*
 * Stores chat messages as rows of the ORMLite table "msgHistory", each pairing the current user's
 * UID with a friend's UID and keeping the body, message type, date, timestamp, extension data and
 * the message XML. The row id is generated by the database on insert, while msgId and myUid carry
 * named indexes so lookups by message id or by owner can use them. Implementing Serializable lets
 * a whole instance be written with Java serialization.
 */
package com.midalia.szd.db.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "msgHistory")
public class MsgHistory implements Serializable {

	/**
	 * Assigned by the database on create; a new instance holds 0 until ORMLite writes the
	 * generated key back into it.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField(indexName = "msgHistory_msgId")
	private String msgId;
	/**
	 * 当前用户的UID
	 */
	@DatabaseField(indexName = "msgHistory_myUid")
	private int myUid;
	/**
	 * 好友的UID
	 */
	@DatabaseField
	private int friendUid;
	/**
	 * isOut, like isSuccess and unread, is an int flag column; a new record defaults to isSuccess
	 * 1 and unread 0, so one saved without setting them reads as sent successfully and not unread.
	 */
	@DatabaseField
	private int isOut;
	/**
	 * 是否发送成功
	 */
	@DatabaseField
	private int isSuccess = 1;
	/**
	 * 消息类型
	 */
	@DatabaseField
	private int msgType;
	
	@DatabaseField
	private String content;
	/**
	 * 大图的Url
	 */
	@DatabaseField
	private String bigImg;
	/**
	 * 该条信息的日期
	 */
	@DatabaseField
	private String chatDate;
	
	/**
	 * 消息的时间戳
	 */
	@DatabaseField
	private long timestamp;
	@DatabaseField
	/**
	 * 消息的扩展属性
	 */
	private String ext;
	/**
	 * Kept in its own column apart from content, so the XML text and the content text are stored
	 * side by side.
	 */
	@DatabaseField
	private String msgXml;
	/**
	 * 未读消息
	 */
	@DatabaseField
	private int unread=0;
	
	/**
	 * Plain accessors with no checks; setId is public too, so a caller can replace the generated
	 * key before an update.
	 */
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getMsgId() {
		return msgId;
	}
	public void setMsgId(String msgId) {
		this.msgId = msgId;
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
	public int getIsOut() {
		return isOut;
	}
	public void setIsOut(int isOut) {
		this.isOut = isOut;
	}
	public int getIsSuccess() {
		return isSuccess;
	}
	public void setIsSuccess(int isSuccess) {
		this.isSuccess = isSuccess;
	}
	public int getMsgType() {
		return msgType;
	}
	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getBigImg() {
		return bigImg;
	}
	public void setBigImg(String bigImg) {
		this.bigImg = bigImg;
	}
	public String getChatDate() {
		return chatDate;
	}
	public void setChatDate(String chatDate) {
		this.chatDate = chatDate;
	}
	public long getTimestamp() {
		return timestamp;
	}
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	
	public String getMsgXml() {
		return msgXml;
	}
	public void setMsgXml(String msgXml) {
		this.msgXml = msgXml;
	}
	public String getExt() {
		return ext;
	}
	public void setExt(String ext) {
		this.ext = ext;
	}
	public int getUnread() {
		return unread;
	}
	public void setUnread(int unread) {
		this.unread = unread;
	}
	
	
	
}
