package com.ixmevex.bloodpressurepulse;

/**
 * The app list that the stats server hands out in "ra": up to four package names and their count.
 */
public class Framework {
    public static String APP1_PKG;
    public static String APP2_PKG;
    public static String APP3_PKG;
    public static String APP4_PKG;
    public static int iconsAmount = 0;
}
