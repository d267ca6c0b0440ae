/*
 * Stand-in for the Android device that hosts the app: Robolectric plays the host here. This runner
 * boots the application class that the manifest names, starts the launcher activity (or the
 * activity named on the command line, with string extras given as name=value), then prints each
 * visible view of the screen (class, id name, text) and writes a PNG screenshot of it. Settings of the
 * app (its default shared preferences, as a user or adb would set them) are given as pref:name=value.
 *
 *   java host.AppRunner [activity class] [name=value ...] [pref:name=value ...]   (README: the start command)
 * The screenshot goes to the file named by the system property screenshot (default target/screen.png).
 */
package host;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

public class AppRunner {

    public static void main(String[] args) {
        System.setProperty("appRunner.args", String.join("\n", args));
        Result result = new JUnitCore().run(Host.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The device's player, like Robolectric's, but one that could not open its song plays nothing, 0 ms long. */
    @Implements(MediaPlayer.class)
    public static class DevicePlayer extends ShadowMediaPlayer {
        @Implementation
        @Override
        protected int getDuration() {
            return getMediaInfo() == null ? 0 : super.getDuration();
        }

        @Implementation
        @Override
        protected void start() {
            if (getMediaInfo() != null) {
                super.start();
            }
        }
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = DevicePlayer.class)
    public static class Host {
        @Test
        public void start() throws Exception {
            String[] args = System.getProperty("appRunner.args", "").split("\n");
            Intent intent;
            if (args[0].isEmpty() || args[0].contains("=")) {
                String pkg = RuntimeEnvironment.getApplication().getPackageName();
                intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
            } else {
                intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), args[0]);
            }
            for (String arg : args) {
                int eq = arg.indexOf('=');
                if (arg.startsWith("pref:") && eq > 0) {
                    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                            .putString(arg.substring(5, eq), arg.substring(eq + 1)).commit();
                } else if (eq > 0) {
                    intent.putExtra(arg.substring(0, eq), arg.substring(eq + 1));
                }
            }
            // The device's media player opens a song file that is there, not a missing one; Robolectric's
            // stand-in player must be told so.
            ShadowMediaPlayer.setMediaInfoProvider(source -> {
                String name = ReflectionHelpers.getField(source, "dataSource");
                return name.startsWith("/") && !new File(name).isFile() ? null : new ShadowMediaPlayer.MediaInfo();
            });
            Class<? extends Activity> activityClass =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
            Activity activity = Robolectric.buildActivity(activityClass, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            View root = activity.getWindow().getDecorView();
            System.out.println("screen: " + activityClass.getName());
            print(root, "  ");

            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                    Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            String file = System.getProperty("screenshot", "target/screen.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + file);
        }

        private static void print(View view, String indent) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
            if (view.getId() != View.NO_ID) {
                try {
                    line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
                } catch (RuntimeException noName) {
                    line.append(" #").append(view.getId());
                }
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                line.append(" \"").append(((TextView) view).getText()).append('"');
            }
            System.out.println(line);
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    print(group.getChildAt(i), indent + "  ");
                }
            }
        }
    }
}
