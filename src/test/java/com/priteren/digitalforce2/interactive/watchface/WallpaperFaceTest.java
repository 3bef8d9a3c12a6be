/*
 * Draws first frames from freshly started engines after writing prefs the engine reads, then
 * checks the recorded texts and chosen pixels. Every test runs with battery 57 and the memory
 * giveDevice sets. Clock strings are taken in the US locale, uppercased, before and after the
 * draw.
 */
package com.priteren.digitalforce2.interactive.watchface;

import static com.priteren.digitalforce2.interactive.watchface.StartWallpaper.draw;
import static com.priteren.digitalforce2.interactive.watchface.StartWallpaper.giveDevice;
import static com.priteren.digitalforce2.interactive.watchface.StartWallpaper.startEngine;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/** The face as the engine draws it, and the paid layout. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperFaceTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void device() {
		// Battery 57 shows as "57%", and giveDevice's memory figures give the "62%" checked below.
		giveDevice(app, 57);
	}

	private void put(String prefs, String key, String value) {
		// Mode 0 is MODE_PRIVATE; commit makes the value visible to the engine's first draw.
		app.getSharedPreferences(prefs, 0).edit().putString(key, value).commit();
	}

	private TextCanvas firstFrame() throws Exception {
		TextCanvas canvas = new TextCanvas();
		draw(startEngine(), canvas);
		return canvas;
	}

	private static String now(String pattern) {
		// Uppercased to match the face; for example, "EEE" becomes "MON".
		return new SimpleDateFormat(pattern, Locale.US).format(new Date()).toUpperCase(Locale.US);
	}

	@Test
	public void faceShowsTimeDateBatteryRamWeatherAndName() throws Exception {
		put("weather", "Temp2", "21");
		String before = now("hh:mm");
		TextCanvas canvas = firstFrame();
		// The time is taken before and after drawing, so a minute change in between still passes.
		assertTrue(canvas.texts.contains(before) || canvas.texts.contains(now("hh:mm")));
		assertTrue(canvas.texts.toString(), canvas.texts.containsAll(Arrays.asList(now("MM"), now("dd"),
				now("EEE"), "57%", "62%", "21\u00B0C", "MARINE DIGITAL", "Seconds")));
		assertFalse(canvas.texts.contains("Steps"));
		// The corner pixel under the default background settings.
		assertEquals(Color.rgb(0x1e, 0x22, 0x24), canvas.bitmap.getPixel(2, 2));
	}

	@Test
	public void backgroundImageIsTheOneSelected() throws Exception {
		// "0" selects an image background and "3" chooses which image, so the corner pixel differs
		// from the default one.
		put("livewallpaper", "bgwallpaper", "0");
		put("livewallpaper", "bgwallpaperselect", "3");
		assertEquals(Color.rgb(100, 60, 140), firstFrame().bitmap.getPixel(2, 2));
	}

	@Test
	public void temperatureIsPaddedAndNoWeatherShowsDashes() throws Exception {
		TextCanvas canvas = new TextCanvas();
		WallpaperService.Engine engine = startEngine();
		draw(engine, canvas);
		// With no stored Temp2, the temperature shows as "- -".
		assertTrue(canvas.texts.contains("- -"));
		// The same engine draws again, so the new weather is read on the next draw.
		put("weather", "Temp2", "5");
		canvas = new TextCanvas();
		draw(engine, canvas);
		// 5 is padded to two digits.
		assertTrue(canvas.texts.contains("05\u00B0C"));
	}

	@Test
	public void redrawsEveryHalfSecondOrEveryMinute() {
		startEngine();
		// With the second hand on, which is the default, the next redraw is 500 ms away.
		assertEquals(500, nextRedrawIn());
		put("livewallpaper", "showsecondhand", "0");
		// Runs the pending redraw, which sees the new setting and schedules the next one a minute
		// ahead.
		shadowOf(Looper.getMainLooper()).runToNextTask();
		assertEquals(60000, nextRedrawIn());
	}

	private static long nextRedrawIn() {
		// Milliseconds until the main looper's next scheduled task.
		return shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
	}

	@Test
	public void paidLayoutShowsStepsKcalAndDistance() throws Exception {
		// An int in "mypref", not a string; 2 picks the paid layout with fitness figures.
		app.getSharedPreferences("mypref", Context.MODE_PRIVATE).edit().putInt("paidwatchfaceswitch", 2).commit();
		put("steps", "fit_steps", "4321");
		put("steps", "fit_distance", "3.50");
		put("steps", "fit_calories", "250");
		TextCanvas canvas = firstFrame();
		assertTrue(canvas.texts.toString(), canvas.texts.containsAll(
				Arrays.asList("4321", "250", "3.50", " KM", "Steps", "Kcal", "57%", "62%")));
		// The paid layout shows no seconds label.
		assertFalse(canvas.texts.contains("Seconds"));

		// 1 switches distance to miles: 3.50 km is about 2.1748 mi, shown as "2.17".
		app.getSharedPreferences("mypref", Context.MODE_PRIVATE).edit().putInt("Fit_distance_Setting_Switcher", 1).commit();
		assertTrue(firstFrame().texts.containsAll(Arrays.asList("2.17", " Mi")));
	}
}
