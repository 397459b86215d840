/*
 * Asks the user for storage write access only when it is missing. The activity closes at once when
 * access is already granted, or as soon as any answer comes back. Callers start it and check the
 * permission again themselves afterwards.
 */
package com.brasarex.autoquoteswallpaper;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

/** Asks for WRITE_EXTERNAL_STORAGE when it is not granted, and closes once it is or once answered. */
public class CheckPermission extends AppCompatActivity {
    /**
     * Request code passed to requestPermissions; the result callback ignores it.
     */
    private static final int REQUEST_STORAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            // Nothing to ask, so the activity closes before showing anything.
            finish();
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Finishes whatever grantResults holds, so a denial also closes the screen.
        finish();
    }
}
