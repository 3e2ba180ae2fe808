/*
 * Response with a topic's notes, its Topic info and an extra string.
 */
package com.midalia.szd.common.model;

import java.util.ArrayList;

public class TopicDetailResponse extends CommonResponse {

    public String extra;
    public ArrayList<Note> bbsList;
    public Topic topicInfo;

}
