/*
 * Middle screen of the chain: it shows its layout, loads the banner for the network chosen by
 * MainVars.av, and applies the shared interstitial pacing. btn_optimal moves on to IThreeActivity.
 * HC is started on resume and stopped on pause whenever MainVars.hc is non-empty.
 */
package com.ixmevex.bloodpressurepulse;

import android.content.Intent;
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

public class ITwoActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action bar feature is requested before setContentView, which requires this order,
        // and is then hidden.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_itwo);

        // Only av 1 touches the interstitial counters; av 2 just adds a StartApp banner, and other
        // values add nothing.
        if(MainVars.av==1) {
            MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");
            AdView mAdView = (AdView) findViewById(R.id.aAdView);
            mAdView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            try
            {

                // Worked case with amountAds 3: after a show, the next screen with a loaded ad
                // sets the countdown to 0, 1 or 2. With 1, the following screen decrements it to 0
                // and the one after shows the ad. An unloaded ad triggers a reload instead.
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
                // Cleared after each pass, so a set lastFramework suppresses pacing for one screen
                // only.
                MainVars.lastFramework = false;
            }catch (Exception e){
                // Reached when the static interstitial is missing or a call fails; a fresh handler
                // is built and its own errors are ignored.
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
            relativeLayout.addView(startAppBanner,bannerParameters);
        }

    }

    /**
     * Wired from the layout's button; it starts IThreeActivity on top of this screen.
     */
    public void btn_optimal(View v){
        Intent intent = new Intent(this,IThreeActivity.class);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();

        try
        {
            // HC runs only while this screen is in the foreground, and only if hc is non-empty.
            if(!MainVars.hc.equals(""))
            {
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
        // StartAppAd.onBackPressed is called only for av 2, before the default back handling.
        if(MainVars.av==2) {
            StartAppAd.onBackPressed(this);
        }
        super.onBackPressed();
    }

}
