/*
 * Parcelable creator for ChanceListUserInfo: createFromParcel hands the Parcel to the
 * ChanceListUserInfo(Parcel) constructor, and newArray allocates a null-filled array of the
 * requested size.
 */
package com.midalia.szd.common.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ChanceListUserInfoCreator implements Parcelable.Creator<ChanceListUserInfo> {
	@Override
	public ChanceListUserInfo createFromParcel(Parcel in) {
		return new ChanceListUserInfo(in);
	}

	@Override
	public ChanceListUserInfo[] newArray(int size) {
		return new ChanceListUserInfo[size];
	}
}
