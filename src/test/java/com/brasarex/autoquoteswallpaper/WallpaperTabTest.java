/*
 * Robolectric tests of the wallpaper tab and the screens it opens. They cover the colour menu
 * buttons, the colour dialogs with their effect on stored colours and the preview, and the
 * background picker grid with its two-tap rule. They also cover the image credit link, sharing the
 * picture and the storage permission screen. Each test starts from a freshly launched MainActivity
 * whose preview is drawn, with start-up's launched activities cleared.
 */
package com.brasarex.autoquoteswallpaper;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.brasarex.autoquoteswallpaper.common.Constants;
import com.brasarex.autoquoteswallpaper.common.Prefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTabTest {
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        activity = TestSupport.launch().get();
        shadowOf(activity).clearNextStartedActivities();
    }

    /**
     * Drains the main looper so work posted by the click has run before the test asserts.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void menuButtonTogglesTheSubButtonsAndShadowOnlyWhileItIsOn() {
        int[] subButtons = {R.id.fabBackGround, R.id.fabTextColor, R.id.fabShadowColor};
        click(R.id.fabColorSettings);
        for (int id : subButtons) {
            // Sub buttons are clickable only while the menu is open; a second tap closes it.
            assertTrue(activity.findViewById(id).isClickable());
        }
        click(R.id.fabColorSettings);
        for (int id : subButtons) {
            assertFalse(activity.findViewById(id).isClickable());
        }
        // With the shadow switch off, reopening the menu leaves the shadow colour button
        // unclickable while the text colour one works.
        TestSupport.prefs().edit().putBoolean(Prefs.ENABLESHADOWKEY, false).commit();
        click(R.id.fabColorSettings);
        assertTrue(activity.findViewById(R.id.fabTextColor).isClickable());
        assertFalse(activity.findViewById(R.id.fabShadowColor).isClickable());
    }

    @Test
    public void colourDialogsSaveTheTappedColourAndRebuildThePreview() throws Exception {
        // A colour background makes the background button open a colour dialog instead of the
        // image grid.
        TestSupport.prefs().edit().putString(Prefs.BGTYPEKEY, "COLOR").commit();
        int[] buttons = {R.id.fabBackGround, R.id.fabTextColor, R.id.fabShadowColor};
        String[] keys = {Prefs.BGCOLORKEY, Prefs.TEXTCOLORKEY, Prefs.SHADOWCOLORKEY};
        int[] colours = {Color.RED, Color.CYAN, Color.RED};
        // Confirming the text colour dialog without touching the wheel is expected to store
        // colorPrimary.
        click(R.id.fabTextColor);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getColor(R.color.colorPrimary), Prefs.readPrefValues(activity, Prefs.TEXTCOLORKEY, 0));
        final View preview = activity.findViewById(R.id.flWallpaper);
        for (int i = 0; i < buttons.length; i++) {
            final Drawable before = preview.getBackground();
            click(buttons[i]);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            // The colour wheel is expected as the first child of the dialog's custom view.
            View wheel = ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
            // the wheel's first colour, red, is at its right; cyan is opposite
            float x = colours[i] == Color.RED ? wheel.getWidth() - 1 : 0;
            // A single ACTION_UP at mid-height picks the colour at that edge of the wheel.
            wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, wheel.getHeight() / 2f, 0));
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The preview is rebuilt off the main thread, so the loop waits for a new background
            // drawable to replace the old one.
            TestSupport.waitFor(() -> preview.getBackground() != before);
            assertEquals(colours[i], Prefs.readPrefValues(activity, keys[i], 0));
        }
    }

    @Test
    public void backgroundButtonOpensTheGridWhereASecondTapWithinTwoSecondsSetsTheImage() {
        // With the default image background, this button opens the picker instead of a dialog.
        click(R.id.fabBackGround);
        Intent open = TestSupport.nextStarted();
        assertEquals(BackgroundPickerActivity.class.getName(), open.getComponent().getClassName());
        BackgroundPickerActivity picker = Robolectric.buildActivity(BackgroundPickerActivity.class, open).setup().get();
        GridView grid = picker.findViewById(R.id.grid_view);
        assertEquals(Constants.mWallIds.length, grid.getAdapter().getCount());
        // A first tap on a tile only shows a hint toast.
        grid.performItemClick(null, 2, 0);
        assertEquals(picker.getString(R.string.click_to_set_bg), ShadowToast.getTextOfLatestToast());
        // Advancing 2.1 seconds lets the first tap expire, so the tap on tile 1 counts as a new
        // first tap. Nothing is stored and the picker stays open.
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        grid.performItemClick(null, 1, 0);
        assertFalse(TestSupport.prefs().contains(Prefs.BGRESIDKEY));
        assertFalse(picker.isFinishing());

        // A tap within two seconds of the previous one, here tile 2 after tile 1, sets the tapped
        // tile. It is expected to store the tile's drawable id, set the wallpaper and close the
        // picker.
        grid.performItemClick(null, 2, 0);
        assertEquals(Constants.mWallIds[2], Prefs.readPrefValues(picker, Prefs.BGRESIDKEY, 0));
        assertNotNull(TestSupport.wallpaper());
        assertTrue(picker.isFinishing());
    }

    @Test
    public void pixabayCreditOpensTheSite() {
        // Built without the opening intent; the credit link does not need one.
        BackgroundPickerActivity picker = Robolectric.buildActivity(BackgroundPickerActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        picker.findViewById(R.id.pixabay_credit).performClick();
        Intent web = TestSupport.nextStarted();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(Uri.parse(picker.getString(R.string.pixabay_url)), web.getData());
    }

    @Test
    public void shareAsksForThePermissionThenSharesTheJpeg() throws Exception {
        // Without storage permission, sharing is expected to open CheckPermission instead.
        click(R.id.fabShare);
        assertEquals(CheckPermission.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        click(R.id.fabShare);
        // The picture is written off the main thread, so the test waits until the chooser has been
        // started.
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent share = TestSupport.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri picture = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The picture is offered through a content URI, and reading it back must decode as an
        // image.
        assertEquals("content", picture.getScheme());
        assertNotNull(BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(picture)));
    }

    @Test
    public void checkPermissionClosesWhenGrantedOrAnswered() {
        CheckPermission asking = Robolectric.buildActivity(CheckPermission.class).setup().get();
        // Robolectric records the permission request instead of showing a dialog.
        ShadowActivity.PermissionsRequest request = shadowOf(asking).getLastRequestedPermission();
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        assertFalse(asking.isFinishing());
        // A denial is still an answer, so the screen is expected to close.
        asking.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(asking.isFinishing());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // Once access is granted, the screen finishes during onCreate without asking.
        assertTrue(Robolectric.buildActivity(CheckPermission.class).setup().get().isFinishing());
    }
}
