package com.midalia.szd.common.model;

import java.util.ArrayList;

/**
 * One page of notes together with the banner groups shown with them.
 */
public class BBSListResponse extends CommonResponse {

    public String extra;
    public ArrayList<Note> list;
    public ArrayList<Banner> banner;
    public String errorInfo;
    public Data data;

    public boolean isSuccess() {
        return "0000".equals(code);
    }

    /**
     * One page of search results: canLoadMore is "true" while more pages follow.
     */
    public static class Data {
        public String canLoadMore;
        public String extra;
        public ArrayList<Note> data;
    }
}
