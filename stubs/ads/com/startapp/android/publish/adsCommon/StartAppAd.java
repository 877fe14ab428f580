// Stand-in for the StartApp SDK's ad calls: it shows no ads; it keeps only whether auto interstitials
// were turned on.
package com.startapp.android.publish.adsCommon;

import android.app.Activity;

public class StartAppAd {
    public static boolean autoInterstitial = false;

    public static void enableAutoInterstitial() {
        autoInterstitial = true;
    }

    public static void onBackPressed(Activity activity) {
    }
}
