/*
 * Holds a thumbnail and an original picture address. The accessors add a Pic suffix, so getter and
 * setter names differ from the field names.
 */
package com.midalia.szd.common.model;

public class Image {

	private String thumbnail;
	private String original;

	public String getThumbnailPic() {
		return thumbnail;
	}

	public void setThumbnailPic(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public String getOriginalPic() {
		return original;
	}

	public void setOriginalPic(String original) {
		this.original = original;
	}
}
