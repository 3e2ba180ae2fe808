/*
 * Holds a job entry with an integer id, a parent pid, a name and a selection flag, and is
 * Parcelable through a CREATOR built from JobCreator.
 */
package com.midalia.szd.common.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 职位（选择职位时的一项），pid 是所属职能的ID
 */
public class Job implements Parcelable {
	private int id;
	private int pid;
	private String name;
	private boolean isSel;

	public Job() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * JobCreator reads id, name and pid in this order.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Only id, name and pid go into the parcel; the isSel flag is not written and stays with
		// this instance.
		dest.writeInt(id);
		dest.writeString(name);
		dest.writeInt(pid);
	}

	public static final Parcelable.Creator<Job> CREATOR = new JobCreator();

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getPid() {
		return pid;
	}
	public void setPid(int pid) {
		this.pid = pid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public boolean isSel() {
		return isSel;
	}
	public void setIsSel(boolean isSel) {
		this.isSel = isSel;
	}
}
