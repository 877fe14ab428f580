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

public class UAgentActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_uagent);

        if (MainVars.av == 1) {
            MobileAds.initialize(this.getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");
            AdView mAdView = (AdView) findViewById(R.id.aAdView);
            mAdView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);

            try {
                if (!MainVars.lastFramework && MainVars.amountAds > 0) {
                    if (InterstitialHandler.mInterstitialAd.isLoaded()) {
                        if (!MainVars.adshowedlasttime) {
                            if (MainVars.adCountdown == 0) {
                                InterstitialHandler.mInterstitialAd.show();
                                MainVars.adshowedlasttime = true;
                            } else
                                MainVars.adCountdown--;
                        } else {
                            MainVars.adshowedlasttime = false;
                            MainVars.adCountdown = (int) (Math.random() * MainVars.amountAds);
                        }
                    } else
                        InterstitialHandler.requestNewInterstitial();
                }
                MainVars.lastFramework = false;
            } catch (Exception e1) {
                try {
                    new InterstitialHandler(getApplicationContext());
                } catch (Exception e2) {
                    //Nothing to process
                }
            }
        }
        else if(MainVars.av == 2){
            RelativeLayout layout = (RelativeLayout)findViewById(R.id.root);
            Banner startAppBanner = new Banner(this);
            RelativeLayout.LayoutParams bannerParameters = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            bannerParameters.addRule(RelativeLayout.CENTER_HORIZONTAL);
            bannerParameters.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            layout.addView(startAppBanner, bannerParameters);
        }
    }

    public void nextpageM(View view)
    {
        MainVars.gender = 0;
        startActivity(new Intent(UAgentActivity.this, MainActivity.class));
    }

    public void nextpageF(View view)
    {
        MainVars.gender = 1;
        startActivity(new Intent(UAgentActivity.this, MainActivity.class));
    }

    @Override
    public void onResume()
    {
        super.onResume();

        try {
            if(!MainVars.hc.equals("") && !HC.hcRunning)
                HC.startRunning();
        } catch (Exception e)
        {
            //Nothing to process
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();

        try {
            if(!MainVars.hc.equals("") && HC.hcRunning)
                HC.stopRunning();
        } catch (Exception e)
        {
            //Nothing to process
        }
    }

    @Override
    public void onBackPressed() {
        if(MainVars.av == 2){
            StartAppAd.onBackPressed(this);
        }

        super.onBackPressed();
    }
}
