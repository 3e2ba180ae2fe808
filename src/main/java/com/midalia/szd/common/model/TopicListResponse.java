/*
 * Response with a list of topics, banner groups and an extra string.
 */
package com.midalia.szd.common.model;

import java.util.ArrayList;

public class TopicListResponse extends CommonResponse {

    public String extra;
    public ArrayList<Topic> list;
    public ArrayList<Banner> banner;

}
