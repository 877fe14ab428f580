package com.ixmevex.bloodpressurepulse;

import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Heartbeat to the address in MainVars.hc while a screen of the app is in front. Every
 * MainVars.hcInterval ms it looks whether MainVars.hcInterval ms have passed since lastTime, and
 * then requests the address off the main thread; a lastTime of 0 makes the next look request at
 * once.
 */
public class HC {
    public static boolean hcRunning = false;
    public static long lastTime = 0;
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private static final Runnable beat = new Runnable() {
        @Override
        public void run() {
            long now = System.currentTimeMillis();
            if (now - lastTime >= MainVars.hcInterval) {
                lastTime = now;
                final String address = MainVars.hc;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
                            InputStream in = conn.getInputStream();
                            while (in.read() != -1) {
                                //The answer is dropped
                            }
                            in.close();
                            conn.disconnect();
                        } catch (Exception e) {
                            //Nothing to process
                        }
                    }
                }).start();
            }
            handler.postDelayed(this, MainVars.hcInterval);
        }
    };

    public static void startRunning() {
        hcRunning = true;
        handler.removeCallbacks(beat);
        handler.post(beat);
    }

    public static void stopRunning() {
        handler.removeCallbacks(beat);
        hcRunning = false;
    }
}
