/*
 * Shared helpers for the Robolectric tests. They launch MainActivity and wait for its preview, and
 * poll for work done off the main thread. They also read the next started activity, the default
 * preferences and the wallpaper recorded by Robolectric's WallpaperManager shadow.
 */
package com.brasarex.autoquoteswallpaper;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

class TestSupport {
    /** Waits for the app's AsyncTasks, which run on real background threads under Robolectric. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls up to 500 times at 10 ms, about five seconds, idling the main looper each round so
        // posted results land. The final assert fails the test if the condition still does not
        // hold.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }

    static void waitForPreview(final Activity activity) throws Exception {
        // The preview counts as ready once its frame has a background drawable.
        waitFor(() -> activity.findViewById(R.id.flWallpaper).getBackground() != null);
    }

    static ActivityController<MainActivity> launch() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        waitForPreview(controller.get());
        return controller;
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    static Bitmap wallpaper() {
        // Null until something sets the system wallpaper.
        return shadowOf(WallpaperManager.getInstance(RuntimeEnvironment.getApplication()))
                .getBitmap(WallpaperManager.FLAG_SYSTEM);
    }
}
