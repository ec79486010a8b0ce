/*
 * Builds the login, team-info and confirm endpoints from one root URL, which the
 * ganzicoupon.rooturl system property can override.
 */
package com.dravevel.android.ganzicoupon.common;

public class Constant {
	public static final String ROOTURL = System.getProperty("ganzicoupon.rooturl", "http://203.0.113.10/gyfavor/h_scenic/");
	public static final String LOGINURL = ROOTURL + "login.do";
	public static final String GETTEAMINFO = ROOTURL + "getInfo.do";
	public static final String CONFIRMURL = ROOTURL + "confirm.do";
}
