/*
 * Rebuilds Note.User objects from a Parcel through the nested class's Parcel constructor and
 * allocates Note.User arrays of a given size.
 */
package com.midalia.szd.common.model;

import android.os.Parcel;
import android.os.Parcelable;

final class NoteUserCreator implements Parcelable.Creator<Note.User> {
    @Override
    public Note.User createFromParcel(Parcel in) {
        return new Note.User(in);
    }

    @Override
    public Note.User[] newArray(int size) {
        return new Note.User[size];
    }
}
