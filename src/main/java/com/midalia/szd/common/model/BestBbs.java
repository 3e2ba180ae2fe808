/*
 * Recommended post model: id, title, content, image, date, hotness, comment count, status, source
 * and favourite flag.
 */
package com.midalia.szd.common.model;

/**
 * 推荐的最佳帖子 CLASS
 */

public class BestBbs {

    public int bbs;
    public String title;
    public String content;
    public String imageUrl;
    public String date; // 时间字符串
    public int hotType;
    public int comment;
    public int status;
    public String source;
    public int hotValue; // 热度值
    public int favoriteStatus;
}
