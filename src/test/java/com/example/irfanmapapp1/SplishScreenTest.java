/*
 * Tests the splash screen by letting its background count run to its end with runCount. Each test
 * then checks what the count left: full progress, hidden bar and text, and MainActivity started in
 * a new, cleared task. Tests that must act before the count ends hold the ShadowPausedSystemClock
 * lock, which stalls the count's sleeps, and release it before runCount. The step length is
 * measured from how far the clock moves over 100 steps.
 */
package com.example.irfanmapapp1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * Under Robolectric SystemClock.sleep only advances the clock, under the lock of
 * ShadowPausedSystemClock: the splash's count of 100 sleeps runs at once, and holding that lock
 * holds it.
 */
@RunWith(RobolectricTestRunner.class)
public class SplishScreenTest {

    /** The README's start: the launcher, found by its intent filter, counts to 100 and goes on. */
    @Test
    public void launcherCountsTo100AndOpensMainActivity() throws Exception {
        // The launcher is found through the manifest's intent filter for this package rather than
        // by class name. This checks which activity is really declared as the launcher.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        // The first match is taken, since its class is only known by name at run time.
        Activity splash = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class)).setup().get();

        runCount(splash);

        ProgressBar pb2 = splash.findViewById(R.id.pb2);
        TextView tv2 = splash.findViewById(R.id.tv2);
        assertEquals(100, pb2.getProgress());
        assertEquals("100", tv2.getText().toString());
        assertEquals(View.GONE, pb2.getVisibility());
        assertEquals(View.GONE, tv2.getVisibility());
        Intent main = assertOpenedMainActivityAndFinished(splash);
        // Building MainActivity from the Intent that was actually sent checks that this Intent
        // starts it.
        Robolectric.buildActivity(MainActivity.class, main).setup();
        System.out.println("Started " + launcher.activityInfo.name + " from the launcher; it counted to 100 and opened MainActivity");
    }

    @Test
    public void countStepIs90MsWithANetworkAnd50MsWithout() throws Exception {
        long start = SystemClock.uptimeMillis();
        runCount(Robolectric.buildActivity(SplishScreen.class).setup().get());
        // The count takes 100 steps. For example, 9000 ms of clock ÷ 100 = 90 ms per step, using
        // integer division.
        assertEquals(90, (SystemClock.uptimeMillis() - start) / 100);

        // With no active network, the stub interstitial fails to load, and the test expects the
        // splash to step every 50 ms.
        goOffline();
        start = SystemClock.uptimeMillis();
        runCount(Robolectric.buildActivity(SplishScreen.class).setup().get());
        assertEquals(50, (SystemClock.uptimeMillis() - start) / 100);
    }

    @Test
    public void tapStartWithNoAdOpensMainActivityAtOnce() throws Exception {
        goOffline();
        SplishScreen splash;
        // Holding the lock keeps the count from finishing while the tap is tested.
        synchronized (ShadowPausedSystemClock.class) {
            splash = Robolectric.buildActivity(SplishScreen.class).setup().get();
            // This runs the posted load callback, so the failed load is known before the tap.
            shadowOf(Looper.getMainLooper()).idle();
            splash.findViewById(R.id.btn_tap_start).performClick();
            assertOpenedMainActivityAndFinished(splash);
        }
        // getNextStartedActivity removes the Intent it returns, so null here means that finishing
        // the count started nothing more.
        runCount(splash);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void loadedInterstitialIsShownAndMainActivityOpensWhenItIsDismissed() throws Exception {
        SplishScreen splash;
        synchronized (ShadowPausedSystemClock.class) {
            splash = Robolectric.buildActivity(SplishScreen.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            // A network is active here, so the stub ad has loaded and the tap shows it instead of
            // leaving the splash.
            splash.findViewById(R.id.btn_tap_start).performClick();
            assertNull(shadowOf(splash).getNextStartedActivity());
            assertFalse(splash.isFinishing());

            // This runs the stub's posted shown and dismissed callbacks. The dismissal is what
            // opens MainActivity.
            shadowOf(Looper.getMainLooper()).idle();
            assertOpenedMainActivityAndFinished(splash);
        }
        runCount(splash);
    }

    @Test
    public void backIsIgnored() throws Exception {
        SplishScreen splash;
        synchronized (ShadowPausedSystemClock.class) {
            splash = Robolectric.buildActivity(SplishScreen.class).setup().get();
            // The count is still held, so back is tried while the splash is in use.
            splash.onBackPressed();
            assertFalse(splash.isFinishing());
        }
        runCount(splash);
    }

    private static void goOffline() {
        // A null active network is what the stub InterstitialAd treats as offline.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** Lets the splash's background count reach its end and runs what it posted. */
    private static void runCount(Activity splash) throws InterruptedException {
        View tv2 = splash.findViewById(R.id.tv2);
        // The loop waits up to 2000 × 5 ms = 10 s of real time for the background thread. It stops
        // once tv2 is hidden, which is the count's last visible step.
        for (int i = 0; i < 2000 && tv2.getVisibility() != View.GONE; i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A last idle runs anything posted together with the hiding, such as starting
        // MainActivity.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent assertOpenedMainActivityAndFinished(Activity splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The flags must be exactly these two, so any added flag fails the check.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, next.getFlags());
        assertTrue(splash.isFinishing());
        return next;
    }
}
