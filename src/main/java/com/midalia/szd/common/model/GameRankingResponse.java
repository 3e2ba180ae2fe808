/*
 * Ranking reply holding GameRankingItem rows and myOrder as a string, with no error or status
 * fields.
 */
package com.midalia.szd.common.model;

import java.util.ArrayList;

public class GameRankingResponse {
	public String code ;
	public String msg;
	public ArrayList<GameRankingItem> list;
	public String myOrder;
}
