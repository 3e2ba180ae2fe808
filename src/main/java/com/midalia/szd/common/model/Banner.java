/*
 * One group of banner Items at a given index; each Item holds an id, type, image, refValue, share
 * text and size.
 */
package com.midalia.szd.common.model;

import java.util.ArrayList;

public class Banner {

    public ArrayList<Item> item; // 一组banner
    public int index;

    public class Item {
        public int id;
        public int type;
        public String image;
        public String refValue;
        public String shareTitle;
        public String shareMsg;
        public int width;
        public int height;
    }

}
