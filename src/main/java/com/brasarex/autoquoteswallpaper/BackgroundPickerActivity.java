/*
 * Shows a grid of built-in backgrounds and lets the user pick one with a double tap. The pick is
 * stored under Prefs.BGRESIDKEY, the wallpaper is redrawn through ChangeWallpaper and the screen
 * closes. On opening, a long snackbar holding a custom clickable view is shown. An interstitial ad
 * is requested in onCreate and shown from onStop.
 */
package com.brasarex.autoquoteswallpaper;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.brasarex.autoquoteswallpaper.common.ChangeWallpaper;
import com.brasarex.autoquoteswallpaper.common.Constants;
import com.brasarex.autoquoteswallpaper.common.ImageAdapter;
import com.brasarex.autoquoteswallpaper.common.Prefs;
import com.brasarex.autoquoteswallpaper.database.DatabaseManager;
import com.google.android.gms.ads.InterstitialAd;

public class BackgroundPickerActivity extends AppCompatActivity {
    InterstitialAd interstitialAd;
    /**
     * Set by the first tap on a grid cell and cleared by a delayed task 2000 ms later; a tap while
     * it is true commits the choice.
     */
    Boolean doubleTap = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_background_picker);

        // The ad is requested up front; onStop shows it only if it has loaded or is still loading
        // by then.
        interstitialAd = Constants.requestNewInterstitial(BackgroundPickerActivity.this, interstitialAd);

        GridView gridView = (GridView) findViewById(R.id.grid_view);

        Snackbar snackbar = Snackbar.make(gridView, "", Snackbar.LENGTH_LONG);
        // The snackbar's own text is empty; the inflated pixabay_toast layout is added at index 0
        // of its layout, before the empty default text, and tapping it opens R.string.pixabay_url
        // in a viewer app.
        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
        View snackbarView = getLayoutInflater().inflate(R.layout.pixabay_toast, null);
        snackbarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Open Pixabay site
                Intent iWeb = new Intent(Intent.ACTION_VIEW);
                iWeb.setData(Uri.parse(getString(R.string.pixabay_url)));
                startActivity(iWeb);
            }
        });
        snackbarLayout.addView(snackbarView,0);
        snackbar.show();

        gridView.setAdapter(new ImageAdapter(this));

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (doubleTap){
                    DatabaseManager.getInstance(BackgroundPickerActivity.this);
                    // position indexes Constants.mWallIds, so the grid order must match that
                    // array; the id saved is the one under the second tap, which need not be the
                    // cell tapped first.
                    Prefs.savePrefKeys(BackgroundPickerActivity.this,Prefs.BGRESIDKEY,Constants.mWallIds[position]);
                    ChangeWallpaper.setWallpaper(BackgroundPickerActivity.this);
                    finish();
                }
                else {
                    doubleTap = true;
                    Toast.makeText(BackgroundPickerActivity.this,R.string.click_to_set_bg,Toast.LENGTH_SHORT).show();
                    new Handler().postDelayed(new Runnable() {  //reset doubleTap attribute after 2000ms
                        @Override
                        public void run() {
                            doubleTap = false;
                        }
                    }, 2000);
                }
            }
        });
    }

    /** Called when leaving the activity */
    @Override
    protected void onStop(){
        super.onStop();
        if (interstitialAd != null && (interstitialAd.isLoaded() || interstitialAd.isLoading()) ) {
            interstitialAd.show();
        }
    }
}
