/*
 * Drives MainActivity under Robolectric through a held or early-lifted fingerprint scan, the sound
 * toggle, saving the last time and the two rating calls, checking views, MainVars fields and
 * started intents. Each test starts from TestSupport.reset, so MainVars, Tunes.tune and StartAppAd
 * begin as in a new process. Several tests go through restarted, because new values only show on
 * the screen built from the intent the finishing screen started.
 */
package com.ixmevex.bloodpressurepulse;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The measuring screen: scan, sound, last time and rating. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The uri both rating paths must open: the market scheme plus this app's package name, as
     * DFrame builds it.
     */
    private static final String STORE = "market://details?id=com.ixmevex.bloodpressurepulse";

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        // Gives ShadowMediaPlayer a 1000 ms length and no preparation delay for the tune's
        // resource uri, so the player made from R.raw.tune can be prepared and report playing.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse("android.resource://com.ixmevex.bloodpressurepulse/" + R.raw.tune)),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    private static void touch(View view, int action) {
        // One pointer at (10,10) with down and event time both now; dispatchTouchEvent sends it
        // through the view's touch handling as a finger would.
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, 10, 0));
    }

    private static void idle(long ms) {
        // Runs every main-looper task due within the next ms of looper time, so delayed scan steps
        // fire without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static int drawable(MainActivity screen, int id) {
        // Compares images by the resource id the ImageView's current drawable was made from.
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String text(MainActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The screen that a restart (finish, then start the same intent) brings. */
    private static MainActivity restarted(MainActivity screen) {
        // The old screen must already be finishing; the intent it started is built and taken
        // through setup to stand for the restarted screen.
        assertTrue(screen.isFinishing());
        return Robolectric.buildActivity(MainActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
    }

    @Test
    public void holdingTheFingerprintMeasuresAndShowsNewValues() {
        // Handling mode is needed here: with it false the fingerprint view is GONE, as
        // lastTimeIsSavedAndShownPerGender checks.
        MainVars.handling = true;
        MainActivity screen = Robolectric.setupActivity(MainActivity.class);
        assertEquals(View.GONE, screen.findViewById(R.id.btn_save).getVisibility());
        // Pressing swaps in the pressed fingerprint image and shows the scan line at once, before
        // any looper time passes.
        touch(screen.findViewById(R.id.imageView), MotionEvent.ACTION_DOWN);
        assertEquals(R.drawable.fprintcc, drawable(screen, R.id.imageView));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.imageView12).getVisibility());
        // 20 s of looper time lets the held scan run to its end, after which the screen has
        // finished and started itself again.
        idle(20000);

        MainActivity after = restarted(screen);
        // Values are only held to spans of ten, such as 69 to 79 for pulse, so any result inside
        // them passes.
        assertTrue(MainVars.pulse >= 69 && MainVars.pulse <= 79);
        assertTrue(MainVars.diastolic >= 71 && MainVars.diastolic <= 81);
        assertTrue(MainVars.systolic >= 124 && MainVars.systolic <= 134);
        // Each value is shown followed by one space on the new screen.
        assertEquals(MainVars.systolic + " ", text(after, R.id.sys));
        assertEquals(MainVars.diastolic + " ", text(after, R.id.dia));
        assertEquals(MainVars.pulse + " ", text(after, R.id.pul));
        assertNotSame(((TextView) after.findViewById(R.id.textView3)).getTypeface(),
                ((TextView) after.findViewById(R.id.sys)).getTypeface());
    }

    @Test
    public void liftingEarlyCancelsTheScan() {
        MainVars.handling = true;
        MainActivity screen = Robolectric.setupActivity(MainActivity.class);
        View finger = screen.findViewById(R.id.imageView);
        View line = screen.findViewById(R.id.imageView12);
        // The line's start position, which lifting the finger must bring back exactly.
        float start = line.getY();
        touch(finger, MotionEvent.ACTION_DOWN);
        idle(200);
        // After 200 ms of holding, the scan line has moved down from its start.
        assertTrue(line.getY() > start);
        touch(finger, MotionEvent.ACTION_UP);
        assertEquals(start, line.getY(), 0);
        assertEquals(View.INVISIBLE, line.getVisibility());
        assertEquals(R.drawable.fprint, drawable(screen, R.id.imageView));
        // Even 20 s later there is no restart, so lifting cancelled the scan rather than pausing
        // it.
        idle(20000);
        assertFalse(screen.isFinishing());
    }

    @Test
    public void soundToggleAndTouchPlaysAndVibrates() {
        MainVars.handling = true;
        MainActivity screen = Robolectric.setupActivity(MainActivity.class);
        assertEquals(R.drawable.toneplay, drawable(screen, R.id.soundOn));
        View finger = screen.findViewById(R.id.imageView);
        touch(finger, MotionEvent.ACTION_DOWN);
        Vibrator vibrator = (Vibrator) screen.getSystemService(Context.VIBRATOR_SERVICE);
        // The touch itself starts the tune and a 100 ms vibration; lifting stops the tune.
        assertTrue(Tunes.tune.sound.isPlaying());
        assertEquals(100, shadowOf(vibrator).getMilliseconds());
        touch(finger, MotionEvent.ACTION_UP);
        assertFalse(Tunes.tune.sound.isPlaying());

        // The toggle sets soundOff and restarts the screen, which then shows the stopped-tone
        // image and plays nothing on touch.
        screen.findViewById(R.id.soundOn).performClick();
        assertTrue(MainVars.soundOff);
        MainActivity muted = restarted(screen);
        assertEquals(R.drawable.tonestop, drawable(muted, R.id.soundOn));
        touch(muted.findViewById(R.id.imageView), MotionEvent.ACTION_DOWN);
        assertFalse(Tunes.tune.sound.isPlaying());
    }

    @Test
    public void lastTimeIsSavedAndShownPerGender() {
        MainActivity screen = Robolectric.setupActivity(MainActivity.class);
        // With handling mode off the fingerprint view is GONE and only the last-time text is
        // checked.
        assertEquals(View.GONE, screen.findViewById(R.id.imageView).getVisibility());
        assertEquals(screen.getString(R.string.app_no_last_time), text(screen, R.id.textView4));
        screen.findViewById(R.id.btn_save).performClick();
        String shown = text(restarted(screen), R.id.textView4);
        // Two two-digit fields and a four-digit year split by slashes, a newline, a time with
        // seconds and one more word.
        assertTrue(shown, shown.matches("\\d\\d/\\d\\d/\\d{4}\n\\d\\d:\\d\\d:\\d\\d \\S+"));

        // Gender 1 reads its own saved time, so a new screen shows none though gender 0's was just
        // saved.
        MainVars.gender = 1;
        assertEquals(screen.getString(R.string.app_no_last_time),
                text(Robolectric.setupActivity(MainActivity.class), R.id.textView4));
    }

    @Test
    public void ratingOpensTheStoreOrTheDialogOnceThenTheInfoAlert() {
        // Registers an activity that takes ACTION_VIEW for the market scheme; without one,
        // DFrame's resolveActivity finds no handler and starts nothing.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(new ComponentName("store", "store.Page"));
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("market");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(new ComponentName("store", "store.Page"), filter);
        MainActivity screen = Robolectric.setupActivity(MainActivity.class);

        // make_star opens the store page directly.
        screen.make_star(null);
        assertEquals(STORE, shadowOf(screen).getNextStartedActivity().getDataString());
        // The first make_star2 shows DFrame; its button starts the store intent and dismisses, and
        // idle lets the dismissal run.
        screen.make_star2(null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DFrame);
        dialog.findViewById(R.id.btn_rate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(STORE, shadowOf(screen).getNextStartedActivity().getDataString());

        // Once DFrame has been used, make_star2 and then make_star both show an AlertDialog, and
        // make_star starts no intent.
        screen.make_star2(null);
        assertTrue(ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        ShadowDialog.getLatestDialog().dismiss();
        screen.make_star(null);
        assertTrue(ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
