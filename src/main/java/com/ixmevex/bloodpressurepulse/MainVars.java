/*
 * Holds app-wide static state shared by the activities: the handling mode, the sound setting, the
 * last readings, the gender key for saved times, the ad network choice and the interstitial pacing
 * counters.
 */
package com.ixmevex.bloodpressurepulse;

public class MainVars {
    public static boolean handling = false;
    public static boolean soundOff = false;
    public static int diastolic;
    public static int systolic;
    public static int pulse;
    public static boolean notInitialized;
    public static int gender = 0;
    public static boolean lastFramework = false;
    public static String hc = "";
    public static boolean adshowedlasttime = false;
    /**
     * Exclusive upper bound for the random countdown adCountdown between interstitial shows.
     */
    public static int amountAds = 3;
    public static int adCountdown = 0;
    /**
     * Ad network selector read by every activity: 1 is Google Mobile Ads, 2 is StartApp, and other
     * values mean no ads.
     */
    public static int av;
    public static boolean backDis = false;
    public static int hcInterval = 2000;
    public static String warning = "";
    public static final String RATEIT = "RATE";
    public static final String OPENTIMES = "OPENTIMES";
}
