/*
 * Shows a live preview of the generated wallpaper and lets the user change its background, text
 * color and shadow color from a menu of floating action buttons, or share it as a JPEG. Colors are
 * stored through Prefs, and each change reruns GetWallpaperBitmap, which renders the bitmap off
 * the main thread and sets it as the background of the flWallpaper frame. The preview is also
 * refreshed in onResume, while onStop pushes the current settings to the device wallpaper. An
 * interstitial ad is requested only when the ADCOUNTKEY counter is due, and onPause shows it when
 * due and advances that counter.
 */
package com.brasarex.autoquoteswallpaper;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.brasarex.autoquoteswallpaper.common.ChangeWallpaper;
import com.brasarex.autoquoteswallpaper.common.Constants;
import com.brasarex.autoquoteswallpaper.common.Prefs;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.InterstitialAd;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class WallpaperFragment extends Fragment {
    /**
     * Root view inflated in onCreateView; onResume looks up the preview frame in it, so it must be
     * set before the first resume.
     */
    View view;
    FrameLayout frameLayout;
    FloatingActionButton fabColorSettings, fabShadowColor, fabShare, fabBackground, fabTextColor;
    private Animation fab_open, fab_close, rotate_forward, rotate_backward;
    /**
     * True while the color buttons are shown; animateFAB flips it and uses it to choose the open
     * or close animations.
     */
    private Boolean isFabOpen = false;
    /**
     * Stays null unless onCreateView found the ad counter due, in which case onPause may show it.
     */
    InterstitialAd interstitialAd;


    @Override
    public void onResume(){
        super.onResume();

        //refresh wallpaper
        frameLayout= (FrameLayout)view.findViewById(R.id.flWallpaper);
        // The frame is looked up again on every resume; GetWallpaperBitmap's onPostExecute later
        // writes its background, so frameLayout must be set before execute.
        new GetWallpaperBitmap().execute();
    }

    @Override
    public void onPause(){
        super.onPause();

        // ADCOUNTKEY counts pauses until the next ad. From a stored 0 with an ad ready: the ad
        // shows, the count becomes 3 and 2 is stored. Later pauses store 1, then 0, and the ad is
        // due again. With no ad loaded yet, the count keeps falling (0, -1, -2…) and stays due.
        int adcount = Prefs.readPrefValues(this.getActivity(),Prefs.ADCOUNTKEY,0);
        if ((adcount <= 0) && interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
            adcount = 3;
        }
        Prefs.savePrefKeys(this.getActivity(),Prefs.ADCOUNTKEY,--adcount);
    }

    @Override
    public void onStop(){
        super.onStop();
        // Runs each time the fragment stops, so the colors chosen here reach the device wallpaper
        // once the user leaves, not at each color change.
        ChangeWallpaper.setWallpaper(this.getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_wallpaper,container,false);

        //Load interstetial ad
        if (Prefs.readPrefValues(this.getActivity(),Prefs.ADCOUNTKEY,0) <= 0){
            // Uses the same due test as onPause (count at or below 0, with 0 when unset), so on a
            // first run the ad is requested at once.
            interstitialAd = Constants.requestNewInterstitial(getActivity(),interstitialAd);
        }

        //Init Floating Action buttons
        fabShare = (FloatingActionButton) view.findViewById(R.id.fabShare);
        fabBackground = (FloatingActionButton) view.findViewById(R.id.fabBackGround);
        fabColorSettings = (FloatingActionButton) view.findViewById(R.id.fabColorSettings);
        fabShadowColor = (FloatingActionButton) view.findViewById(R.id.fabShadowColor);
        fabTextColor = (FloatingActionButton) view.findViewById(R.id.fabTextColor);


        fabShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Check for permissions
                int permissionCheck = ContextCompat.checkSelfPermission(getActivity(),
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

                // Without WRITE_EXTERNAL_STORAGE the JPEG cannot be written to the storage root,
                // so the user is sent to CheckPermission instead and must tap share again after
                // granting.
                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    //Open permissions activity
                    startActivity(new Intent(getActivity(),CheckPermission.class));
                }
                else{
                    //Share thread
                    new shareWallpaper().execute();
                }
            }
        });

        fabColorSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The main button only toggles the color-button menu.
                animateFAB();
            }
        });

        fabBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                animateFAB();

                // BGTYPEKEY chooses the background kind, with "IMG" when unset; "IMG" opens the
                // image grid and any other value opens a color wheel for a flat background color.
                String bgtype = Prefs.readSettingsValues(getActivity(), Prefs.BGTYPEKEY,"IMG");
                if (bgtype.equals("IMG")) {
                    startActivity(new Intent(getActivity(), BackgroundPickerActivity.class));
                }else{
                    //Choosing colors
                    int defval = Prefs.readPrefValues(getActivity(), Prefs.BGCOLORKEY, ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                    // defval is the stored background color or colorPrimary, and initialColor
                    // reads the same key with defval as fallback, so both give one value, for
                    // example colorPrimary on first use; Cancel passes a null listener, so the
                    // dialog just closes and nothing is stored.
                    final ColorPickerDialogBuilder builder = ColorPickerDialogBuilder
                            .with(getActivity())
                            .setTitle(getString(R.string.change_background))
                            .initialColor(
                                    Prefs.readPrefValues(getActivity(), Prefs.BGCOLORKEY, defval)
                            )
                            .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                            .density(12)
                            .setOnColorSelectedListener(new OnColorSelectedListener() {
                                // Colors picked on the wheel are not applied live; only the OK
                                // button saves and redraws.
                                @Override
                                public void onColorSelected(int selectedColor) {

                                }
                            })
                            .setPositiveButton(android.R.string.ok, new ColorPickerClickListener() {


                                @Override
                                public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                    //Save the selected color
                                    Prefs.savePrefKeys(getActivity(), Prefs.BGCOLORKEY, selectedColor);
                                    // The preview is redrawn only after the color is saved; if
                                    // starting the task throws, a toast appears and the saved
                                    // color stays.
                                    try {
                                        new GetWallpaperBitmap().execute();

                                    } catch (Exception e) {
                                        Toast.makeText(getActivity(), R.string.unexpected_error, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            })
                            .setNegativeButton(android.R.string.cancel, null);


                    builder.build().show();
                }


            }
        });

        fabTextColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                animateFAB();
                // Same flow as the background dialog, for TEXTCOLORKEY: colorPrimary when unset,
                // saved only on OK, then the preview is redrawn.
                int defval = Prefs.readPrefValues(getActivity(),Prefs.TEXTCOLORKEY, ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                final ColorPickerDialogBuilder builder = ColorPickerDialogBuilder
                        .with(getActivity())
                        .setTitle(getString(R.string.choose_text_color))
                        .initialColor(
                                Prefs.readPrefValues(getActivity(),Prefs.TEXTCOLORKEY,defval)
                        )
                        .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                        .density(12)
                        .setOnColorSelectedListener(new OnColorSelectedListener() {
                            @Override
                            public void onColorSelected(int selectedColor) {

                            }
                        })
                        .setPositiveButton(android.R.string.ok, new ColorPickerClickListener() {


                            @Override
                            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                //Save the selected color
                                Prefs.savePrefKeys(getActivity(), Prefs.TEXTCOLORKEY,selectedColor );
                                try {
                                    new GetWallpaperBitmap().execute();

                                }catch (Exception e){
                                    Toast.makeText(getActivity(),R.string.unexpected_error,Toast.LENGTH_SHORT).show();
                                }
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, null);



                builder.build().show();
            }
        });

        fabShadowColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                animateFAB();
                // Shadow color follows the same flow under SHADOWCOLORKEY; animateFAB shows this
                // button and makes it clickable only when ENABLESHADOWKEY is on.
                int defval = Prefs.readPrefValues(getActivity(),Prefs.SHADOWCOLORKEY, ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                final ColorPickerDialogBuilder builder = ColorPickerDialogBuilder
                        .with(getActivity())
                        .setTitle(getString(R.string.choose_shadow_color))
                        .initialColor(
                                Prefs.readPrefValues(getActivity(),Prefs.SHADOWCOLORKEY,defval)
                        )
                        .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                        .density(12)
                        .setOnColorSelectedListener(new OnColorSelectedListener() {
                            @Override
                            public void onColorSelected(int selectedColor) {

                            }
                        })
                        .setPositiveButton(android.R.string.ok, new ColorPickerClickListener() {


                            @Override
                            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                Prefs.savePrefKeys(getActivity(), Prefs.SHADOWCOLORKEY,selectedColor );
                                try {
                                    new GetWallpaperBitmap().execute();

                                }catch (Exception e){
                                    Toast.makeText(getActivity(),R.string.unexpected_error,Toast.LENGTH_SHORT).show();
                                }
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, null);



                builder.build().show();
            }
        });

        // Floating Action Button Animation

        fab_open = AnimationUtils.loadAnimation(this.getActivity(),R.anim.fab_open);
        fab_close = AnimationUtils.loadAnimation(this.getActivity(),R.anim.fab_close);
        rotate_forward = AnimationUtils.loadAnimation(this.getActivity(),R.anim.rotate_forward);
        rotate_backward = AnimationUtils.loadAnimation(this.getActivity(),R.anim.rotate_backward);

        return view;
    }

    public void animateFAB(){

        // Closing reverses the main button's rotation, hides the background and text buttons and
        // turns off their clicks so hidden buttons cannot be tapped.
        if(isFabOpen){

            fabColorSettings.startAnimation(rotate_backward);
            fabBackground.startAnimation(fab_close);
            fabTextColor.startAnimation(fab_close);

            fabBackground.setClickable(false);
            fabTextColor.setClickable(false);

            // The shadow button is touched only when shadows are enabled (true when unset), so
            // with shadows off it is never animated or made clickable here.
            if (Prefs.readSettingsValues(this.getActivity(),Prefs.ENABLESHADOWKEY,true)){
                fabShadowColor.startAnimation(fab_close);
                fabShadowColor.setClickable(false);
            }

            isFabOpen = false;

        } else {

            fabColorSettings.startAnimation(rotate_forward);
            fabBackground.startAnimation(fab_open);
            fabTextColor.startAnimation(fab_open);
            fabBackground.setClickable(true);
            fabTextColor.setClickable(true);

            if (Prefs.readSettingsValues(this.getActivity(),Prefs.ENABLESHADOWKEY,true)){
                fabShadowColor.startAnimation(fab_open);
                fabShadowColor.setClickable(true);
            }
            isFabOpen = true;

        }
    }
    /**
     * Renders the full wallpaper bitmap off the main thread, writes it as temp_wallpaper.jpg in
     * the external storage root and then offers it through a share chooser; saved carries the
     * outcome from the background step to onPostExecute.
     */
    public class shareWallpaper extends AsyncTask<Void,Void,Void>{
        private boolean saved;

        @Override
        protected Void doInBackground(Void... voids) {

            Bitmap icon = ChangeWallpaper.getWallpaperBitmap(WallpaperFragment.this.getActivity(),true);

            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // The JPEG is encoded at quality 100 in memory first, and the whole byte array is then
            // written in one call.
            icon.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            File f = new File(Environment.getExternalStorageDirectory()
                    + File.separator + "temp_wallpaper.jpg");
            try {
                // createNewFile does nothing when the file exists and FileOutputStream truncates
                // it, so each share overwrites the previous image.
                f.createNewFile();
                try (FileOutputStream fo = new FileOutputStream(f)) {
                    fo.write(bytes.toByteArray());
                }
                // Set only after the write completes; an IOException leaves it false, and
                // onPostExecute then shows an error toast.
                saved = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
            finally {
                // The bitmap is recycled once encoded, whether or not the write succeeded, since
                // only the bytes are used after compress.
                if (!icon.isRecycled()){
                    icon.recycle();
                }
            }

            return null;
        }


        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            if (!saved) {
                Toast.makeText(getActivity(), R.string.unexpected_error, Toast.LENGTH_SHORT).show();
                return;
            }
            // The path must stay identical to the one used in doInBackground.
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/jpeg");
            // FileProvider builds a content URI under the package name plus ".fileprovider", which
            // must match a provider declared for the app and cover this path; the read grant lets
            // the receiving app open it.
            share.putExtra(Intent.EXTRA_STREAM,
                    FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider",
                            new File(Environment.getExternalStorageDirectory()
                            + File.separator + "temp_wallpaper.jpg")));
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            share.putExtra(Intent.EXTRA_TEXT,
                    getString(R.string.share_wallpaer_desc)+"\n"+getString(R.string.app_url)
            );
            startActivity(Intent.createChooser(share, getString(R.string.share_wallpaper_title)));

        }
    }

    /**
     * Builds the preview off the main thread and applies it on the main thread; any exception
     * while rendering yields null.
     */
    public class GetWallpaperBitmap extends AsyncTask<Void,Void,BitmapDrawable> {

        @Override
        protected BitmapDrawable doInBackground(Void... voids) {
            BitmapDrawable bitmapDrawable = null;
            try{
                // The preview passes false where shareWallpaper passes true; both images come from
                // the same ChangeWallpaper call.
                Bitmap bitmap = ChangeWallpaper.getWallpaperBitmap(WallpaperFragment.this.getActivity(),false);
                bitmapDrawable = new BitmapDrawable(WallpaperFragment.this.getResources(),bitmap);
            }catch (Exception e){

            }

            return bitmapDrawable;
        }

        @Override
        protected void onPostExecute(BitmapDrawable bitmapDrawable) {
            super.onPostExecute(bitmapDrawable);
            // A null drawable clears the frame's background instead of keeping the old preview.
            frameLayout.setBackground(bitmapDrawable);
        }
    }
}
