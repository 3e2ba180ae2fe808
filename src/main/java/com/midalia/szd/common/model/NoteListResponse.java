package com.midalia.szd.common.model;

import java.util.ArrayList;

/**
 * 点评列表数据包
 *
 */

public class NoteListResponse extends CommonResponse {

	/**
	 * user : {
	 * 			uid:11ye用户uid
	 * 			headerIcon:ye背景墙
	 * 			nickname:22 | | 昵 称
	 *      },
	 * list: 点评列表
	 */

	public Note.User user;

	public ArrayList<Note> list;

	public String extra;
	public ArrayList<Note> notes;
	public Topic topic;
}
