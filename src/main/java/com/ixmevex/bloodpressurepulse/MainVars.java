package com.ixmevex.bloodpressurepulse;

/**
 * Process-wide state shared by every screen. Values return to these defaults only when the process
 * starts again.
 */
public class MainVars {
    public static boolean handling = false;
    public static boolean tuneonoroff = false;
    public static int bfield1;
    public static int bfield2;
    public static int bfield;
    public static boolean notInitilized;
    public static int u = 0;
    public static boolean lastFramework = false;
    public static String hc = "";
    public static boolean adshowedlasttime = false;
    /**
     * Exclusive upper bound for the random countdown cAmount between interstitial shows.
     */
    public static int amountAds = 3;
    public static int cAmount = 0;
    public static int av;
    public static boolean backDis = false;
    public static int t = 2000;
    public static String warning = "";
    public static final String RATEIT = "RATE";
    public static final String OPENTIMES = "OPENTIMES";
}
