/*
 * Response with a list of notes, an extra string and a newCount.
 */
package com.midalia.szd.common.model;

import java.util.ArrayList;

public class JoinTopicResponse extends CommonResponse {

    public String extra;
    public ArrayList<Note> list;
    public int newCount;

}
