/*
 * Starts the engine, lets it request its refresh services, runs them with runStartedServices and
 * then reads what they stored. Fitness data comes from points recorded in the stub HistoryClient,
 * and weather from a local stub server. One test changes the default time zone, which is put back
 * after each test.
 */
package com.priteren.digitalforce2.interactive.watchface;

import static com.priteren.digitalforce2.interactive.watchface.StartWallpaper.giveLocation;
import static com.priteren.digitalforce2.interactive.watchface.StartWallpaper.runStartedServices;
import static com.priteren.digitalforce2.interactive.watchface.StartWallpaper.startEngine;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.fitness.HistoryClient;
import com.google.android.gms.fitness.data.DataType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.TimeZone;

import stubs.weather.WeatherStubServer;

/** The services the engine starts: the fitness refresh and the weather refresh. */
@RunWith(RobolectricTestRunner.class)
public class RefreshServicesTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences weather = app.getSharedPreferences("weather", Context.MODE_PRIVATE);
	/**
	 * Saved when the test instance is created, before any test changes it.
	 */
	private final TimeZone zone = TimeZone.getDefault();

	@After
	public void restoreZone() {
		// The default time zone is JVM-wide, so leaving Berlin set would change other tests' clock
		// strings.
		TimeZone.setDefault(zone);
	}

	@Test
	public void fitnessRefreshStoresTodaysTotals() throws Exception {
		// Points of one type are summed: 1000 + 234 steps gives "1234", 1200 + 1300 m gives 2.5 km
		// or "2.50", and 180.4 kcal rounds to "180".
		HistoryClient.record(DataType.TYPE_STEP_COUNT_DELTA, 1000);
		HistoryClient.record(DataType.TYPE_STEP_COUNT_DELTA, 234);
		HistoryClient.record(DataType.TYPE_DISTANCE_DELTA, 1200);
		HistoryClient.record(DataType.TYPE_DISTANCE_DELTA, 1300);
		HistoryClient.record(DataType.TYPE_CALORIES_EXPENDED, 180.4f);
		// The engine starts the fitness service, and runStartedServices then runs it.
		startEngine();
		runStartedServices(app);
		SharedPreferences steps = app.getSharedPreferences("steps", Context.MODE_PRIVATE);
		assertEquals("1234", steps.getString("fit_steps", null));
		assertEquals("2.50", steps.getString("fit_distance", null));
		assertEquals("180", steps.getString("fit_calories", null));
	}

	@Test
	public void weatherRefreshStoresTheNearestPlacesWeather() throws Exception {
		// Sunrise and sunset are formatted in the default time zone, so the expected strings hold
		// only with this zone.
		TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
		try (WeatherStubServer server = new WeatherStubServer()) {
			// Two places are observed; the given location is nearer the second, whose values are
			// expected.
			server.observe(52.52, 13.40, "10n", -3.6, -6.2, 1.4, 1781320080, 1781378040);
			server.observe(48.14, 11.58, "02d", 21.4, 17.2, 24.6, 1781320080, 1781378040);
			giveLocation(app, server, 48.1, 11.6);
			startEngine();
			runStartedServices(app);
		}
		// 21.4 rounds to 21 °C and its 70.52 °F to 71; 24.6 gives 25 and 76.28 gives 76; 17.2
		// gives 17 and 62.96 gives 63.
		String[][] expected = { { "Temp2", "21" }, { "fTemp2", "71" }, { "MaxTemp2", "25" },
				{ "fMaxTemp2", "76" }, { "LowTemp2", "17" }, { "fLowTemp2", "63" },
				{ "SunRise2", "5.08 am" }, { "SunSet2", "9.14 pm" }, { "mainIcon", "02d" } };
		for (String[] keyAndValue : expected) {
			assertEquals(keyAndValue[0], keyAndValue[1], weather.getString(keyAndValue[0], null));
		}
	}

	@Test
	public void noPermissionOrAFailedRequestKeepsTheStoredWeather() throws Exception {
		// A value that a skipped or failed refresh must leave in place.
		weather.edit().putString("Temp2", "5").commit();
		try (WeatherStubServer server = new WeatherStubServer()) {
			server.observe(48.14, 11.58, "02d", 21.4, 17.2, 24.6, 1781320080, 1781378040);
			giveLocation(app, server, 48.1, 11.6);
			// giveLocation granted the permission, so it is taken back here.
			shadowOf(app).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
			startEngine();
			runStartedServices(app);
		}
		// The server is gone, so the request fails.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
		startEngine();
		runStartedServices(app);
		assertEquals("5", weather.getString("Temp2", null));
		// Every successful refresh writes mainIcon, so its absence shows that neither run
		// committed.
		assertFalse(weather.contains("mainIcon"));
	}
}
