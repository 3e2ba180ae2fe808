/*
 * Talent search reply: a Talent list plus an extra string over the common fields.
 */
package com.midalia.szd.common.model;

import java.util.ArrayList;

public class TalentListResponse extends CommonResponse {

	public ArrayList<Talent> list;
	public String extra;
}
