/*
 * Holds ad unit identifiers as non-final public static strings: a banner, three interstitial slots
 * (enter, mid, exit) and AdMob units.
 */
package com.ads;

public class adsIDs {

	public static String Banner = "";

	public static String InterstitialEnter = "YOUR_INTERSTITIAL_ENTER_ID";
	public static String InterstitialMid = "YOUR_INTERSTITIAL_MID_ID";
	public static String InterstitialExit = "YOUR_INTERSTITIAL_EXIT_ID";

	//google Ads     
	public static String admob_banner = "";
	public static String admob_mid = "";
	public static String admob_exit = "";
	public static String admob_inter = "";
}
