package com.brasarex.autoquoteswallpaper;

import android.os.Bundle;
import android.support.v7.preference.PreferenceFragmentCompat;

/** The Settings tab: res/xml/preferences.xml, stored under the Prefs keys. */
public class SettingsFragment extends PreferenceFragmentCompat {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.preferences, rootKey);
    }
}
