/*
 * Runs the main screen in two modes chosen by MainVars.handling. With it set, holding a finger on
 * the print image moves a scan line down one pixel every 20 ms. When the line reaches the bottom,
 * new random pulse, diastolic and systolic values go into MainVars, and the activity restarts to
 * show them. Without it, the screen shows the time last saved by btn_save_c, stored per
 * MainVars.gender in SharedPreferences. Sound and vibration follow MainVars.soundOff, and the
 * rating buttons check a stored count before opening a dialog or the store.
 */
package com.ixmevex.bloodpressurepulse;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MainActivity extends AppCompatActivity {
    /**
     * A single static handler drives the scan loop; the touch listener cancels its posts by
     * runnable identity.
     */
    private static final Handler mainhandler = new Handler();
    private Vibrator vibrator;
    private ImageView fingerImage;
    private ImageView scanLine;
    /**
     * These are static but are measured per instance: onCreate clears measured so the first
     * touch records them again.
     */
    private static int startY, currentY;
    private static boolean measured;
    private static int maxY, beforeY;
    private Context ctx;
    private Typeface typeface;
    /**
     * Returning true consumes the whole gesture, so the UP or CANCEL event that stops the scan
     * reaches this listener.
     */
    private View.OnTouchListener printListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The event is forwarded so the view keeps its normal touch handling.
            v.onTouchEvent(event);
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                // Lifting the finger, or a cancelled touch, cancels the pending scan step and
                // returns the line to its start.
                mainhandler.removeCallbacks(runnableLight);
                fingerImage.setImageResource(R.drawable.fprint);
                scanLine.setVisibility(View.INVISIBLE);
                scanLine.setY(startY);
                try {
                    if (Tunes.tune == null) {
                        Tunes.tune = new Tune(R.raw.tune, ctx);
                    }
                    if (!MainVars.soundOff) {
                        Tunes.tune.stopPlaying();
                    }
                } catch (Exception e) {
                }
            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                fingerImage.setImageResource(R.drawable.fprintcc);
                scanLine.setVisibility(View.VISIBLE);
                // The line starts at its layout top and stops where its bottom meets the finger
                // image's bottom edge.
                currentY = scanLine.getTop();
                beforeY = fingerImage.getBottom() - scanLine.getHeight();
                // Only the first press after onCreate fixes startY and maxY. Later presses in the
                // same instance reuse them, so an UP always returns the line to that first
                // position.
                if (!measured) {
                    maxY = beforeY;
                    measured = true;
                    startY = currentY;
                }
                // The loop starts almost at once and then reposts itself every 20 ms.
                mainhandler.postDelayed(runnableLight, 1);
                try {
                    if (Tunes.tune == null) {
                        Tunes.tune = new Tune(R.raw.tune, ctx);
                    }
                    if (!MainVars.soundOff) {
                        Tunes.tune.playNote();
                    }
                } catch (Exception e) {
                }
                // Sound and vibration both happen only while soundOff is false.
                if (!MainVars.soundOff)
                    vibrator.vibrate(100);
            }
            return true;
        }
    };

    // Moves the scan line down step by step; at the bottom it sets new values and restarts the activity
    private final Runnable runnableLight = new Runnable() {

        @Override
        public void run() {
            // One pixel per tick. Example: with startY 200 and maxY 500, the line reaches the
            // bottom after about 300 ticks, roughly six seconds of holding.
            currentY++;
            // Reaching maxY ends the loop without a repost, so no further step runs.
            if (currentY >= maxY) {
                if (!MainVars.soundOff)
                    vibrator.vibrate(100);
                try {
                    if (Tunes.tune == null) {
                        Tunes.tune = new Tune(R.raw.tune, ctx);
                    }
                    if (!MainVars.soundOff) {
                        Tunes.tune.stopPlaying();
                    }
                } catch (Exception e) {
                }
                if (MainVars.handling) {

                    // Math.random()*1000 rounds to 0..1000, and integer division by 100 gives
                    // 0..10, with 10 only for a roll of 999.5 or more. Pulse thus falls in 69..79,
                    // diastolic in 71..81 and systolic in 124..134.
                    MainVars.pulse = 69 + (int) (Math.round(Math.random() * 1000) / 100);
                    MainVars.diastolic = 71 + (int) (Math.round(Math.random() * 1000) / 100);
                    MainVars.systolic = 124 + (int) (Math.round(Math.random() * 1000) / 100);

                }
                // Finishing and restarting with the same intent reruns onCreate, which prints the
                // new MainVars values and resets measured.
                Intent intent = getIntent();
                finish();
                startActivity(intent);
            } else {
                scanLine.setY(currentY);
                mainhandler.postDelayed(this, 20);
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_main);
        ctx = this;

        if(MainVars.av==1) {
            MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");
            AdView mAdView = (AdView) findViewById(R.id.aAdView);
            mAdView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            try
            {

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
            relativeLayout.addView(startAppBanner,bannerParameters);
        }

        // Cleared so the first touch in this instance records the start and end positions again.
        measured = false;
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        fingerImage = (ImageView) this.findViewById(R.id.imageView);
        scanLine = (ImageView) this.findViewById(R.id.imageView12);
        ImageView sound = (ImageView) this.findViewById(R.id.soundOn);
        // The icon shows the current sound state; playSoundOnOff flips it and restarts the
        // activity.
        if (MainVars.soundOff) {
            sound.setImageResource(R.drawable.tonestop);
        } else {
            sound.setImageResource(R.drawable.toneplay);
        }
        TextView sys = (TextView) this.findViewById(R.id.sys);
        TextView dia = (TextView) this.findViewById(R.id.dia);
        TextView pul = (TextView) this.findViewById(R.id.pul);

        // The stored time is keyed by gender: 0 reads time_male, any other value time_female.
        // btn_save_c writes the same keys.
        SharedPreferences sp = getSharedPreferences("TIME_STRING", 0);
        String parsedTime = "";
        if(MainVars.gender==0){
            parsedTime = sp.getString("time_male",getResources().getString(R.string.app_no_last_time));
        }else{
            parsedTime = sp.getString("time_female",getResources().getString(R.string.app_no_last_time));
        }

        TextView istext = (TextView) this.findViewById(R.id.textView4);
        TextView istext2 = (TextView) this.findViewById(R.id.textView5);

        // In this mode, the saved-time texts and the save button are hidden, the finger image
        // takes touches, and the three readings are shown in the digital font.
        if (MainVars.handling) {
            fingerImage.setOnTouchListener(printListener);
            Button saveBtn = (Button) this.findViewById(R.id.btn_save);
            TextView act = (TextView) this.findViewById(R.id.textView3);
            ImageView pic = (ImageView) this.findViewById(R.id.imageView1);
            RelativeLayout rl = (RelativeLayout) this.findViewById(R.id.rlbp);

            istext.setVisibility(View.GONE);
            istext2.setVisibility(View.GONE);
            saveBtn.setVisibility(View.GONE);
            fingerImage.setVisibility(View.VISIBLE);
            scanLine.setVisibility(View.INVISIBLE);
            act.setVisibility(View.VISIBLE);
            pic.setVisibility(View.INVISIBLE);
            rl.setVisibility(View.VISIBLE);

            // A missing font asset leaves typeface null; each setTypeface call is guarded on its
            // own.
            try {
                typeface = Typeface.createFromAsset(getAssets(), "fonts/digital.otf");
            } catch (Exception e) {
            }
            try {
                sys.setTypeface(typeface);
            } catch (Exception e) {
            }
            try {
                dia.setTypeface(typeface);
            } catch (Exception e) {
            }
            try {
                pul.setTypeface(typeface);
            } catch (Exception e) {
            }
            sys.setText(MainVars.systolic + " ");
            dia.setText(MainVars.diastolic + " ");
            pul.setText(MainVars.pulse + " ");

        } else {
            try {
                // The placeholder string means nothing was saved and is shown as is. A saved value
                // in btn_save_c's format splits on spaces into date, clock time and AM/PM marker,
                // and the date goes on its own line.
                if (parsedTime.equals(getResources().getString(R.string.app_no_last_time))) {
                    istext.setText(parsedTime);
                } else {
                    String date = "";
                    String[] split = parsedTime.split(" ");
                    date += split[0];
                    date += "\n";
                    date += split[1];
                    date += " ";
                    date += split[2];
                    istext.setText(date);
                }
            } catch (Exception e) {
                try {
                    istext.setText(parsedTime);
                } catch (Exception e2) {
                }
            }
        }
    }

    public void btn_save_c(View v) {

        Date currentTime = new Date();
        // The pattern yields three space-separated fields, which the time display in onCreate
        // depends on.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyy hh:mm:ss aa");
        String currentDateandTime = sdf.format(currentTime);

        SharedPreferences sp = getSharedPreferences("TIME_STRING", 0);
        SharedPreferences.Editor editor;
        // Gender 0 writes time_male and any other value writes time_female, matching the keys read
        // in onCreate.
        if(MainVars.gender==0){
            editor = sp.edit();
            editor.putString("time_male", currentDateandTime).apply();
        }else{
            editor = sp.edit();
            editor.putString("time_female", currentDateandTime).apply();
        }

        // The restart makes onCreate read and show the time just stored.
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }

    /**
     * The OK button's listener is empty; pressing it only closes the dialog.
     */
    public void showInfo() {
        AlertDialog.Builder prompt = new AlertDialog.Builder(this);
        prompt.setTitle(getString(R.string.app_info1title));
        prompt.setMessage(getString(R.string.app_info3msg));
        prompt.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        }).show();
    }

    public void playSoundOnOff(View v) {
        // The restart redraws the sound icon from the new value.
        MainVars.soundOff = !MainVars.soundOff;
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }

    public void make_star2(View v) {
        try {
            SharedPreferences sp = ctx.getSharedPreferences(MainVars.RATEIT, 0);
            SharedPreferences.Editor editor = sp.edit();
            int currentTimes = sp.getInt(MainVars.OPENTIMES, 0);
            // Any stored count other than 1 shows the DFrame dialog once and writes 1, so later
            // presses show the info dialog. commit writes synchronously before the dialog opens.
            if (currentTimes != 1) {
                editor.putInt(MainVars.OPENTIMES, 1).commit();
                DFrame dd = new DFrame(MainActivity.this, ctx);
                // The transparent window background lets the dialog's own layout define its shape,
                // and outside touches do not close it.
                dd.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dd.setCanceledOnTouchOutside(false);
                dd.show();
            } else {
                showInfo();
            }

        } catch (Exception e) {
        }

    }

    public void make_star(View v) {

        try {
            SharedPreferences sp = ctx.getSharedPreferences(MainVars.RATEIT, 0);

            int currentTimes = sp.getInt(MainVars.OPENTIMES, 0);

            // Unlike make_star2, this path never writes OPENTIMES. It opens the store page only if
            // some installed app can handle the market URI, and otherwise does nothing.
            if (currentTimes != 1) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + this.getPackageName()));
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
            } else {
                showInfo();
            }


        } catch (Exception e) {

        }

    }



    @Override
    public void onResume() {
        super.onResume();
        // The transition is replaced with R.anim.nothing, so the finish-and-restart cycles used
        // here do not animate.
        overridePendingTransition(R.anim.nothing, R.anim.nothing);
        try
        {
            // Errors, including a null hc, are ignored so resuming cannot fail here.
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
        // For av 2 the StartApp SDK sees the back press before the default behaviour finishes the
        // activity.
        if(MainVars.av==2) {
            StartAppAd.onBackPressed(this);
        }
        super.onBackPressed();
    }

}
