package com.midalia.szd.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/** 点评对象
 *
 */
public class Note implements Parcelable {
	/**
	 * type:ye 0 点评 1 草 2 动态
	 * anonymity:ye 是否匿名： 1是 0否
	 * user : {
	 * uid : 11ye用户uid
	 * headerIcon : ye用户头像
	 * nickname : 22 | | 昵称
	 * },
	 * bbsType:ye 草 类型
	 * content: ye 内容
	 * bbs : 2 表示是 哪个版
	 * date : 系统时间
	 * praiseStatus : 表判断是 否有权限点赞 （点评评论） 点评自己不能点 赞、自己的动 态不能点赞，草的评论 自己不能点赞。 1可以点赞0 不可以
	 * praise : 点赞数
	 * comment : 评论数
	 * images: [] 图片数组，此属性 存在只有一张图片
	 */
	public String bbsType;
	public String content;
	public String date;
	public int bbs;
	public int type;
	public int anonymity;
	public int praiseStatus;
	public int praise;
	public int comment;
	public User user;
	public ArrayList<String> images;
	public String title;

	public Note() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The Parcel constructor reads the fields in this order.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(bbsType);
		dest.writeString(content);
		dest.writeString(date);
		dest.writeInt(bbs);
		dest.writeInt(type);
		dest.writeInt(anonymity);
		dest.writeInt(praiseStatus);
		dest.writeInt(praise);
		dest.writeInt(comment);
		dest.writeParcelable(user, flags);
		dest.writeStringList(images);
		dest.writeString(title);
	}

	Note(Parcel in) {
		bbsType = in.readString();
		content = in.readString();
		date = in.readString();
		bbs = in.readInt();
		type = in.readInt();
		anonymity = in.readInt();
		praiseStatus = in.readInt();
		praise = in.readInt();
		comment = in.readInt();
		user = in.readParcelable(User.class.getClassLoader());
		images = in.createStringArrayList();
		title = in.readString();
	}

	public static final Parcelable.Creator<Note> CREATOR = new NoteCreator();

	public static class User implements Parcelable, Cloneable {
		public int uid;
		public String headerIcon;
		public String nickname;
		public String jobName;
		public String companyName;
		public int level;

		public User() {
		}

		@Override
		public int describeContents() {
			return 0;
		}

		/**
		 * The Parcel constructor reads the fields in this order.
		 */
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(uid);
			dest.writeString(headerIcon);
			dest.writeString(nickname);
			dest.writeString(jobName);
			dest.writeString(companyName);
			dest.writeInt(level);
		}

		User(Parcel in) {
			uid = in.readInt();
			headerIcon = in.readString();
			nickname = in.readString();
			jobName = in.readString();
			companyName = in.readString();
			level = in.readInt();
		}

		public static final Parcelable.Creator<User> CREATOR = new NoteUserCreator();

		@Override
		public User clone() {
			try {
				return (User) super.clone();
			} catch (CloneNotSupportedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
