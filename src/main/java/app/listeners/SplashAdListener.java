/*
 * Implements x.c_2 for the Editor_Splash screen; the a() callback receives a b_2 value and ignores
 * it.
 */
package app.listeners;

import com.brarenix.lastact.Editor_Splash;

public class SplashAdListener implements d.d.b.a.a.x.c_2 {
    public final Editor_Splash splash;

    public SplashAdListener(Editor_Splash splash) {
        this.splash = splash;
    }

    @Override
    public void a(d.d.b.a.a.x.b_2 initializationStatus) {}
}
