package com.brasarex.autoquoteswallpaper.common;

import android.content.Context;

import com.brasarex.autoquoteswallpaper.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Constants {
    /** Drawable ids of the background images, in grid order. */
    public static final int[] mWallIds = {
            R.drawable.wall_1, R.drawable.wall_2, R.drawable.wall_3, R.drawable.wall_4
    };

    public static AdRequest.Builder AdTestDevices(AdRequest.Builder builder) {
        return builder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
    }

    /** Returns a new interstitial for the app's unit id, already loading. */
    public static InterstitialAd requestNewInterstitial(Context context, InterstitialAd interstitialAd) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.interstitial_ad_unit_id));
        interstitialAd.loadAd(AdTestDevices(new AdRequest.Builder()).build());
        return interstitialAd;
    }
}
