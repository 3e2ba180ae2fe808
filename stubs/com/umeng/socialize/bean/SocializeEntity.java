// Stand-in (not rebuilt) for the Umeng social SDK class of the same name, written from the app's callers: shares are recorded in memory and reported done; sign-in answers cancelled.
package com.umeng.socialize.bean;

/**
 * The service a share went through.
 */
public class SocializeEntity {
}
