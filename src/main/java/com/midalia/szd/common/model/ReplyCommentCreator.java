/*
 * Rebuilds ReplyComment objects from a Parcel through ReplyComment's Parcel constructor and
 * allocates ReplyComment arrays of the requested size.
 */
package com.midalia.szd.common.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ReplyCommentCreator implements Parcelable.Creator<ReplyComment> {
    @Override
    public ReplyComment createFromParcel(Parcel in) {
        return new ReplyComment(in);
    }

    @Override
    public ReplyComment[] newArray(int size) {
        return new ReplyComment[size];
    }
}
