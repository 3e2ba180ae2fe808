/*
 * Carries only the message id, kept as a string.
 */
package com.midalia.szd.common.model;

public class MessageReceipt {

	/**
	 * msgId : 22 消息ID
	 */

	public String msgId;

}
