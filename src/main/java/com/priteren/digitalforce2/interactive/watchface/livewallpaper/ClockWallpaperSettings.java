/*
 * Loads the settings preferences into the livewallpaper file and asks for coarse location when it
 * is not yet granted.
 */
package com.priteren.digitalforce2.interactive.watchface.livewallpaper;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.priteren.digitalforce2.interactive.watchface.R;

/**
 * The wallpaper's settings screen over the "livewallpaper" prefs, whose string values the engine
 * parses. It also opens ClockAlignSize, and asks for the location that the weather refresh needs.
 */
public class ClockWallpaperSettings extends PreferenceActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before addPreferencesFromResource, or the preferences read and write the app's
		// default shared preferences file instead.
		getPreferenceManager().setSharedPreferencesName("livewallpaper");
		addPreferencesFromResource(R.xml.settings);
		// Runtime permissions exist from Android 6.0 (M); on earlier versions the manifest grants
		// the permission at install.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(
				Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[] { Manifest.permission.ACCESS_COARSE_LOCATION }, 0);
		}
	}
}
