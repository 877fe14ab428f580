package com.ixmevex.bloodpressurepulse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import stats.StatsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The app's start, the README's way: the manifest's launcher screen, with the stats server stand-in
 * on this machine; prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        // A new server per test, stopped in tearDown with no delay so the port is free for the
        // next test.
        server = StatsServer.start(443, new File("stubs/server/routes.txt"), new File("stubs/server/settings.properties"));
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void startReportsOnceAndAppliesTheAnswer() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.ixmevex.bloodpressurepulse");
        // The launcher screen's class is loaded by name, so the test follows whichever activity
        // the manifest names.
        Activity screen = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();

        // The route list is fetched first; the report then carries code, pe, va and vc.
        assertEquals("GET /routes.txt", StatsServer.requests.get(0));
        assertEquals("POST /u/stats.php {code=bloodpressurepulse, pe=android, va=1.0, vc=1}", StatsServer.requests.get(1));
        // Exactly one report is sent during the start.
        assertEquals(1, TestSupport.count("POST "));
        assertTrue(MainVars.handling);
        assertEquals(1, MainVars.av);
        assertEquals(3, MainVars.amountAds);
        // StatsServer builds hc from the request's Host header and the hc path in settings, giving
        // this address.
        assertEquals("https://127.0.0.1/hc", MainVars.hc);
        assertEquals("Measure", ((TextView) screen.findViewById(R.id.btn_high_low)).getText().toString());

        System.out.println("Screen " + screen.getClass().getSimpleName() + ":");
        print(screen.findViewById(R.id.root), "  ");
    }

    private static void print(View view, String indent) {
        // Views that aren't VISIBLE are left out together with their children.
        if (view.getVisibility() != View.VISIBLE)
            return;
        // Views with an id print its entry name; views without one print no id.
        String id = view.getId() == View.NO_ID ? "" : " " + view.getResources().getResourceEntryName(view.getId());
        System.out.println(indent + view.getClass().getSimpleName() + id
                + (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : ""));
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
    }
}
