/*
 * Builds the wallpaper picture from saved preferences and the quotes database, and installs it.
 * setWallpaper stores a new random quote id in Prefs first. getWallpaperBitmap then reads that id
 * back through getCurrentQuote, so the order of those two steps decides which quote is drawn.
 * Background type, image, colours and the shadow switch are read again from the default
 * preferences on every drawing.
 */
package com.brasarex.autoquoteswallpaper.common;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.Log;

import com.brasarex.autoquoteswallpaper.R;
import com.brasarex.autoquoteswallpaper.database.DatabaseManager;

import java.io.IOException;

/** Draws the current quote on the chosen background and sets it as the phone's wallpaper. */
public class ChangeWallpaper {
    private static final String TAG = "ChangeWallpaper";

    /**
     * The wallpaper picture: full size (WallpaperManager's desired size, or the display's when it
     * gives none) when fullSize is true, half that size for the preview otherwise.
     */
    public static Bitmap getWallpaperBitmap(Context context, boolean fullSize) {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int width = wallpaperManager.getDesiredMinimumWidth();
        int height = wallpaperManager.getDesiredMinimumHeight();
        // A non-positive desired size in either dimension replaces both with the display's size.
        if (width <= 0 || height <= 0) {
            width = metrics.widthPixels;
            height = metrics.heightPixels;
        }
        if (!fullSize) {
            // Integer halving: a width of 1080 gives 540, but 1081 would also give 540.
            width /= 2;
            height /= 2;
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Any bg_type other than "IMG", such as "COLOR", paints a flat colour; a missing key
        // counts as an image.
        if (Prefs.readSettingsValues(context, Prefs.BGTYPEKEY, "IMG").equals("IMG")) {
            Drawable background = ContextCompat.getDrawable(context,
                    Prefs.readPrefValues(context, Prefs.BGRESIDKEY, Constants.mWallIds[0]));
            background.setBounds(0, 0, width, height);
            background.draw(canvas);
        } else {
            canvas.drawColor(Prefs.readPrefValues(context, Prefs.BGCOLORKEY,
                    ContextCompat.getColor(context, R.color.colorPrimary)));
        }

        String[] quote = getCurrentQuote(context);
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Prefs.readPrefValues(context, Prefs.TEXTCOLORKEY, Color.WHITE));
        // Text size scales with width, e.g. 1080 px gives 67.5 px text and the half-size preview
        // half that, so both look alike.
        paint.setTextSize(width / 16f);
        if (Prefs.readSettingsValues(context, Prefs.ENABLESHADOWKEY, true)) {
            // Shadow radius scales too: a width of 1080 gives 11.8, and the +1 keeps it at least
            // 1.
            paint.setShadowLayer(width / 100f + 1, 2, 2,
                    Prefs.readPrefValues(context, Prefs.SHADOWCOLORKEY, Color.BLACK));
        }
        // Author goes below a blank line; text wraps and centres within 80% of the width.
        StaticLayout layout = new StaticLayout(quote[0] + "\n\n- " + quote[1], paint, width * 4 / 5,
                Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
        // A 10% left margin plus the 80% layout leaves 10% on the right. The vertical offset
        // centres the block, e.g. a 600 px block in a 1920 px picture starts at 660.
        canvas.translate(width / 10f, (height - layout.getHeight()) / 2f);
        layout.draw(canvas);
        return bitmap;
    }

    /** Takes a new random quote as the current one and sets its picture as the wallpaper. */
    public static void setWallpaper(Context context) {
        int currentId = Prefs.readPrefValues(context, Prefs.QUOTEIDKEY, -1);
        // Saved before drawing so that getCurrentQuote draws the new quote.
        Prefs.savePrefKeys(context, Prefs.QUOTEIDKEY,
                DatabaseManager.getInstance(context).getRandomQuoteId(currentId));
        try {
            WallpaperManager.getInstance(context).setBitmap(getWallpaperBitmap(context, true));
        } catch (IOException e) {
            // A failure is only logged; the new quote id stays saved.
            Log.e(TAG, "Could not set the wallpaper", e);
        }
    }

    /** The quote on the wallpaper; a random one becomes current when none is kept yet. */
    private static String[] getCurrentQuote(Context context) {
        DatabaseManager databaseManager = DatabaseManager.getInstance(context);
        String[] quote = databaseManager.getQuote(Prefs.readPrefValues(context, Prefs.QUOTEIDKEY, -1));
        // Null when no id is saved or the saved id matches no row; a random quote is then saved as
        // current.
        if (quote == null) {
            int id = databaseManager.getRandomQuoteId(-1);
            Prefs.savePrefKeys(context, Prefs.QUOTEIDKEY, id);
            quote = databaseManager.getQuote(id);
        }
        return quote;
    }
}
