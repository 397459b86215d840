package com.brasarex.autoquoteswallpaper;

import android.app.Activity;
import android.os.Looper;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Waits for the app's AsyncTasks, which run on real background threads under Robolectric. */
class TestSupport {
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }

    static void waitForPreview(final Activity activity) throws Exception {
        waitFor(() -> activity.findViewById(R.id.flWallpaper).getBackground() != null);
    }
}
