/*
 * Plain per-tab counters plus an all total; unlike its sibling responses, it does not extend
 * CommonResponse.
 */
package com.midalia.szd.common.model;

public class TabStatusResponse {
    public int pending;
    public int improper;
    public int rejected;
    public int successed;
    public int interview;
    public int viewed;
    public int processed;
    public int all;
}
