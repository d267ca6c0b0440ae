package com.brarenix.lastact;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dreamApps.song.and.name.birthday.video.photo.slideshow.R;
import com.lorderel.pkgs.LoadingEffects;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Follows the app from its launcher, as a user does: the manifest's application and launcher start the
 * splash, whose Go opens the hub, and so on.
 */
final class AppStart {

    static Editor_Slash hub() {
        Application app = RuntimeEnvironment.getApplication();
        assertSame(app, LoadingEffects.instance);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Editor_Splash splash = Robolectric.buildActivity(Editor_Splash.class, launch).setup().get();
        Editor_Slash hub = open(splash, R.id.imageViewbtn_go, Editor_Slash.class);
        assertTrue(splash.isFinishing());
        return hub;
    }

    /** Clicks the view with id on from and returns the screen of type cls that the click started. */
    static <T extends Activity> T open(Activity from, int id, Class<T> cls) {
        from.findViewById(id).performClick();
        return Robolectric.buildActivity(cls, started(from, cls)).setup().get();
    }

    /** The next screen that from started, checked to be of type cls. */
    static Intent started(Activity from, Class<?> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Runs the main looper until done holds (background work posts its results there). */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }
}
