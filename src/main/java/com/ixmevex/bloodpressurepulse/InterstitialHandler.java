/*
 * Keeps one interstitial in a static field that the activities show when their pacing allows. The
 * constructor replaces it, and each close loads a new ad so one can be ready later.
 */
package com.ixmevex.bloodpressurepulse;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class InterstitialHandler {
    public static InterstitialAd mInterstitialAd;

    public InterstitialHandler(Context c){
        mInterstitialAd = new InterstitialAd(c);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();
    }

    /**
     * Needs the constructor to have run first; otherwise the field is null and the call throws.
     */
    public static void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }
}
