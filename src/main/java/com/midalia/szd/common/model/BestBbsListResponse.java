/*
 * Response with a list of recommended posts, banner groups and an extra string.
 */
package com.midalia.szd.common.model;

import java.util.ArrayList;

/**
 * 最佳帖子列表返回 CLASS
 */

public class BestBbsListResponse extends CommonResponse {

    public ArrayList<BestBbs> list;
    public ArrayList<Banner> banner;
    public String extra;

}
