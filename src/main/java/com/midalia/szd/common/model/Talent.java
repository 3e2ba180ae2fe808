/*
 * Person row from a talent search whose equality rests on uid alone.
 */
package com.midalia.szd.common.model;

/**
 * 搜索人才列表封装类
 *
 */

public class Talent {
	public int uid;
	public String nickname;
	public String jobName;
	public String companyName;
	public String cityName;
	public int sex;
	public String provinceName;
	public String headerIcon;

	@Override
	public boolean equals(Object obj) {
		if(this == obj){
			return true;
		}
		if(obj == null){
			return false;
		}
		// Uses getClass rather than instanceof, so a subclass instance never equals a plain
		// Talent.
		if(getClass() != obj.getClass()){
			return false;
		}
		Talent other = (Talent) obj;
		// Only uid decides the result; name, city, sex and icon are ignored.
		if(other.uid != uid){
			return false;
		}
		return true;
	}

}
