package com.midalia.szd.common.model;

/**
 * 确认面试的返回 {code, msg}
 */
public class JobInterviewConfirmResponse extends CommonResponse {
}
