/*
 * Sends install-referrer broadcasts to the app under Robolectric and checks what they leave in the
 * default shared preferences and on the local broadcast manager, with the splash screen's receiver
 * registered around them. installReferrer delivers each broadcast and drains the main looper so
 * its effects can be asserted at once. registered looks inside the local manager to see whether a
 * receiver is still listening. The order matters: the splash is set up before the first referrer
 * and paused only after both referrers have been counted.
 */
package com.brarenix.lastact;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PackageStatusReceiverTest {

    private static void installReferrer(Application app, String referrer) {
        // Addressed to the app's own package, with the referrer text in the "referrer" extra.
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName()).putExtra("referrer", referrer));
        // Broadcasts run on the main looper, so without this idle the preferences would still be
        // unwritten when the caller reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether receiver listens on local (other tests' splashes may still listen there too). */
    private static boolean registered(LocalBroadcastManager local, BroadcastReceiver receiver) throws Exception {
        // LocalBroadcastManager has no public way to list receivers, so its private mReceivers
        // map, keyed by receiver, is read by reflection.
        Field receivers = LocalBroadcastManager.class.getDeclaredField("mReceivers");
        receivers.setAccessible(true);
        return ((Map<?, ?>) receivers.get(local)).containsKey(receiver);
    }

    /** The first referrer is kept, the time of each is saved, and the splash hears of each. */
    @Test
    public void keepsTheFirstReferrerAndTellsTheSplash() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<Editor_Splash> splash = Robolectric.buildActivity(Editor_Splash.class).setup();
        LocalBroadcastManager local = LocalBroadcastManager.getInstance(app);
        assertTrue(registered(local, splash.get().updateReceiver));
        List<Intent> heard = new ArrayList<>();
        BroadcastReceiver listener = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent);
            }
        };
        local.registerReceiver(listener, new IntentFilter("ACTION_UPDATE_DATA"));

        installReferrer(app, "utm_source=first");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        long firstTime = prefs.getLong("REFERRER_TIME", 0);
        assertTrue(firstTime > 0);
        // Moves the looper clock on by five seconds so the second referrer can be saved with a
        // later time than the first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        installReferrer(app, "utm_source=second");
        assertEquals("utm_source=first", prefs.getString("REFERRER_DATA", null));
        assertTrue(prefs.getLong("REFERRER_TIME", 0) > firstTime);
        // One intent per referrer, the second included although its text was not kept.
        assertEquals(2, heard.size());

        splash.pause();
        assertFalse(registered(local, splash.get().updateReceiver));
    }
}
