/*
 * One leaderboard row: score is kept as a string, while order and uid are ints.
 */
package com.midalia.szd.common.model;

public class GameRankingItem {
	public String nickname;
	public String score;
	public String headerIcon;
	public int order;
	public int uid;
}
