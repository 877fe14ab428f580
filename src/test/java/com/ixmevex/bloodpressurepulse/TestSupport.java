package com.ixmevex.bloodpressurepulse;

import com.startapp.android.publish.adsCommon.StartAppAd;

import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.util.concurrent.Executor;

import stats.StatsServer;

/** Puts the app's process-wide state back to a new process's. */
class TestSupport {
    static void reset() throws Exception {
        MainVars.handling = false;
        MainVars.soundOff = false;
        MainVars.gender = 0;
        MainVars.lastFramework = false;
        MainVars.hc = "";
        MainVars.adshowedlasttime = false;
        MainVars.amountAds = 3;
        MainVars.adCountdown = 0;
        MainVars.av = 0;
        MainVars.backDis = false;
        MainVars.warning = "";
        Field statistic = Stats.class.getDeclaredField("statistic");
        statistic.setAccessible(true);
        statistic.set(null, null);
        Stats.CURRENT_ROUTE = "0.0.0.0";
        Stats.routeCheckCompleted = false;
        HC.stopRunning();
        HC.lastTime = 0;
        Framework.iconsAmount = 0;
        InterstitialHandler.mInterstitialAd = null;
        Tunes.tune = null;
        StartAppAd.autoInterstitial = false;
        StatsServer.requests.clear();
        // The stats report runs at once, so that no answer lands in a later step or test.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        });
    }

    /** How many requests the stats server stand-in got that start so. */
    static int count(String request) {
        int n = 0;
        for (String r : StatsServer.requests)
            if (r.startsWith(request))
                n++;
        return n;
    }
}
