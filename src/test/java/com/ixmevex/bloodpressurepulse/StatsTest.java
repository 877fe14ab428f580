/*
 * Calls Stats.reEx directly against StatsServer, with routes and settings files in a temporary
 * folder, then checks the routes kept in shared preferences, the requests the server got, and the
 * MainVars, Framework and StartAppAd fields set from the answer. TestSupport.reset runs the report
 * at once, so asserts can follow each start. The last test checks that HC runs while ITwo is in
 * front and stops on pause.
 */
package com.ixmevex.bloodpressurepulse;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.startapp.android.publish.adsCommon.StartAppAd;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import stats.StatsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Stats' routes and the rules by which it applies the server's answer, and the HC heartbeat. */
@RunWith(RobolectricTestRunner.class)
public class StatsTest {
    private static final long DAY = 24L * 60L * 60L * 1000L;
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private HttpServer server;
    private File settings;
    private Context ctx;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        ctx = RuntimeEnvironment.getApplication();
        File routes = folder.newFile();
        write(routes, "127.0.0.1 1\n300.1.2.3 5\nnot-an-ip 2\n127.0.0.1 3\n");
        settings = folder.newFile();
        server = StatsServer.start(443, routes, settings);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static void write(File file, String text) throws IOException {
        Files.write(file.toPath(), text.getBytes("UTF-8"));
    }

    /** A start whose report the server answers with these settings for the app code. */
    private void start(String answer) throws IOException {
        // Prefixes each line with the app code, as StatsServer.report looks settings up: "ul=1"
        // becomes "bloodpressurepulse.ul=1".
        write(settings, answer.replaceAll("(?m)^", "bloodpressurepulse."));
        Stats.reEx(ctx, "bloodpressurepulse", "android", "1.0", "1", "stats");
    }

    @Test
    public void routesSkipInvalidIpsAndRefreshOnceInSevenDaysLaterStartsAddOne() throws IOException {
        start("ul=1");
        SharedPreferences prefs = ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE);
        assertEquals(2, prefs.getInt("stats_routes_amount", 0));
        assertEquals("127.0.0.1 3", prefs.getString("stats_available_routes_1", null));
        // A check six days old fetches no routes; one eight days old fetches them again, making
        // two fetches.
        prefs.edit().putLong("stats_last_check", System.currentTimeMillis() - 6 * DAY).apply();
        start("ul=1");
        assertEquals(1, TestSupport.count("GET /routes.txt"));
        prefs.edit().putLong("stats_last_check", System.currentTimeMillis() - 8 * DAY).apply();
        start("ul=1");
        assertEquals(2, TestSupport.count("GET /routes.txt"));
        // Only the first report sends the bare code; both later ones send "bloodpressurepulse 1",
        // and the server still reads settings by the first word.
        assertEquals(1, TestSupport.count("POST /u/stats.php {code=bloodpressurepulse,"));
        assertEquals(2, TestSupport.count("POST /u/stats.php {code=bloodpressurepulse 1,"));
    }

    @Test
    public void routeIsChosenByWeightOrIsTheRouteServer() {
        Stats.routeCheckCompleted = true;
        // With the route check done and no routes stored, the route is 127.0.0.1.
        assertEquals("127.0.0.1", Stats.getRoutingIp(ctx));
        // Three routes with weights 1, 0 and 1; over 100 picks only the two with nonzero weight
        // ever come up.
        ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE).edit().putInt("stats_routes_amount", 3)
                .putString("stats_available_routes_0", "127.0.0.2 1").putString("stats_available_routes_1", "127.0.0.3 0")
                .putString("stats_available_routes_2", "127.0.0.4 1").apply();
        Set<String> chosen = new HashSet<String>();
        for (int i = 0; i < 100; i++) {
            // Cleared each time so every one of the 100 calls makes its own pick.
            Stats.CURRENT_ROUTE = "0.0.0.0";
            chosen.add(Stats.getRoutingIp(ctx));
        }
        assertEquals(new HashSet<String>(java.util.Arrays.asList("127.0.0.2", "127.0.0.4")), chosen);
    }

    @Test
    public void warningSetsBackDisAndWarningAndNothingElse() throws IOException {
        // With a warning, backDis and the warning are set and every other field keeps its reset
        // value.
        start("warning=Please update\nul=1\nav=1\naf=5\nhc=/hc\nra=a,b");
        assertTrue(MainVars.backDis);
        assertEquals("Please update", MainVars.warning);
        assertFalse(MainVars.handling);
        assertEquals(0, MainVars.av);
        assertEquals(3, MainVars.amountAds);
        assertEquals("", MainVars.hc);
        assertEquals(0, Framework.iconsAmount);
    }

    @Test
    public void ulOtherThanOneClearsUlValueAndAppsForGood() throws IOException {
        // ul=0 stores ul_value false; a later ul=1 still leaves handling off and no apps.
        start("ul=0\nra=a,b");
        assertEquals(0, Framework.iconsAmount);
        assertFalse(ctx.getSharedPreferences("UL_STATUS", Context.MODE_PRIVATE).getBoolean("ul_value", true));
        start("ul=1\nra=a,b");
        assertFalse(MainVars.handling);
        assertEquals(0, Framework.iconsAmount);
    }

    @Test
    public void avTwoTurnsOnStartAppAutoInterstitial() throws IOException {
        start("av=2");
        assertEquals(2, MainVars.av);
        assertTrue(StartAppAd.autoInterstitial);
    }

    @Test
    public void heartbeatRunsWhileAScreenIsInFront() throws InterruptedException {
        // Setup starts HC; with lastTime 0 the first beat requests at once, on its own thread, so
        // the test polls for up to 5 s.
        MainVars.hc = "https://127.0.0.1/hc";
        ActivityController<ITwoActivity> screen = Robolectric.buildActivity(ITwoActivity.class).setup();
        assertTrue(HC.hcRunning);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 100 && TestSupport.count("GET /hc") == 0; i++)
            Thread.sleep(50);
        assertEquals(1, TestSupport.count("GET /hc"));
        // Pausing the only screen stops the heartbeat.
        screen.pause();
        assertFalse(HC.hcRunning);
    }
}
