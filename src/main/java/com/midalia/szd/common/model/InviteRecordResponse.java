/*
 * Response with invitation records plus user and coin totals and an extra string.
 */
package com.midalia.szd.common.model;

import java.util.ArrayList;

public class InviteRecordResponse extends CommonResponse {

    public ArrayList<InviteRecord> invitatRecord;
    public int userCount;
    public int awardCoin;
    public String extra;
    public int totalUserCount;
    public int coinCount;

}
