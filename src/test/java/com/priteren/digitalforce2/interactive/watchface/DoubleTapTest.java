/*
 * Drives the double tap on a started engine, and the settings screen. Each tap test first sets the
 * "livewallpaper" options the engine reads. It then taps and checks either the "color" prefs and
 * the next frame's pixels, or the text last handed to Robolectric's text-to-speech shadow. The
 * settings test reads the defaults the screen wrote and walks its preferences by position.
 */
package com.priteren.digitalforce2.interactive.watchface;

import static com.priteren.digitalforce2.interactive.watchface.StartWallpaper.draw;
import static com.priteren.digitalforce2.interactive.watchface.StartWallpaper.giveDevice;
import static com.priteren.digitalforce2.interactive.watchface.StartWallpaper.startEngine;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.ListPreference;
import android.preference.Preference;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import com.priteren.digitalforce2.interactive.watchface.livewallpaper.ClockAlignSize;
import com.priteren.digitalforce2.interactive.watchface.livewallpaper.ClockWallpaperSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The double tap (speak the time, change colour) and the wallpaper's settings screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DoubleTapTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences settings = app.getSharedPreferences("livewallpaper", Context.MODE_PRIVATE);
	private final SharedPreferences color = app.getSharedPreferences("color", Context.MODE_PRIVATE);

	/**
	 * Two ACTION_DOWN events, both at event time 0, so the taps are zero milliseconds apart.
	 */
	private static void doubleTap(WallpaperService.Engine engine) {
		for (int i = 0; i < 2; i++) {
			engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		}
	}

	/** A point on the clock's marker ring, which takes the primary colour. */
	private static int ringColour(WallpaperService.Engine engine) throws Exception {
		TextCanvas canvas = new TextCanvas();
		draw(engine, canvas);
		// This pixel position holds only for the WIDTH by HEIGHT surface that TextCanvas has.
		return canvas.bitmap.getPixel(120, 678);
	}

	private static String lastSpoken() {
		return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText();
	}

	@Test
	public void doubleTapStoresTheNextPresetAndTheNextFrameShowsIt() throws Exception {
		giveDevice(app, 57);
		// "0" turns colour change on; the screen's default is "1", which
		// byDefaultDoubleTapChangesAndSpeaksNothing shows changes nothing.
		settings.edit().putString("tapchangecolor", "0").commit();
		WallpaperService.Engine engine = startEngine();
		// The first frame shows the starting colour, (222, 0, 0).
		assertEquals(Color.rgb(222, 0, 0), ringColour(engine));
		doubleTap(engine);
		// Each channel is its own int, and -1 as the fallback makes a missing key fail the check.
		assertEquals(0xf0, color.getInt("RED", -1));
		assertEquals(0xff, color.getInt("GREEN", -1));
		assertEquals(0, color.getInt("BLUE", -1));
		// The next draw shows the new preset without restarting the engine.
		assertEquals(Color.rgb(0xf0, 0xff, 0), ringColour(engine));
		doubleTap(engine);
		// A second double tap moves on again, to a preset whose red is 139.
		assertEquals(139, color.getInt("RED", -1));
	}

	@Test
	public void doubleTapSpeaksTheTime() {
		settings.edit().putString("speaktime", "0").commit();
		// Times taken before and after the tap cover a minute change during the test; either may
		// be the one spoken.
		String before = new SimpleDateFormat("hh:mm a", Locale.US).format(new Date());
		doubleTap(startEngine());
		String after = new SimpleDateFormat("hh:mm a", Locale.US).format(new Date());
		// The spoken text is the assertion message, so a failure shows it.
		assertTrue(lastSpoken(), before.equals(lastSpoken()) || after.equals(lastSpoken()));
	}

	@Test
	public void byDefaultDoubleTapChangesAndSpeaksNothing() {
		doubleTap(startEngine());
		assertFalse(color.contains("RED"));
		assertNull(lastSpoken());
	}

	@Test
	public void settingsScreenStoresWhatTheEngineParsesAndOpensClockSize() {
		ClockWallpaperSettings screen = Robolectric.setupActivity(ClockWallpaperSettings.class);
		// Keys in the screen's order, each with the default the screen writes when it loads.
		String[][] defaults = { { "speaktime", "1" }, { "tapchangecolor", "1" }, { "showsecondhand", "1" },
				{ "clockposition", "17" }, { "bgwallpaper", "1" }, { "bgwallpaperselect", "1" } };
		for (String[] keyAndDefault : defaults) {
			ListPreference list = (ListPreference) screen.findPreference(keyAndDefault[0]);
			// Checked before any change, because loading the screen already persisted the default.
			assertEquals(keyAndDefault[0], keyAndDefault[1], settings.getString(keyAndDefault[0], null));
			// Takes the first entry value: "0" for speaktime, and "17" for clockposition, the same
			// as its default.
			list.setValue(list.getEntryValues()[0].toString());
		}
		assertEquals("0", settings.getString("speaktime", null));
		assertEquals("17", settings.getString("clockposition", null));

		// The preference after the six lists, at index defaults.length, is the one that opens
		// ClockAlignSize.
		Preference clockSize = screen.getPreferenceScreen().getPreference(defaults.length);
		// Robolectric records the started activity instead of launching it, so it is read back
		// from the application's shadow.
		clockSize.performClick(screen.getPreferenceScreen());
		assertEquals(ClockAlignSize.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
