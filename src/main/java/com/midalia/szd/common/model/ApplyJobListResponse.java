/*
 * Response carrying a page of ApplyJob entries, an extra string and a rejectDesc.
 */
package com.midalia.szd.common.model;

import java.util.ArrayList;

public class ApplyJobListResponse extends CommonResponse {

    public String extra;
    public ArrayList<ApplyJob> list;

    public String rejectDesc;

}
