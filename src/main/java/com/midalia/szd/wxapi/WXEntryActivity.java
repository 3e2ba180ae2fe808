package com.midalia.szd.wxapi;

import com.umeng.socialize.weixin.c.a_2;

/**
 * Declares no members of its own beyond those it inherits.
 */
public class WXEntryActivity extends a_2 {
}
