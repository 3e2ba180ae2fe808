/*
 * Declares its own code and msg fields, without extending CommonResponse, plus extra and a
 * GameItem list.
 */
package com.midalia.szd.common.model;

import java.util.ArrayList;

public class GameCenterResponse {
	public String code;
	public String msg;
	public String extra;
	public ArrayList<GameItem> list;
}
