/*
 * One invitation entry: phone number, status and coins awarded.
 */
package com.midalia.szd.common.model;

public class InviteRecord {

    public String phoneNum;
    public int status;
    public int awardCoin;

}
