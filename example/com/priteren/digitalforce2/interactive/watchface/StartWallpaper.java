/*
 * Sets up a simulated phone, starts the clock wallpaper on it and writes one rendered frame to a
 * PNG. The static helpers are shared with the other Robolectric tests and must run in order.
 * First, giveDevice, giveLocation and any HistoryClient.record calls fill in what the engine and
 * its services read. Then startEngine brings the engine to a visible surface, and
 * runStartedServices drains the services it asked for. Last, drawFrame or draw paints with
 * whatever those services stored. WIDTH and HEIGHT tie the surface, the frame bitmap and
 * TextCanvas to one size.
 */
package com.priteren.digitalforce2.interactive.watchface;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.location.Location;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;

import com.google.android.gms.fitness.HistoryClient;
import com.google.android.gms.fitness.data.DataType;
import com.priteren.digitalforce2.interactive.watchface.livewallpaper.ClockWallpaperService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;

import stubs.weather.WeatherStubServer;

/**
 * The wallpaper's start, under Robolectric: it does the wallpaper system's part (binds
 * ClockWallpaperService, creates its engine, gives it a surface, makes it visible), runs the
 * services the engine starts as Android would, and saves a frame the engine draws to
 * target/wallpaper.png. The phone's part (battery, memory, steps, location) is given here.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartWallpaper {
	/**
	 * The surface size given to the engine in startEngine. drawFrame and TextCanvas build bitmaps
	 * of the same size, so the pixel positions checked in the tests depend on these two values.
	 */
	public static final int WIDTH = 1080;
	public static final int HEIGHT = 1920;

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		giveDevice(app, 76);
		// Recorded before the services run, because the stub HistoryClient only sums points
		// recorded since local midnight when the fitness service reads them.
		HistoryClient.record(DataType.TYPE_STEP_COUNT_DELTA, 6540);
		HistoryClient.record(DataType.TYPE_DISTANCE_DELTA, 4980);
		HistoryClient.record(DataType.TYPE_CALORIES_EXPENDED, 312);
		// The stub server stays open until the frame is written, since the weather service fetches
		// from it during runStartedServices.
		try (WeatherStubServer weather = new WeatherStubServer()) {
			weather.observe(48.14, 11.58, "02d", 21.4, 17.2, 24.6, 1781322480, 1781380680);
			// The location is close to the point observed above, and giveLocation also stores the
			// server's URL as the weather setting.
			giveLocation(app, weather, 48.1, 11.6);
			WallpaperService.Engine engine = startEngine();
			// Must come after startEngine, which is what asks for these services, and before
			// drawing, so the frame shows the weather and fitness values they store.
			runStartedServices(app);
			// A path relative to the working directory; if target does not exist, FileOutputStream
			// throws FileNotFoundException.
			File png = new File("target/wallpaper.png");
			try (OutputStream out = new FileOutputStream(png)) {
				// PNG is lossless, so the quality argument of 100 has no effect.
				drawFrame(engine).compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("The wallpaper's frame: " + png.getAbsolutePath());
		}
	}

	/** The phone's battery level (a sticky broadcast) and its memory: 1.5 GB free of 4 GB. */
	public static void giveDevice(Context context, int batteryLevel) {
		// Sticky, so a receiver the engine registers later still gets this last battery intent;
		// the level is read against the scale, 76 of 100 here.
		context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, batteryLevel)
				.putExtra(BatteryManager.EXTRA_SCALE, 100));
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		// The long shifts give bytes: 1536 << 20 is 1,610,612,736, while 4096 << 20 done in int
		// would overflow to 0. The face tests expect "62%" from these two values.
		memory.availMem = 1536L << 20;
		memory.totalMem = 4096L << 20;
		shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
	}

	/** The phone's last known location, with the permission granted, and the weather server setting. */
	public static void giveLocation(Application app, WeatherStubServer weather, double lat, double lon) {
		// Without this grant, WeatherUpdateService finds no location and stores nothing.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lon);
		// WeatherUpdateService keeps the newest fix across providers by this time.
		location.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
		// commit writes before returning, so the weather service's thread reads this URL instead
		// of the resource default.
		app.getSharedPreferences("livewallpaper", Context.MODE_PRIVATE).edit().putString("weatherurl", weather.baseUrl()).commit();
	}

	/** Binds the wallpaper service, creates its engine on a surface and makes it visible. */
	public static WallpaperService.Engine startEngine() {
		// setupService creates and attaches the service and calls onCreate, as binding would.
		ClockWallpaperService service = Robolectric.setupService(ClockWallpaperService.class);
		WallpaperService.Engine engine = service.onCreateEngine();
		// The calls follow the wallpaper system's order: create on the holder, size the surface to
		// WIDTH by HEIGHT, then show.
		engine.onCreate(engine.getSurfaceHolder());
		engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, WIDTH, HEIGHT);
		engine.onVisibilityChanged(true);
		// Runs the tasks the engine has posted to the main looper so far, so its start-up work is
		// done before the engine is returned.
		shadowOf(Looper.getMainLooper()).idle();
		return engine;
	}

	/** Starts each service the app asked for, as Android would, and waits until it stops itself. */
	public static void runStartedServices(Application app) throws Exception {
		Intent intent;
		// Each call takes one start request off Robolectric's queue, so requests made while a
		// service runs are picked up by later turns of this loop.
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			Class<? extends Service> type = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Service.class);
			// Flags 0 and start id 1; the services pass that id back to stopSelf.
			Service service = Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
			// Polls every 50 ms for at most 200 turns, about 10 seconds, because
			// WeatherUpdateService stops from its own thread. A service still running then is left
			// as it is, and the loop moves on.
			for (int i = 0; i < 200 && !shadowOf(service).isStoppedBySelf(); i++) {
				Thread.sleep(50);
			}
		}
	}

	/**
	 * The engine's surface gives no canvas under Robolectric, so its own draw(Canvas) paints on a
	 * bitmap of the surface's size.
	 */
	public static Bitmap drawFrame(WallpaperService.Engine engine) throws Exception {
		Bitmap frame = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		draw(engine, new Canvas(frame));
		return frame;
	}

	/** One frame through the engine's own draw(Canvas). */
	public static void draw(WallpaperService.Engine engine, Canvas canvas) throws Exception {
		// getDeclaredMethod searches only the engine's own class, so draw must be declared there,
		// not inherited, or NoSuchMethodException is thrown; setAccessible lets it be private.
		Method draw = engine.getClass().getDeclaredMethod("draw", Canvas.class);
		draw.setAccessible(true);
		draw.invoke(engine, canvas);
	}
}
