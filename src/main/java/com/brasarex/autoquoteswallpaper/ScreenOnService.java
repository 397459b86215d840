/*
 * A started service whose lifetime bounds the screen-on receiver: it registers the receiver on
 * creation and unregisters it on destruction. START_STICKY asks the system to recreate the service
 * after it is killed, which registers the receiver again.
 */
package com.brasarex.autoquoteswallpaper;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * Keeps a ScreenOnReceiver registered: Android delivers ACTION_SCREEN_ON only to receivers
 * registered at run time.
 */
public class ScreenOnService extends Service {
    private ScreenOnReceiver screenOnReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        screenOnReceiver = new ScreenOnReceiver();
        registerReceiver(screenOnReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Must match the registration in onCreate, or the service's context leaks the receiver.
        unregisterReceiver(screenOnReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
