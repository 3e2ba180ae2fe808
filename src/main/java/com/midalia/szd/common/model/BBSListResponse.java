package com.midalia.szd.common.model;

import java.util.ArrayList;

/**
 * One page of notes together with the banner groups shown with them.
 */
public class BBSListResponse extends CommonResponse {

    public String extra;
    public ArrayList<Note> list;
    public ArrayList<Banner> banner;

}
