/*
 * Parcelable model of a reply that is being answered, carrying ids, author, anonymity, nickname,
 * content and ownComment.
 */
package com.midalia.szd.common.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 被回复的那条回复
 */
public class ReplyComment implements Parcelable {
    public int replyComment;
    public int comment;
    public Note.User user;
    public int anonymity;
    public String replyNickname;
    public String content;
    public int ownComment;

    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in a fixed order that the Parcel constructor reads back in the same
        // order, so adding a field means changing both places.
        dest.writeInt(this.replyComment);
        dest.writeInt(this.comment);
        dest.writeParcelable(this.user, flags);
        dest.writeInt(this.anonymity);
        dest.writeString(this.replyNickname);
        dest.writeString(this.content);
        dest.writeInt(this.ownComment);
    }

    public ReplyComment() {
    }

    protected ReplyComment(Parcel in) {
        this.replyComment = in.readInt();
        this.comment = in.readInt();
        // Note.User's class loader is passed so that the nested Parcelable can be rebuilt.
        this.user = in.readParcelable(Note.User.class.getClassLoader());
        this.anonymity = in.readInt();
        this.replyNickname = in.readString();
        this.content = in.readString();
        this.ownComment = in.readInt();
    }

    /**
     * Android looks up this static CREATOR field when it unparcels a ReplyComment.
     */
    public static final Parcelable.Creator<ReplyComment> CREATOR = new ReplyCommentCreator();
}
