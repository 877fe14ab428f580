/*
 * Sets up the start screen: it hides the action bar, shows a banner from the ad network chosen by
 * MainVars.av, and paces interstitial ads with counters shared in MainVars. When MainVars.handling
 * is set, the main button gets the app_sim label, and btn_hl opens UAgentActivity instead of
 * ITwoActivity. onResume and onPause start and stop HC only while MainVars.hc is non-empty.
 */
package com.ixmevex.bloodpressurepulse;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;

public class IOneActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The feature request must come before setContentView, or the framework throws; the bar is
        // then hidden at once.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_ione);
        Stats.ex(this, "bloodpressurepulse", "android", "1.0", "1", "stats");

        // An av of 1 uses the Google Mobile Ads banner and interstitial, 2 adds a StartApp banner
        // in code, and any other value shows no ads.
        if(MainVars.av==1) {
            MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");
            AdView mAdView = (AdView) findViewById(R.id.aAdView);
            mAdView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            try
            {

                // When lastFramework is set, this screen skips the pacing once. Otherwise, with a
                // loaded ad, a countdown of 0 shows it and a positive one is decremented. The
                // screen after a show only draws a new countdown. Example with amountAds 3: the
                // draw gives 0, 1 or 2; with 2, the next two screens count down and the third
                // shows the ad.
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
                        // An unloaded ad is reloaded here, so a later screen can show it.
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
            relativeLayout.addView(startAppBanner,bannerParameters);
        }
        if(MainVars.handling)
        {
            Button btnsw = (Button) findViewById(R.id.btn_high_low);
            btnsw.setText(getResources().getString(R.string.app_sim));
        }
    }

    /**
     * Wired from the layout; it reads the same flag that chose the button label in onCreate.
     */
    public void btn_hl(View v){
        if(MainVars.handling)
        {
            Intent intent = new Intent(IOneActivity.this, UAgentActivity.class);
            startActivity(intent);
        }else {
            Intent intent = new Intent(IOneActivity.this, ITwoActivity.class);
            startActivity(intent);
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        try
        {
            // The hcRunning checks keep start and stop calls paired as the screen gains and loses
            // focus; errors are ignored.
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
        // StartApp sees the back press first, and the normal back handling still runs afterwards.
        if(MainVars.av==2) {
            StartAppAd.onBackPressed(this);
        }
        super.onBackPressed();
    }

}
