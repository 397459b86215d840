/*
 * Robolectric tests with native graphics, so that drawing really produces pixels. They check the
 * colours getWallpaperBitmap draws under several preference settings. They also check that
 * stopping the main activity sets a wallpaper with a new quote, and that a screen-on broadcast
 * sets one only while the enable switch is on. Preferences are written with commit so each is
 * stored before the next drawing reads it.
 */
package com.brasarex.autoquoteswallpaper;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.brasarex.autoquoteswallpaper.common.ChangeWallpaper;
import com.brasarex.autoquoteswallpaper.common.Constants;
import com.brasarex.autoquoteswallpaper.common.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChangeWallpaperTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Counts exact ARGB matches only, so anti-aliased edge pixels in blended colours are not
     * counted.
     */
    private static int countPixels(Bitmap bitmap, int colour) {
        int count = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                count += bitmap.getPixel(x, y) == colour ? 1 : 0;
            }
        }
        return count;
    }

    @Test
    public void pictureDrawsTheQuoteOnTheChosenColourOrImage() {
        TestSupport.prefs().edit().putString(Prefs.BGTYPEKEY, "COLOR").putInt(Prefs.BGCOLORKEY, Color.BLUE)
                .putInt(Prefs.TEXTCOLORKEY, Color.RED).commit();
        Bitmap picture = ChangeWallpaper.getWallpaperBitmap(app, true);
        // The corner lies in the 10% margin, so it shows only the background.
        assertEquals(Color.BLUE, picture.getPixel(0, 0));
        assertTrue(countPixels(picture, Color.RED) > 0);
        // Holds only for an even full width, since the preview halves it with integer division.
        assertEquals(picture.getWidth(), 2 * ChangeWallpaper.getWallpaperBitmap(app, false).getWidth());

        TestSupport.prefs().edit().putString(Prefs.BGTYPEKEY, "IMG").putInt(Prefs.BGRESIDKEY, Constants.mWallIds[1]).commit();
        // With an image background the corner pixel comes from the second grid image and is
        // compared with a fixed colour value.
        assertEquals(0xFF004D40, ChangeWallpaper.getWallpaperBitmap(app, false).getPixel(0, 0));

        // text in the background's colour: only the shadow, while it is on, shows
        TestSupport.prefs().edit().putString(Prefs.BGTYPEKEY, "COLOR").putInt(Prefs.TEXTCOLORKEY, Color.BLUE)
                .putInt(Prefs.SHADOWCOLORKEY, Color.RED).commit();
        picture = ChangeWallpaper.getWallpaperBitmap(app, false);
        int all = picture.getWidth() * picture.getHeight();
        // Text drawn in the background colour still leaves shadow pixels, so not every pixel is
        // blue.
        assertTrue(countPixels(picture, Color.BLUE) < all);
        TestSupport.prefs().edit().putBoolean(Prefs.ENABLESHADOWKEY, false).commit();
        // With the shadow switched off, every pixel matches the background again.
        assertEquals(all, countPixels(ChangeWallpaper.getWallpaperBitmap(app, false), Color.BLUE));
    }

    @Test
    public void leavingTheWallpaperTabSetsANewQuoteAsWallpaper() throws Exception {
        ActivityController<MainActivity> controller = TestSupport.launch();
        int quote = Prefs.readPrefValues(app, Prefs.QUOTEIDKEY, -1);
        assertNull(TestSupport.wallpaper());
        // Stopping the activity is expected to set the wallpaper and save a different quote id
        // than the one shown after launch.
        controller.pause().stop();
        assertNotNull(TestSupport.wallpaper());
        assertNotEquals(quote, Prefs.readPrefValues(app, Prefs.QUOTEIDKEY, -1));
    }

    @Test
    public void screenOnSetsAWallpaperOnlyWhileEnabled() {
        // Creating the service registers the screen-on receiver; without it the broadcasts reach
        // nothing.
        Robolectric.buildService(ScreenOnService.class).create();
        TestSupport.prefs().edit().putBoolean(Prefs.ENABLEKEY, false).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        // Broadcasts are delivered on the main looper, so it is drained before checking.
        ShadowLooper.idleMainLooper();
        assertNull(TestSupport.wallpaper());
        TestSupport.prefs().edit().putBoolean(Prefs.ENABLEKEY, true).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        ShadowLooper.idleMainLooper();
        assertNotNull(TestSupport.wallpaper());
    }
}
