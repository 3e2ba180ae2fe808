/*
 * Adds an extra text field and an ApplyJob list to CommonResponse.
 */
package com.midalia.szd.common.model;

import java.util.ArrayList;

public class ApplyJobResponse extends CommonResponse {
	public String extra;
	public ArrayList<ApplyJob> list;
}
