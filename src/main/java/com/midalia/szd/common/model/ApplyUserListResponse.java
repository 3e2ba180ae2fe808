/*
 * Response carrying a page of ApplyUser entries, an extra string and a rejectDesc.
 */
package com.midalia.szd.common.model;

import java.util.ArrayList;

public class ApplyUserListResponse extends CommonResponse {

    public String extra;
    public ArrayList<ApplyUser> list;

    public String rejectDesc;

}
