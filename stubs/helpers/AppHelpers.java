// Stand-in for the app's R8-merged helper (obfuscated a.a_2) under a readable name: the ad SDK's
// MobileAds calls (the ad stand-in never initializes or serves ads, so they do nothing),
// Preconditions.checkNotNull, and the FFmpeg wrapper, which here runs Debian's ffmpeg program.
package helpers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import d.d.b.a.a.p;
import d.d.b.a.a.x.c_2;

public final class AppHelpers {

    private static final String TAG = "AppHelpers";
    private static final String FFMPEG = "/usr/bin/ffmpeg";
    private static final int TAIL_LINES = 20;

    private AppHelpers() {
    }

    // MobileAds.setRequestConfiguration(config)
    public static void setRequestConfiguration(p config) {
    }

    // MobileAds.initialize(context, listener): the stand-in never completes initialization.
    public static void initialize(Context context, c_2 listener) {
    }

    // MobileAds.initialize(context, appId)
    public static void initialize(Context context, String appId) {
    }

    // Preconditions.checkNotNull(reference, message)
    public static <T> T checkNotNull(T reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        return reference;
    }

    // Runs "ffmpeg -nostdin <command split on single spaces>" on a background thread; the listener
    // hears c() when it exits 0 and b() otherwise, on the main thread. duration is unused.
    public static void executeAsync(String command, long duration, a.b_2 listener) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            boolean success = runFfmpeg(command);
            mainHandler.post(() -> {
                if (success) {
                    listener.c();
                } else {
                    listener.b();
                }
            });
        }, "ffmpeg").start();
    }

    private static boolean runFfmpeg(String command) {
        List<String> args = new ArrayList<>();
        args.add(FFMPEG);
        args.add("-nostdin");
        args.addAll(Arrays.asList(command.split(" ")));
        ArrayDeque<String> tail = new ArrayDeque<>();
        try {
            Process process = new ProcessBuilder(args).redirectErrorStream(true).start();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (tail.size() == TAIL_LINES) {
                        tail.removeFirst();
                    }
                    tail.addLast(line);
                }
            }
            int exitCode = process.waitFor();
            if (exitCode == 0) {
                return true;
            }
            Log.e(TAG, "ffmpeg exited with " + exitCode + ":\n" + String.join("\n", tail));
        } catch (IOException e) {
            Log.e(TAG, "ffmpeg could not run", e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            Log.e(TAG, "ffmpeg was interrupted", e);
        }
        return false;
    }
}
