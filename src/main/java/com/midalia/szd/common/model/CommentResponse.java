/*
 * Carries the comment id on top of the inherited common fields.
 */
package com.midalia.szd.common.model;

public class CommentResponse extends CommonResponse {

	/**
	 * comment : 1ye评论id
	 */

	public int comment;
}
