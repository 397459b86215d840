/*
 * Robolectric tests of the main screen, launched through TestSupport.launch, which waits until the
 * wallpaper preview is drawn. They cover the action bar menu, switching between the wallpaper and
 * settings tabs, and the back button rules. They also cover where settings are stored, the share
 * and rate menu items and the interstitial ad counter. setUp gives each test a freshly launched
 * activity.
 */
package com.brasarex.autoquoteswallpaper;

import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.preference.ListPreference;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.brasarex.autoquoteswallpaper.common.Prefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private BottomNavigationView navigation;

    @Before
    public void setUp() throws Exception {
        controller = TestSupport.launch();
        activity = controller.get();
        navigation = activity.findViewById(R.id.navigation);
    }

    /**
     * Fragment transactions are committed asynchronously, so the main looper is drained before the
     * content container is queried.
     */
    private Fragment tab() {
        ShadowLooper.idleMainLooper();
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    @Test
    public void startShowsTheWallpaperTabAndStartsPermissionCheckAndService() {
        assertTrue(activity.getSupportActionBar().isShowing());
        Toolbar actionBar = activity.findViewById(android.support.v7.appcompat.R.id.action_bar);
        assertNotNull(actionBar.getMenu().findItem(R.id.action_more_apps));
        assertTrue(tab() instanceof WallpaperFragment);
        // Launch is expected to start the permission screen and the screen-on service; both are
        // read from Robolectric's queues of started components.
        assertEquals(CheckPermission.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
        assertEquals(ScreenOnService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void tabsSwitchAndBackOnSettingsReturnsToWallpaper() {
        Fragment first = tab();
        navigation.setSelectedItemId(R.id.navigation_settings);
        assertTrue(tab() instanceof SettingsFragment);
        activity.onBackPressed();
        assertTrue(tab() instanceof WallpaperFragment);
        // Back from settings is expected to create a new wallpaper fragment rather than reuse the
        // first one, and to leave the app open.
        assertNotSame(first, tab());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void settingsAreSavedWherePrefsReadThem() {
        navigation.setSelectedItemId(R.id.navigation_settings);
        SettingsFragment settings = (SettingsFragment) tab();
        // Each switch starts on, so one click stores false; the reads pass true as default, so
        // false can only come from a stored value.
        settings.findPreference(Prefs.ENABLEKEY).performClick();
        settings.findPreference(Prefs.ENABLESHADOWKEY).performClick();
        ((ListPreference) settings.findPreference(Prefs.BGTYPEKEY)).setValue("COLOR");
        assertFalse(Prefs.readSettingsValues(activity, Prefs.ENABLEKEY, true));
        assertFalse(Prefs.readSettingsValues(activity, Prefs.ENABLESHADOWKEY, true));
        assertEquals("COLOR", Prefs.readSettingsValues(activity, Prefs.BGTYPEKEY, "IMG"));
    }

    @Test
    public void backOnWallpaperTabExitsOnlyOnASecondPressWithinTwoSeconds() {
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.exit_confirm),
                ((TextView) activity.findViewById(android.support.design.R.id.snackbar_text)).getText().toString());
        // Advancing 2.1 seconds lets the confirmation lapse. The next press only starts a new
        // window, and the third press, right after, finishes the activity.
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void optionsMenuSharesTheLinkAndToastsWithoutABrowser() {
        // Drops the activities started at launch so the next one read is the share chooser.
        shadowOf(activity).clearNextStartedActivities();
        shadowOf(activity).clickMenuItem(R.id.action_share);
        // The started intent is a chooser wrapping the share intent in EXTRA_INTENT.
        Intent share = TestSupport.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains(activity.getString(R.string.share_wallpaer_desc)));
        assertTrue(text.contains(activity.getString(R.string.app_url)));

        shadowOf(activity).clickMenuItem(R.id.action_rate);
        // With nothing able to open the rating link, a toast is expected and no activity starts.
        assertEquals(activity.getString(R.string.no_browser_app), ShadowToast.getTextOfLatestToast());
        assertNull(TestSupport.nextStarted());

    }

    @Test
    public void interstitialShowsOnTheFirstPauseThenTheCountFalls() {
        WallpaperFragment wallpaperTab = (WallpaperFragment) tab();
        // The ad is loaded at launch. The first pause shows it, leaving it unloaded and the
        // counter under ADCOUNTKEY at 2. A second pause lowers the counter to 1.
        assertTrue(wallpaperTab.interstitialAd.isLoaded());
        controller.pause();
        assertFalse(wallpaperTab.interstitialAd.isLoaded());
        assertEquals(2, Prefs.readPrefValues(activity, Prefs.ADCOUNTKEY, 0));
        controller.resume().pause();
        assertEquals(1, Prefs.readPrefValues(activity, Prefs.ADCOUNTKEY, 0));
    }
}
