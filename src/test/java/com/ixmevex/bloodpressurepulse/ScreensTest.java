/*
 * Checks where IOne, ITwo, IThree and UAgent lead, by clicking a button or calling its click
 * method and reading the next started intent's class, and which ad views appear for MainVars.av at
 * 0, 1 and 2. The AdMob test runs four screens in a row because interstitial pacing lives in
 * MainVars fields that every screen shares.
 */
package com.ixmevex.bloodpressurepulse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.startapp.android.publish.ads.banner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** IOne, ITwo, IThree and UAgent: where their buttons lead, and the ads that av chooses. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    private static Intent next(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    private static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void ioneOpensITwoInNormalModeWithoutAds() {
        IOneActivity one = Robolectric.setupActivity(IOneActivity.class);
        // After reset av is 0, so the AdMob banner stays GONE.
        assertEquals(View.GONE, one.findViewById(R.id.aAdView).getVisibility());
        one.findViewById(R.id.btn_high_low).performClick();
        assertEquals(ITwoActivity.class.getName(), target(next(one)));
    }

    @Test
    public void ioneOpensUAgentInHandlingMode() {
        // Handling mode gives the button the app_sim text and sends it to UAgent instead of ITwo.
        MainVars.handling = true;
        IOneActivity one = Robolectric.setupActivity(IOneActivity.class);
        Button button = (Button) one.findViewById(R.id.btn_high_low);
        assertEquals(one.getString(R.string.app_sim), button.getText().toString());
        button.performClick();
        assertEquals(UAgentActivity.class.getName(), target(next(one)));
    }

    @Test
    public void itwoOpensIThree() {
        ITwoActivity two = Robolectric.setupActivity(ITwoActivity.class);
        two.btn_optimal(null);
        assertEquals(IThreeActivity.class.getName(), target(next(two)));
    }

    @Test
    public void uagentChoosesGenderAndOpensMeasuring() {
        UAgentActivity agent = Robolectric.setupActivity(UAgentActivity.class);
        // nextpageF sets gender 1 and nextpageM sets 0; both open MainActivity.
        agent.nextpageF(null);
        assertEquals(1, MainVars.gender);
        assertEquals(MainActivity.class.getName(), target(next(agent)));
        agent.nextpageM(null);
        assertEquals(0, MainVars.gender);
        assertEquals(MainActivity.class.getName(), target(next(agent)));
    }

    @Test
    public void admobBannerAndInterstitialPacedAcrossScreens() {
        MainVars.av = 1;
        IOneActivity one = Robolectric.setupActivity(IOneActivity.class);
        assertEquals(View.VISIBLE, one.findViewById(R.id.aAdView).getVisibility());
        // With av 1 the banner shows and the first screen leaves an interstitial loaded for the
        // next.
        assertTrue(InterstitialHandler.mInterstitialAd.isLoaded());
        // The next screen shows the loaded ad at countdown 0; the one after draws a new countdown.
        Robolectric.setupActivity(ITwoActivity.class);
        assertTrue(MainVars.adshowedlasttime);
        Robolectric.setupActivity(IThreeActivity.class);
        assertFalse(MainVars.adshowedlasttime);
        // The new countdown lies from 0 to amountAds minus one, here 0 to 2.
        assertTrue(MainVars.adCountdown >= 0 && MainVars.adCountdown < MainVars.amountAds);
        int countdown = MainVars.adCountdown;
        Robolectric.setupActivity(UAgentActivity.class);
        // A countdown of 0 shows an ad and stays 0; otherwise it drops by one with no ad, so 2
        // becomes 1.
        assertEquals(countdown == 0, MainVars.adshowedlasttime);
        assertEquals(Math.max(countdown - 1, 0), MainVars.adCountdown);
    }

    @Test
    public void startAppBannerAtTheBottomAndBackPress() {
        MainVars.av = 2;
        ITwoActivity two = Robolectric.setupActivity(ITwoActivity.class);
        RelativeLayout root = (RelativeLayout) two.findViewById(R.id.root);
        // With av 2 a StartApp Banner is added as the root's last child, held to the bottom, and
        // the AdMob view stays GONE.
        View banner = root.getChildAt(root.getChildCount() - 1);
        assertTrue(banner instanceof Banner);
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        assertEquals(View.GONE, two.findViewById(R.id.aAdView).getVisibility());
        two.onBackPressed();
        // Back press still finishes the screen with av 2.
        assertTrue(two.isFinishing());
    }
}
