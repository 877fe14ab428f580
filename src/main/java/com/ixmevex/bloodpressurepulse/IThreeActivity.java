/*
 * Shows the layout for the last screen in the chain opened from ITwoActivity. The ad setup and
 * pacing are the same as on the other screens and change the same MainVars counters. The screen
 * starts HC on resume and stops it on pause, only while MainVars.hc is non-empty.
 */
package com.ixmevex.bloodpressurepulse;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;

public class IThreeActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must run before setContentView; the action bar is requested and then
        // hidden.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_ithree);

        // av picks the ad network: 1 loads a Google Mobile Ads banner and may show an
        // interstitial, and 2 attaches a StartApp banner.
        if(MainVars.av==1) {
            MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");
            AdView mAdView = (AdView) findViewById(R.id.aAdView);
            mAdView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            try
            {

                // Each screen opened with a loaded ad either shows it (countdown 0), decrements
                // the countdown, or, right after a show, draws a new countdown in 0 to
                // amountAds-1. A set lastFramework skips this once and is then cleared.
                if(!MainVars.lastFramework&&MainVars.amountAds>0) {
                    if (InterstitialHandler.mInterstitialAd.isLoaded()) {
                        if(!MainVars.adshowedlasttime){
                            if(MainVars.adCountdown==0) {
                                InterstitialHandler.mInterstitialAd.show();
                                MainVars.adshowedlasttime = true;
                            }else{
                                MainVars.adCountdown--;
                            }
                        }else{
                            MainVars.adshowedlasttime = false;
                            MainVars.adCountdown = (int) (Math.random()*MainVars.amountAds);
                        }
                    } else {
                        InterstitialHandler.requestNewInterstitial();
                    }
                }
                MainVars.lastFramework = false;
            }catch (Exception e){
                try
                {
                    new InterstitialHandler(getApplicationContext());
                }catch (Exception e2){

                }

            }
        }else if(MainVars.av==2){
            RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.root);
            Banner startAppBanner = new Banner(this);
            RelativeLayout.LayoutParams bannerParameters =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
            bannerParameters.addRule(RelativeLayout.CENTER_HORIZONTAL);
            bannerParameters.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // The banner is centred and pinned to the bottom of the root RelativeLayout.
            relativeLayout.addView(startAppBanner,bannerParameters);
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        try
        {
            if(!MainVars.hc.equals(""))
            {
                // Starting only when stopped, and stopping only when running, keeps the pair
                // balanced across resume and pause.
                if(!HC.hcRunning)
                {
                    HC.startRunning();
                }

            }
        }catch (Exception e){

        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        try {
            if(!MainVars.hc.equals(""))
            {
                if(HC.hcRunning)
                {
                    HC.stopRunning();
                }

            }
        }catch (Exception e){

        }

    }

    @Override
    public void onBackPressed() {
        // With StartApp active, its handler sees the back press before the activity finishes.
        if(MainVars.av==2) {
            StartAppAd.onBackPressed(this);
        }
        super.onBackPressed();
    }

}
