/*
 * A Parcelable holder for a job publisher's nickname, so the value can travel inside Intents and
 * Bundles.
 */
package com.midalia.szd.common.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 职位列表里发布者的简要信息
 */
public class ChanceListUserInfo implements Parcelable {
	private String nickname;

	public ChanceListUserInfo() {
	}

	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written.
		return 0;
	}

	/**
	 * The Parcel constructor reads the fields in this order.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(nickname);
	}

	/**
	 * Reads the single nickname string back in the order that writeToParcel wrote it.
	 */
	ChanceListUserInfo(Parcel in) {
		nickname = in.readString();
	}

	/**
	 * Required by Parcelable: Android reads this static CREATOR field to rebuild objects from a
	 * Parcel.
	 */
	public static final Parcelable.Creator<ChanceListUserInfo> CREATOR = new ChanceListUserInfoCreator();

	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
}
