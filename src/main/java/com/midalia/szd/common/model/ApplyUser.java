/*
 * One applicant record: the date, reference id, status, isNew flag and the applying user.
 */
package com.midalia.szd.common.model;

public class ApplyUser {
    public String date;
    public int refId;
    public int status;
    public int isNew;

    public UserInfo user;
}
