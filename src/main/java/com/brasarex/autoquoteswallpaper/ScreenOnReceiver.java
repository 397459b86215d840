/*
 * Redraws and applies the wallpaper through ChangeWallpaper whenever a broadcast arrives, unless
 * the ENABLEKEY setting is switched off; an unset setting counts as enabled.
 */
package com.brasarex.autoquoteswallpaper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brasarex.autoquoteswallpaper.common.ChangeWallpaper;
import com.brasarex.autoquoteswallpaper.common.Prefs;

public class ScreenOnReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Prefs.readSettingsValues(context,Prefs.ENABLEKEY,true)) {
            //Change wallpaper upon screen on
            ChangeWallpaper.setWallpaper(context);
        }
    }
}
