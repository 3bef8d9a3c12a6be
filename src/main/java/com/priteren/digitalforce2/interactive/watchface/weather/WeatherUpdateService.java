/*
 * Runs as a foreground service whose work happens on a background thread. It picks the newest last
 * known fix, requests the weather for it, converts the reply and commits all fields in one edit,
 * then stops. Temperatures are stored rounded in both Celsius and Fahrenheit, and sunrise and
 * sunset as local clock times.
 */
package com.priteren.digitalforce2.interactive.watchface.weather;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.IBinder;
import android.util.Log;

import com.priteren.digitalforce2.interactive.watchface.R;
import com.priteren.digitalforce2.interactive.watchface.livewallpaper.GoogleFitService;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Scanner;

/**
 * Fetches the current weather for the device's last known location from an OpenWeatherMap-style
 * server and stores it in the "weather" prefs, where AnalogClock reads it. The wallpaper engine
 * starts it every hour. The server's base URL and API key are the "weatherurl" and "weatherkey"
 * settings in the "livewallpaper" prefs. No location, no permission or a failed request stores
 * nothing.
 */
public class WeatherUpdateService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		// Foreground id 2 keeps this notification apart from GoogleFitService's id 1, while the
		// channel is shared.
		GoogleFitService.startInForeground(this, 2);
		// The request runs off the main thread, where Android forbids network access with
		// NetworkOnMainThreadException.
		new Thread(() -> {
			Location location = lastKnownLocation();
			if (location != null) {
				update(location);
			}
			// Called after the attempt, whether or not a location was found.
			stopSelf(startId);
		}).start();
		return START_NOT_STICKY;
	}

	private Location lastKnownLocation() {
		// checkCallingOrSelfPermission covers this app's own grant; without it,
		// getLastKnownLocation would throw SecurityException.
		if (checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
				!= PackageManager.PERMISSION_GRANTED) {
			return null;
		}
		LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
		Location newest = null;
		// Only enabled providers are asked, and each may have no fix (null). The newest by getTime
		// wins, and on equal times the first provider found is kept.
		for (String provider : manager.getProviders(true)) {
			Location location = manager.getLastKnownLocation(provider);
			if (location != null && (newest == null || location.getTime() > newest.getTime())) {
				newest = location;
			}
		}
		return newest;
	}

	private void update(Location location) {
		SharedPreferences settings = getSharedPreferences("livewallpaper", MODE_PRIVATE);
		// The resource default is used only when the setting was never stored.
		String base = settings.getString("weatherurl", getString(R.string.default_weather_url));
		// An empty key still goes into the URL, as an empty appid.
		String key = settings.getString("weatherkey", "");
		try {
			// With the test location this gives base +
			// "/data/2.5/weather?lat=48.1&lon=11.6&units=metric&appid=" plus the encoded key;
			// units=metric asks for Celsius.
			URL url = new URL(base + "/data/2.5/weather?lat=" + location.getLatitude() + "&lon="
					+ location.getLongitude() + "&units=metric&appid=" + URLEncoder.encode(key, "UTF-8"));
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			try (InputStream in = connection.getInputStream()) {
				// The \A delimiter makes next() return the whole body as one token.
				JSONObject weather = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
				JSONObject main = weather.getJSONObject("main");
				JSONObject sys = weather.getJSONObject("sys");
				// Every value is read before commit runs, so a missing JSON field throws
				// JSONException before anything is written, and the old weather stays.
				getSharedPreferences("weather", MODE_PRIVATE).edit()
						.putString("Temp2", celsius(main, "temp"))
						.putString("fTemp2", fahrenheit(main, "temp"))
						.putString("MaxTemp2", celsius(main, "temp_max"))
						.putString("fMaxTemp2", fahrenheit(main, "temp_max"))
						.putString("LowTemp2", celsius(main, "temp_min"))
						.putString("fLowTemp2", fahrenheit(main, "temp_min"))
						.putString("SunRise2", time(sys.getLong("sunrise")))
						.putString("SunSet2", time(sys.getLong("sunset")))
						.putString("mainIcon", weather.getJSONArray("weather").getJSONObject(0).getString("icon"))
						.commit();
			} finally {
				// Runs whether the read succeeded or threw.
				connection.disconnect();
			}
		} catch (IOException | JSONException e) {
			// Failures are only logged; the stored weather is left as it was.
			Log.e("WeatherUpdateService", "Weather request failed", e);
		}
	}

	private static String celsius(JSONObject main, String name) throws JSONException {
		// Math.round rounds halves up: 21.4 gives "21", 24.6 gives "25" and -3.6 gives "-4".
		return String.valueOf(Math.round(main.getDouble(name)));
	}

	private static String fahrenheit(JSONObject main, String name) throws JSONException {
		// 21.4 × 9 / 5 + 32 = 70.52, stored as "71"; 17.2 gives 62.96, stored as "63".
		return String.valueOf(Math.round(main.getDouble(name) * 9 / 5 + 32));
	}

	/** Unix seconds in the device's time zone, in the form "5.28 am". */
	private static String time(long seconds) {
		// Locale.US fixes the AM/PM words, then lowercasing turns "5.08 AM" into "5.08 am". The
		// hour has no leading zero, and the time zone is the JVM default.
		return new SimpleDateFormat("h.mm a", Locale.US).format(new Date(seconds * 1000))
				.toLowerCase(Locale.US);
	}
}
