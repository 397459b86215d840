/*
 * Hosts the app's two tabs, a wallpaper preview and settings, swapping them into R.id.content from
 * a bottom navigation bar. It also carries a banner ad and an options menu for sharing, rating and
 * more apps. On each creation it launches the permission-check activity and starts ScreenOnService
 * before building the UI. The back key first returns from the settings tab to the wallpaper tab,
 * and after that needs a second press within 2000 ms to leave.
 */
package com.brasarex.autoquoteswallpaper;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.brasarex.autoquoteswallpaper.common.Constants;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class MainActivity extends AppCompatActivity {

    private FragmentManager fragmentManager;
    private AdView mAdView;
    /**
     * Each selection builds a fresh fragment, so tab state is not kept between switches; returning
     * true marks the tapped item as selected, and unknown ids are ignored but still accepted.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_wallpaper:
                    loadFragment(new WallpaperFragment());
                    break;
                case R.id.navigation_settings:
                    loadFragment(new SettingsFragment());
                    break;
            }
            return true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //Before any major activity starts, check for permissions
        startActivity(new Intent(this,CheckPermission.class));

        // Keep the screen-on receiver registered
        startService(new Intent(this,ScreenOnService.class));

        // Load an ad into the AdMob banner view.
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest.Builder adRequest = new AdRequest.Builder();
        // Constants.AdTestDevices returns the builder to use, so its result must replace adRequest
        // before build() is called.
        adRequest = Constants.AdTestDevices(adRequest);
        mAdView.loadAd(adRequest.build());

        //Init fragment manager
        fragmentManager = getSupportFragmentManager();

        //Load the Wallpaper tab fragment
        loadFragment(new WallpaperFragment());

        BottomNavigationView navigation = (BottomNavigationView) findViewById(R.id.navigation);
        // The first fragment was loaded directly above; attaching the listener does not fire it,
        // so only later taps swap tabs.
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
    }


    /*
    Function to load fragments
     */
    private void loadFragment(Fragment fragment){
        // load fragment
        fragmentManager.beginTransaction()
                .replace(R.id.content, fragment)
                .commit();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.

        int id = item.getItemId();

        // Sharing sends plain text made of the description string and the app URL joined by a
        // space, through a chooser; it returns true so the event stops here.
        if (id == R.id.action_share){
            Intent si = new Intent(Intent.ACTION_SEND);
            si.setType("text/plain");
            si.putExtra(Intent.EXTRA_TEXT,this.getString(R.string.share_wallpaer_desc)+" "+this.getString(R.string.app_url));
            startActivity(Intent.createChooser(si,getString(R.string.action_share)));
            return true;
        }
        else if (id == R.id.action_rate){
            // Rate and more-apps open their pages but fall through to super, so their return value
            // comes from the base class.
            showWebPage(getString(R.string.app_url));
        }
        else if (id == R.id.action_more_apps){
            showWebPage(getString(R.string.dev_page_url));
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Double back button press to exit
     */
    boolean doublebackpressed = false;
    @Override
    public void onBackPressed(){
        BottomNavigationView navigation = (BottomNavigationView) findViewById(R.id.navigation);
        // From the settings tab, back selects the wallpaper tab; setSelectedItemId runs the
        // navigation listener, which loads a new WallpaperFragment, and the activity stays open.
        if (navigation.getSelectedItemId() == R.id.navigation_settings) {
            navigation.setSelectedItemId(R.id.navigation_wallpaper);
        }else {
            LinearLayout llContainer = (LinearLayout) findViewById(R.id.container);
            // A second press while doublebackpressed is still true lets the base class finish the
            // activity; the first press sets it, shows a snackbar with a more-apps action and
            // schedules the reset.
            if (doublebackpressed) {
                super.onBackPressed();
            } else {
                doublebackpressed = true;
                Snackbar.make(llContainer, getResources().getString(R.string.exit_confirm), Snackbar.LENGTH_SHORT)
                        .setAction(getString(R.string.more_apps), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //Open Developer Page URL
                                showWebPage(getString(R.string.dev_page_url));
                            }
                        })
                        .show();

                new Handler().postDelayed(new Runnable() {  //reset doublebackpressed attribute after 2000ms
                    @Override
                    public void run() {
                        doublebackpressed = false;
                    }
                }, 2000);
            }
        }
    }

    //Open website url
    private void showWebPage(String url){

        //Check for browsers
        Intent iWeb = new Intent(Intent.ACTION_VIEW);
        iWeb.setData(Uri.parse(url));
        // resolveActivity returns null when no installed app handles a VIEW intent for this URI,
        // where startActivity would throw ActivityNotFoundException; a toast is shown instead.
        if (iWeb.resolveActivity(getPackageManager()) != null) {
            startActivity(iWeb);
        }
        else {
            //No browsing avalilable
            Toast.makeText(this,R.string.no_browser_app,Toast.LENGTH_SHORT).show();
        }
    }

}
