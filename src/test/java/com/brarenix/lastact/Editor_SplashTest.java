package com.brarenix.lastact;

import android.app.Application;
import android.content.Intent;

import com.dreamApps.song.and.name.birthday.video.photo.slideshow.R;
import com.lorderel.pkgs.LoadingEffects;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Editor_SplashTest {

    /** The manifest's application and launcher start the splash, whose Go opens the hub. */
    @Test
    public void goOpensTheHub() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof LoadingEffects);
        assertSame(app, LoadingEffects.instance);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Editor_Splash.class.getName(), launch.getComponent().getClassName());

        Editor_Splash splash = Robolectric.buildActivity(Editor_Splash.class, launch).setup().get();
        splash.findViewById(R.id.imageViewbtn_go).performClick();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Editor_Slash.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertNotNull(Robolectric.buildActivity(Editor_Slash.class, next).setup().get());
    }
}
