/*
 * One game entry made only of strings; being Serializable, a whole instance can be put in an
 * Intent extra.
 */
package com.midalia.szd.common.model;

import java.io.Serializable;

public class GameItem implements Serializable{
	public String id;
	public String icon ;
	public String name;
	public String summary;
	public String share;
	public String mapping ;
	public String url;
}
