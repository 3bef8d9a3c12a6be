/*
 * Renders a digital watch face with weather, battery, RAM and fitness figures onto a Canvas,
 * tinted with two user-chosen RGB colours. The constructor calls init, which opens the
 * SharedPreferences files, builds every text paint and loads the raw drawable bitmaps. config must
 * then run before anything is drawn: it stores the centre, radius and paint, re-reads all
 * settings, weather and step values, and rescales the marker and progress bitmaps. Until config
 * has supplied a non-null paint, onDraw draws nothing. After that, each frame runs Calendar_data,
 * drawBg, drawWatchface and drawWeather, which share the time strings, scaled bitmaps and tint
 * paints held in fields.
 */
package com.priteren.digitalforce2.interactive.watchface.livewallpaper;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.BatteryManager;
import android.text.TextPaint;
import android.util.Log;
import android.view.View;

import com.priteren.digitalforce2.interactive.watchface.R;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most fields are package-private and are written in init and then again in config, so a value set
 * from outside is overwritten by the next config call. Every position and text size drawn is a
 * multiple of radius away from the centre (x, y).
 */
public class AnalogClock extends View {
	/**
	 * Used-RAM percentage parsed from the formatted text in drawWatchface, then sorted into
	 * ten-point buckets to pick a progress bitmap.
	 */
	int Ram_progress;
	String Steps_Goal;
	String Distance_Goal;
	String Calorie_Goal;
	private String Phone_Fit_Distance = "";
	private String Phone_Fit_Calories = "";
	private String Fit_Distance = "";
	/**
	 * Phone battery percentage parsed from mSmartPhoneLevel, so the default "00" gives 0 and the
	 * lowest bucket.
	 */
	int Phone_Battery_progress;
	int Top_Complication;
	int Bottom_Complication;
	int Left_Complication;
	int Right_Complication;

	int Colors;
	int Colors1;
	SharedPreferences Color_preferences;
	private boolean displayHandSec;
	Bitmap Marker;
	Bitmap Marker_square;
	Bitmap Marker_square_free;
	Bitmap Thu;
	Bitmap Progress20;
	Bitmap Progress10;
	Bitmap Progress30;
	Bitmap Progress40;
	Bitmap Progress50;
	Bitmap Progress60;
	Bitmap Progress70;
	Bitmap Progress80;
	Bitmap Progress90;
	Bitmap Progress100;
	Bitmap Sund;
	Bitmap Sat;
	Bitmap Fri;
	Bitmap Mon;
	Bitmap Tue;
	Bitmap Wed;
	Bitmap sun;
	Bitmap thunderstorm;
	Bitmap cloudy;
	Bitmap partly_cloudy;
	Bitmap cloudy_night;
	Bitmap broken_cloud;
	Bitmap wind;
	Bitmap showers;
	Bitmap snow;
	Bitmap night;
	Bitmap sunrise_icon;
	Bitmap sunset_icon;
	Bitmap Phone_icon;
	Bitmap Ram_icon;
	Bitmap Bg_wall;
	Bitmap Marker_free;
	Bitmap Marker_squareShadow;
	Bitmap Marker_squareShadow_free;
	Bitmap Bg_wall_square;
	Bitmap Steps_icon_small;
	Bitmap Steps_icon;
	Bitmap Distance_icon;
	Bitmap Calorie_icon;
	Bitmap MarkerShadow;
	Bitmap MarkerShadow_free;


	/**
	 * These weather strings are static, so every AnalogClock instance shares the last values read.
	 * Both init and config reload them from the "weather" preferences.
	 */
	static String SunSet = "?";
	static String SunRise = "?";
	float Weather_Temp_X_offset;
	float Weather_Temp_Y_offset;
	/**
	 * drawWeather may rewrite this in place, turning "7" into "07", and the next config call
	 * reloads it from preferences.
	 */
	static String Temp3 = "0";
	static String fTemp3 = "0";
	static String LowTemp3 = "0";
	static String MaxTemp3 = "0";
	static String fLowTemp3 = "0";
	static String fMaxTemp3 = "0";
	/**
	 * Icon key read from "mainIcon" in drawWeather; it picks which weather bitmap is drawn.
	 */
	static String Text3 = "0";
	String Name = "MARINE DIGITAL";
	SharedPreferences sharedpreferencesName;
	int Background_setting_switcher = 0;
	int Clockhandswitcher = 0;
	int celsiusswitcher = 0;
	int paidwatchfaceswitcher;
	int Minimal_clock = 1;
	int Clock_Shadow = 0;
	int digiclockswitcher = 1;
	int leadingzero;
	int Middle_lines = 0;
	int Widget_shape = 0;
	int Transparent_widget_bg = 1;
	int Show_seconds_hand = 0;
	int calories = 0;
	String miles = "0";
	String miles2 = "0";
	double valusefordistance = 0.762;
	String distanceunit = "";
	int distanceswitcher = 0;

	public static final String MyPREFERENCES = "mypref";
	public static final String ColorMyPREFERENCES = "color";
	public static final String WeatherPREFERENCES = "weather";
	public static final String MyPREFERENCESName = "Name";

	SharedPreferences preferences;
	SharedPreferences weathersharedpreferences;

	/**
	 * Untinted bitmap paint with filtering, used for the marker and its shadow so they keep their
	 * own colours.
	 */
	private Paint scaledmFilterPaint;
	private Paint scaledmFilterPaint2;
	Bitmap Scaled_marker;
	Bitmap Scaled_marker_free;
	Bitmap Scaled_marker_square;
	Bitmap Scaled_marker_square_free;
	Bitmap Scaled_progress;
	Bitmap Scaled_sun;
	Bitmap Scaled_thunderstorm;
	Bitmap Scaled_cloudy;
	Bitmap Scaled_partly_cloudy;
	Bitmap Scaled_cloudy_night;
	Bitmap Scaled_broken_cloud;
	Bitmap Scaled_wind;
	Bitmap Scaled_showers;
	Bitmap Scaled_snow;
	Bitmap Scaled_night;
	Bitmap Scaled_sunrise_icon;
	Bitmap Scaled_sunset_icon;
	Bitmap Scaled_Phone_icon;
	Bitmap Scaled_Ram_icon;
	Bitmap Scaled_Steps_small_icon;
	Bitmap Scaled_Steps_icon;
	Bitmap Scaled_Calorie_icon;
	Bitmap Scaled_Distance_icon;
	Bitmap Scaled_marker_squareShadow;
	Bitmap Scaled_marker_squareShadow_free;
	Bitmap Scaled_Bg_wall;
	Bitmap Scaled_Bg_wall_square;
	Bitmap Scaled_Mon;
	Bitmap Scaled_Tue;
	Bitmap Scaled_Wed;
	Bitmap Scaled_Thu;
	Bitmap Scaled_Fri;
	Bitmap Scaled_Sat;
	Bitmap Scaled_Sund;
	Bitmap Scaled_markerShadow;
	Bitmap Scaled_markerShadow_free;

	Calendar mCalendar;

	private float x;
	private float y;

	/**
	 * ColorFilterRGB tints bitmaps with the RED/GREEN/BLUE colour and ColorFilterRGB1 with the
	 * RED1/GREEN1/BLUE1 colour. Both are rebuilt in init and in config from the "color"
	 * preferences.
	 */
	Paint ColorFilterRGB;
	Paint ColorFilterRGB1;
	ColorFilter colorfilter_rgb;
	ColorFilter colorfilter_rgb1;

	private Paint paint;
	private int[] colors;
	/**
	 * The rReal value that config compares against before rebuilding scaled bitmaps and tint
	 * paints. It starts at -1, so the first comparison with any real size differs.
	 */
	private int sizeScaled = -1;


	private BroadcastReceiver receiver;
	/**
	 * minutess and hourss are angles in degrees: six per minute, and 30 per hour plus half a
	 * degree per minute.
	 */
	float secondss;
	float minutess;
	float hourss;
	int dates;
	int weekday;
	int month;
	int t12hours;
	int t24hours;
	int twntmintues;
	private BatteryManager mBatteryManager;
	String useddate = "";
	String used24hours;
	String used24hours1;
	String used12hours;
	String usedtwntymintues;
	String am = "Am";
	String usedweekday = "DD";
	String usedmonth = "MM";
	Paint mPaint_date;
	Paint mPaint_date1;
	Paint mPaint_complication_bg;
	Paint mPaintDigital_time_AM_PM;
	Paint mPaintDigital_time_AM_PM1;
	Paint mPaintDigital_time_Hour;
	Paint mPaintDigital_time_Min;
	Paint mPaintDigital_time_Min1;
	Paint mPaintWeather_Temp;
	Paint mPaintBatteryText;
	Paint mPaintWeather_Max_Low_temp;
	Paint mPaintPedometer_Steps;
	Paint name;

	/**
	 * Two-decimal format for the distance converted to miles, e.g. 6.213 becomes "6.21".
	 */
	private final DecimalFormat df = new DecimalFormat(
			"0.00");

	/**
	 * Two-digit battery percentage text. It is static and public, written by config and parsed
	 * back to an int in drawWatchface.
	 */
	static public String mSmartPhoneLevel = "00";
	/**
	 * Step count parsed from the "fit_steps" preference in init and again in config.
	 */
	private int mStepsTotal = 0;

	int Red;
	int Green;
	int blue;
	int Red1;
	int Green1;
	int blue1;

	private Calendar cal = Calendar.getInstance();
	/**
	 * Half of the rReal passed to config. Every offset and text size below is a fraction of it;
	 * for example, with rReal 500 the radius is 250.
	 */
	private int radius;

	int milesforif;
	/**
	 * Keys in the "color" preferences. The RED set defaults to 222, 0, 0 and the RED1 set to 255,
	 * 255, 255.
	 */
	final static String RED = "RED";
	final static String GREEN = "GREEN";
	final static String BLUE = "BLUE";
	final static String RED1 = "RED1";
	final static String GREEN1 = "GREEN1";
	final static String BLUE1 = "BLUE1";
	int colrset1;

	/**
	 * init runs here, so the preferences, paints and raw bitmaps exist before config dereferences
	 * them.
	 */
	public AnalogClock(Context context) {
		super(context);
		init();
	}

	/**
	 * Stores the geometry and drawing inputs, then re-reads every setting on each call, so
	 * preference changes show on the next frame that follows a config call. The bitmap scaling,
	 * battery reading and recolouring only run inside the size check below. The colors array and
	 * displayHandSec are only stored. The date only sets cal; the drawing methods read the system
	 * clock themselves.
	 */
	public void config(float sX, float sY, int rReal, Date date, Paint paint,
					   int[] colors, boolean displayHandSec) {
		x = sX;
		y = sY;
		this.paint = paint;
		this.colors = colors;
		this.displayHandSec = displayHandSec;
		cal.setTime(date);
		// Integer division: an odd rReal such as 501 gives radius 250.
		radius = rReal / 2;
		// Same keys and defaults as in init, re-read so colours picked since the last call are
		// used.
		Red = Color_preferences.getInt(RED, 222);
		Green = Color_preferences.getInt(GREEN, 0);
		blue = Color_preferences.getInt(BLUE, 0);
		Red1 = Color_preferences.getInt(RED1, 255);
		Green1 = Color_preferences.getInt(GREEN1, 255);
		blue1 = Color_preferences.getInt(BLUE1, 255);
		paidwatchfaceswitcher = preferences.getInt("paidwatchfaceswitch", 1);
		Name = preferences.getString("Name", "MARINE DIGITAL");
		Clock_Shadow = preferences.getInt("clockshadowsettings", 0);
		Top_Complication = preferences.getInt("Top_Complication_Setting_Switcher", 1);
		Bottom_Complication = preferences.getInt("Bottom_Complication_Setting_Switcher", 3);
		Background_setting_switcher = preferences.getInt("Background_setting_switcher", 1);
		Clockhandswitcher = preferences.getInt("clockhandswitchersetting", 0);
		Temp3 = weathersharedpreferences.getString("Temp2", "00");
		fTemp3 = weathersharedpreferences.getString("fTemp2", "00");
		MaxTemp3 = weathersharedpreferences.getString("MaxTemp2", "00");
		fMaxTemp3 = weathersharedpreferences.getString("fMaxTemp2", "00");
		LowTemp3 = weathersharedpreferences.getString("LowTemp2", "00");
		fLowTemp3 = weathersharedpreferences.getString("fLowTemp2", "00");
		SunSet = weathersharedpreferences.getString("SunSet2", "6.38 pm");
		SunRise = weathersharedpreferences.getString("SunRise2", "5.28 am");
		celsiusswitcher = preferences.getInt("temp", 0);
		digiclockswitcher = preferences.getInt("digitalclockltp", 1);
		leadingzero = preferences.getInt("leadingzerosettings", 0);
		Minimal_clock = preferences.getInt("Minimal_Watch_face_Switcher", 1);
		Middle_lines = preferences.getInt("hideglowlinessettings", 0);
		Widget_shape = preferences.getInt("Widgetshapesettingswitcher", 0);
		Transparent_widget_bg = preferences.getInt("transparentbgsettings", 1);
		Show_seconds_hand = preferences.getInt("showsecondhandsettings", 1);
		Steps_Goal = preferences.getString("Steps_Goal", "10000");
		Distance_Goal = preferences.getString("Distance_Goal", "10");
		Calorie_Goal = preferences.getString("Calorie_Goal", "2000");
		// The steps file is separate from "mypref". parseInt throws NumberFormatException if
		// "fit_steps" holds anything other than an integer. The default "00" parses to 0.
		SharedPreferences stepsPreferences = getContext()
				.getSharedPreferences("steps", Context.MODE_PRIVATE);
		mStepsTotal = Integer.parseInt(stepsPreferences.getString(
				"fit_steps", "00"));
		Phone_Fit_Distance = stepsPreferences.getString("fit_distance",
				"00");
		Phone_Fit_Calories = stepsPreferences.getString("fit_calories",
				"00");
		distanceswitcher = preferences.getInt("Fit_distance_Setting_Switcher", 0);

		// Rescaling and recolouring are skipped when rReal equals sizeScaled, so this work only
		// runs when the size compared differs.
		if (rReal != sizeScaled) {
			double ra = radius;
			// The marker becomes an rReal-square bitmap that drawBg places with its top-left
			// corner at (x - radius, y - radius), which centres it.
			Scaled_marker = Bitmap.createScaledBitmap(Marker, rReal, rReal,
					true);
			// The shadow is 2.66 times the radius on each side, larger than the dial; with radius
			// 250 it is 665 px square, and drawBg centres it by half its own width and height.
			Scaled_markerShadow = Bitmap.createScaledBitmap(MarkerShadow,
					(int) (ra * 2.66), (int) (ra * 2.66), true);
			Scaled_marker_free = Bitmap.createScaledBitmap(Marker_free,
					rReal, rReal, true);
			// Each progress field is replaced by its scaled copy, 0.15 radius wide and 0.816
			// radius tall; with radius 250 that is 37 by 204 px. Because the field itself is
			// replaced, a later rescale starts from the previously scaled bitmap.
			Progress10 = Bitmap
					.createScaledBitmap(
							Progress10,
							(int) (radius * 0.15),
							(int) (radius * 0.816), true);
			Progress20 = Bitmap
					.createScaledBitmap(
							Progress20,
							(int) (radius * 0.15),
							(int) (radius * 0.816), true);
			Progress30 = Bitmap
					.createScaledBitmap(
							Progress30,
							(int) (radius * 0.15),
							(int) (radius * 0.816), true);
			Progress40 = Bitmap
					.createScaledBitmap(
							Progress40,
							(int) (radius * 0.15),
							(int) (radius * 0.816), true);
			Progress50 = Bitmap
					.createScaledBitmap(
							Progress50,
							(int) (radius * 0.15),
							(int) (radius * 0.816), true);
			Progress60 = Bitmap
					.createScaledBitmap(
							Progress60,
							(int) (radius * 0.15),
							(int) (radius * 0.816), true);
			Progress70 = Bitmap
					.createScaledBitmap(
							Progress70,
							(int) (radius * 0.15),
							(int) (radius * 0.816), true);
			Progress80 = Bitmap
					.createScaledBitmap(
							Progress80,
							(int) (radius * 0.15),
							(int) (radius * 0.816), true);
			Progress90 = Bitmap
					.createScaledBitmap(
							Progress90,
							(int) (radius * 0.15),
							(int) (radius * 0.816), true);
			Progress100 = Bitmap
					.createScaledBitmap(
							Progress100,
							(int) (radius * 0.15),
							(int) (radius * 0.816), true);

			// The JSONObject is local and is not passed on. The catch only covers a JSONException
			// from put.
			JSONObject jsonObject = new JSONObject();
			try {
				// Registering a null receiver for ACTION_BATTERY_CHANGED returns the current
				// sticky battery intent without keeping a registration.
				IntentFilter intentFilter = new IntentFilter(
						Intent.ACTION_BATTERY_CHANGED);
				Intent batteryStatus = getContext().registerReceiver(null,
						intentFilter);
				int level = batteryStatus.getIntExtra(
						BatteryManager.EXTRA_LEVEL, -1);
				// scale is a float, so level / scale is float division. Level 45 of 100 gives
				// 45.0, formatted as "45"; level 5 gives "05". If both extras are missing, -1 / -1
				// gives 100.
				float scale = batteryStatus.getIntExtra(
						BatteryManager.EXTRA_SCALE, -1);

				jsonObject
						.put("capacity", (int) (level * 100 / scale));

				DecimalFormat cr = new DecimalFormat("00");
				float percent = level / scale * 100;
				mSmartPhoneLevel = cr.format(percent);
			} catch (JSONException ex) {
				String log = ex.getStackTrace().toString();
				Log.e("ContentValues", log);
			}

			// Text paints take the RED1 colour. mPaintDigital_time_Min1 uses alpha 20, so the
			// "00:00" drawn with it shows only faintly behind the real time.
			mPaint_date.setARGB(255, Red1, Green1, blue1);
			mPaint_date1.setARGB(255, Red1, Green1, blue1);
			mPaint_complication_bg.setARGB(255, Red1, Green1, blue1);
			mPaintDigital_time_AM_PM.setARGB(255, Red1, Green1, blue1);
			mPaintDigital_time_Min.setARGB(255, Red1, Green1, blue1);
			mPaintDigital_time_Min1.setARGB(20, Red1, Green1, blue1);
			mPaintWeather_Temp.setARGB(255, Red1, Green1, blue1);
			mPaintBatteryText.setARGB(255, Red1, Green1, blue1);
			mPaintPedometer_Steps.setARGB(255, Red1, Green1, blue1);
			// SRC_ATOP keeps each bitmap's own alpha and replaces its colour, so icons and bars
			// take the chosen colour without losing their shape.
			colorfilter_rgb1 = new PorterDuffColorFilter(
					Color.rgb(Red1, Green1, blue1),
					android.graphics.PorterDuff.Mode.SRC_ATOP);

			ColorFilterRGB1 = new Paint();
			ColorFilterRGB1.setFilterBitmap(true);
			ColorFilterRGB1.setColorFilter(colorfilter_rgb1);
			colorfilter_rgb = new PorterDuffColorFilter(
					Color.rgb(Red, Green, blue),
					android.graphics.PorterDuff.Mode.SRC_ATOP);

			ColorFilterRGB = new Paint();
			ColorFilterRGB.setFilterBitmap(true);
			ColorFilterRGB.setColorFilter(colorfilter_rgb);

		}
	}

	/**
	 * Drawing waits for config, which is the only place paint is set. The background goes first,
	 * so the text and icons drawn afterwards sit on top of it.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (paint != null) {
			// Calendar_data runs before the drawing, so the month, weekday and Fit_Distance it
			// computes are shown on this frame.
			Calendar_data();
			drawBg(canvas);
			drawWatchface(canvas);
			drawWeather(canvas);
		}
	}

	/**
	 * Builds everything that does not depend on size: preference handles, text paints with asset
	 * fonts, initial settings and colours, and the unscaled drawables. config and the draw methods
	 * scale these bitmaps later.
	 */
	public void init() {



		// mCalendar is replaced with a fresh instance in Calendar_data and drawWatchface on every
		// frame, so this first value is only a starting one.
		mCalendar = Calendar.getInstance();
		final long now = System.currentTimeMillis();
		mCalendar.setTimeInMillis(now);

		mBatteryManager = ((BatteryManager) getContext().getSystemService(Context.BATTERY_SERVICE));
		Color_preferences = getContext().getSharedPreferences(
				ColorMyPREFERENCES, Context.MODE_PRIVATE);
		preferences = getContext().getSharedPreferences(MyPREFERENCES,
				Context.MODE_PRIVATE);
		weathersharedpreferences = getContext().getSharedPreferences(
				WeatherPREFERENCES, Context.MODE_PRIVATE);
		sharedpreferencesName = getContext().getSharedPreferences(MyPREFERENCESName,
				Context.MODE_PRIVATE);

		scaledmFilterPaint = new Paint();
		scaledmFilterPaint.setFilterBitmap(true);

		scaledmFilterPaint2 = new Paint();
		scaledmFilterPaint2.setFilterBitmap(true);
		scaledmFilterPaint2.setShadowLayer(3.5f, 0, 0, Color.BLACK);

		// Each paint loads its Typeface from the app's assets. createFromAsset fails if the named
		// font file is absent from the assets folder.
		mPaint_date = new TextPaint();
		mPaint_date.setARGB(255, 250, 250, 250);
		mPaint_date.setTypeface(Typeface.createFromAsset(
				getContext().getAssets(), "DS-DIGIB.TTF"));
		mPaint_date.setTextAlign(Paint.Align.CENTER);
		mPaint_date.setAntiAlias(true);

		mPaint_date1 = new TextPaint();
		mPaint_date1.setARGB(255, 250, 250, 250);
		mPaint_date1.setTypeface(Typeface.createFromAsset(
				getContext().getAssets(), "DS-DIGIB.TTF"));
		mPaint_date1.setTextAlign(Paint.Align.CENTER);
		mPaint_date1.setAntiAlias(true);

		mPaintWeather_Temp = new TextPaint();
		mPaintWeather_Temp.setARGB(250, 250, 250, 250);
		mPaintWeather_Temp.setTypeface(Typeface.createFromAsset(
				getContext().getAssets(), "DS-DIGIB.TTF"));
		mPaintWeather_Temp.setTextAlign(Paint.Align.CENTER);
		mPaintWeather_Temp.setAntiAlias(true);

		mPaintWeather_Max_Low_temp = new TextPaint();
		mPaintWeather_Max_Low_temp.setARGB(250, 250, 250, 250);
		mPaintWeather_Max_Low_temp.setTypeface(Typeface.createFromAsset(
				getContext().getAssets(), "octinStencil.ttf"));
		mPaintWeather_Max_Low_temp.setTextAlign(Paint.Align.CENTER);
		mPaintWeather_Max_Low_temp.setAntiAlias(true);

		mPaintBatteryText = new TextPaint();
		mPaintBatteryText.setARGB(250, 250, 250, 250);
		mPaintBatteryText.setTypeface(Typeface.createFromAsset(
				getContext().getAssets(), "euro.ttf"));
		mPaintBatteryText.setTextAlign(Paint.Align.CENTER);
		mPaintBatteryText.setAntiAlias(true);
		mPaintBatteryText.setFakeBoldText(true);

		mPaintDigital_time_Hour = new TextPaint();
		mPaintDigital_time_Hour.setARGB(250, 250, 250, 250);
		mPaintDigital_time_Hour.setTypeface(Typeface.createFromAsset(
				getContext().getAssets(), "octinStencil.ttf"));
		mPaintDigital_time_Hour.setTextAlign(Paint.Align.CENTER);
		mPaintDigital_time_Hour.setAntiAlias(true);

		mPaintDigital_time_Min = new TextPaint();
		mPaintDigital_time_Min.setARGB(250, 250, 250, 250);
		mPaintDigital_time_Min.setTypeface(Typeface.createFromAsset(
				getContext().getAssets(), "auto_digital.ttf"));
		mPaintDigital_time_Min.setTextAlign(Paint.Align.CENTER);
		mPaintDigital_time_Min.setAntiAlias(true);

		mPaintDigital_time_Min1 = new TextPaint();
		mPaintDigital_time_Min1.setARGB(250, 250, 250, 250);
		mPaintDigital_time_Min1.setTypeface(Typeface.createFromAsset(
				getContext().getAssets(), "auto_digital.ttf"));
		mPaintDigital_time_Min1.setTextAlign(Paint.Align.CENTER);
		mPaintDigital_time_Min1.setAntiAlias(true);

		mPaintDigital_time_AM_PM = new TextPaint();
		mPaintDigital_time_AM_PM.setARGB(250, 250, 250, 250);
		mPaintDigital_time_AM_PM.setTypeface(Typeface.createFromAsset(
				getContext().getAssets(), "DS-DIGIB.TTF"));
		mPaintDigital_time_AM_PM.setTextAlign(Paint.Align.CENTER);
		mPaintDigital_time_AM_PM.setAntiAlias(true);

		mPaintDigital_time_AM_PM1 = new TextPaint();
		mPaintDigital_time_AM_PM1.setARGB(255, 255, 255, 255);
		mPaintDigital_time_AM_PM1.setTypeface(Typeface.createFromAsset(
				getContext().getAssets(), "euro.ttf"));
		mPaintDigital_time_AM_PM1.setTextAlign(Paint.Align.CENTER);
		mPaintDigital_time_AM_PM1.setAntiAlias(true);
		mPaintDigital_time_AM_PM1.setFakeBoldText(true);

		mPaintPedometer_Steps = new TextPaint();
		mPaintPedometer_Steps.setARGB(250, 250, 250, 250);
		mPaintPedometer_Steps.setTypeface(Typeface.createFromAsset(
				getContext().getAssets(), "DS-DIGIB.TTF"));
		mPaintPedometer_Steps.setTextAlign(Paint.Align.CENTER);
		mPaintPedometer_Steps.setAntiAlias(true);

		mPaint_complication_bg = new Paint();
		mPaint_complication_bg.setStrokeWidth(40);
		mPaint_complication_bg.setAntiAlias(true);

		name = new TextPaint();
		name.setARGB(255, 255, 255, 255);
		name.setTypeface(Typeface.createFromAsset(getContext().getAssets(),
				"euro.ttf"));
		// This size of 29 is overwritten with 0.075 radius in drawWatchface before Name is drawn.
		name .setTextSize(29);
		name.setFakeBoldText(true);
		name.setTextAlign(Paint.Align.CENTER);

		Red = Color_preferences.getInt(RED, 222);
		Green = Color_preferences.getInt(GREEN, 0);
		blue = Color_preferences.getInt(BLUE, 0);
		Red1 = Color_preferences.getInt(RED1, 255);
		Green1 = Color_preferences.getInt(GREEN1, 255);
		blue1 = Color_preferences.getInt(BLUE1, 255);

		// Same keys as in config. Here Bottom_Complication defaults to 1, while config uses 3.
		paidwatchfaceswitcher = preferences.getInt("paidwatchfaceswitch", 1);
		Name = preferences.getString("Name", "MARINE DIGITAL");
		Clock_Shadow = preferences.getInt("clockshadowsettings", 0);
		Top_Complication = preferences.getInt("Top_Complication_Setting_Switcher", 1);
		Bottom_Complication = preferences.getInt("Bottom_Complication_Setting_Switcher", 1);
		Background_setting_switcher = preferences.getInt("Background_setting_switcher", 1);
		Clockhandswitcher = preferences.getInt("clockhandswitchersetting", 0);
		Temp3 = weathersharedpreferences.getString("Temp2", "00");
		fTemp3 = weathersharedpreferences.getString("fTemp2", "00");
		MaxTemp3 = weathersharedpreferences.getString("MaxTemp2", "00");
		fMaxTemp3 = weathersharedpreferences.getString("fMaxTemp2", "00");
		LowTemp3 = weathersharedpreferences.getString("LowTemp2", "00");
		fLowTemp3 = weathersharedpreferences.getString("fLowTemp2", "00");
		SunSet = weathersharedpreferences.getString("SunSet2", "6.38 pm");
		SunRise = weathersharedpreferences.getString("SunRise2", "5.28 am");
		celsiusswitcher = preferences.getInt("temp", 0);
		digiclockswitcher = preferences.getInt("digitalclockltp", 1);
		leadingzero = preferences.getInt("leadingzerosettings", 0);
		Minimal_clock = preferences.getInt("Minimal_Watch_face_Switcher", 1);
		Middle_lines = preferences.getInt("hideglowlinessettings", 0);
		Widget_shape = preferences.getInt("Widgetshapesettingswitcher", 0);
		Transparent_widget_bg = preferences.getInt("transparentbgsettings", 1);
		Show_seconds_hand = preferences.getInt("showsecondhandsettings", 1);
		Steps_Goal = preferences.getString("Steps_Goal", "10000");
		Distance_Goal = preferences.getString("Distance_Goal", "10");
		Calorie_Goal = preferences.getString("Calorie_Goal", "2000");
		SharedPreferences stepsPreferences = getContext().getSharedPreferences("steps",
				Context.MODE_PRIVATE);
		mStepsTotal = Integer.parseInt(stepsPreferences.getString(
				"fit_steps", "00"));
		Phone_Fit_Distance = stepsPreferences.getString("fit_distance",
				"00");
		Phone_Fit_Calories = stepsPreferences.getString("fit_calories",
				"00");
		distanceswitcher = preferences.getInt("Fit_distance_Setting_Switcher", 0);
		// Text paints and tint filters are set here once, so the first frames are tinted even
		// before config recolours them.
		mPaint_date.setARGB(255, Red1, Green1, blue1);
		mPaint_date1.setARGB(255, Red1, Green1, blue1);
		mPaint_complication_bg.setARGB(255, Red1, Green1, blue1);
		mPaintDigital_time_AM_PM.setARGB(255, Red1, Green1, blue1);
		mPaintDigital_time_Min.setARGB(255, Red1, Green1, blue1);
		mPaintDigital_time_Min1.setARGB(20, Red1, Green1, blue1);
		mPaintWeather_Temp.setARGB(255, Red1, Green1, blue1);
		mPaintBatteryText.setARGB(255, Red1, Green1, blue1);
		mPaintPedometer_Steps.setARGB(255, Red1, Green1, blue1);
		colorfilter_rgb1 = new PorterDuffColorFilter(
				Color.rgb(Red1, Green1, blue1),
				android.graphics.PorterDuff.Mode.SRC_ATOP);
		ColorFilterRGB1 = new Paint();
		ColorFilterRGB1.setFilterBitmap(true);
		ColorFilterRGB1.setColorFilter(colorfilter_rgb1);
		colorfilter_rgb = new PorterDuffColorFilter(Color.rgb(Red, Green, blue),
				android.graphics.PorterDuff.Mode.SRC_ATOP);
		ColorFilterRGB = new Paint();
		ColorFilterRGB.setFilterBitmap(true);
		ColorFilterRGB.setColorFilter(colorfilter_rgb);

		// Each drawable is cast to BitmapDrawable to reach its Bitmap. A resource that is not a
		// bitmap drawable would throw ClassCastException here.
		Marker = ((BitmapDrawable) getResources().getDrawable(
				R.drawable.round_marker, null)).getBitmap();

		MarkerShadow = ((BitmapDrawable) getResources().getDrawable(
				R.drawable.round_marker_shadow, null)).getBitmap();

		Marker_free = ((BitmapDrawable) getResources().getDrawable(
				R.drawable.bg_free_round, null)).getBitmap();

		Progress10 = ((BitmapDrawable) getResources().getDrawable(
				R.drawable.progres10, null)).getBitmap();

		Progress20 = ((BitmapDrawable) getResources().getDrawable(
				R.drawable.progres20, null)).getBitmap();

		Progress30 = ((BitmapDrawable) getResources().getDrawable(
				R.drawable.progres30, null)).getBitmap();

		Progress40 = ((BitmapDrawable) getResources().getDrawable(
				R.drawable.progres40, null)).getBitmap();

		Progress50 = ((BitmapDrawable) getResources().getDrawable(
				R.drawable.progres50, null)).getBitmap();

		Progress60 = ((BitmapDrawable) getResources().getDrawable(
				R.drawable.progres60, null)).getBitmap();


		Progress70 = ((BitmapDrawable) getResources().getDrawable(
				R.drawable.progres70, null)).getBitmap();


		Progress80 = ((BitmapDrawable) getResources().getDrawable(
				R.drawable.progres80, null)).getBitmap();


		Progress90 = ((BitmapDrawable) getResources().getDrawable(
				R.drawable.progres90, null)).getBitmap();


		Progress100 = ((BitmapDrawable) getResources().getDrawable(
				R.drawable.progres100, null)).getBitmap();

		sun = ((BitmapDrawable) getResources().getDrawable(
				R.drawable.sun, null)).getBitmap();


		partly_cloudy = ((BitmapDrawable) getResources().getDrawable(
				R.drawable.partlycloud, null)).getBitmap();


		cloudy = ((BitmapDrawable) getResources().getDrawable(
				R.drawable.cloud, null)).getBitmap();
		cloudy_night = ((BitmapDrawable) getResources().getDrawable(
				R.drawable.cloud_night, null)).getBitmap();


		broken_cloud = ((BitmapDrawable) getResources().getDrawable(
				R.drawable.broken_cloud, null)).getBitmap();

		thunderstorm = ((BitmapDrawable) getResources().getDrawable(
				R.drawable.thunderstorm, null)).getBitmap();
		showers = ((BitmapDrawable) getResources().getDrawable(
				R.drawable.showrs, null)).getBitmap();
		snow = ((BitmapDrawable) getResources().getDrawable(
				R.drawable.snow, null)).getBitmap();
		night = ((BitmapDrawable) getResources().getDrawable(
				R.drawable.night, null)).getBitmap();
		wind = ((BitmapDrawable) getResources().getDrawable(
				R.drawable.wind, null)).getBitmap();
		sunrise_icon = ((BitmapDrawable) getResources().getDrawable(
				R.drawable.sunrise_big, null)).getBitmap();
		sunset_icon = ((BitmapDrawable) getResources().getDrawable(
				R.drawable.sunset_big, null)).getBitmap();


		Phone_icon =  ((BitmapDrawable) getResources().getDrawable(
				R.drawable.smartphone_white, null)).getBitmap();


		Ram_icon =((BitmapDrawable) getResources().getDrawable(
				R.drawable.ram_icon, null)).getBitmap();


		Steps_icon_small =((BitmapDrawable) getResources().getDrawable(
				R.drawable.steps, null)).getBitmap();


		Steps_icon = ((BitmapDrawable) getResources().getDrawable(
				R.drawable.run_icon, null)).getBitmap();

		Distance_icon = ((BitmapDrawable) getResources().getDrawable(
				R.drawable.distance_icon, null)).getBitmap();

		Calorie_icon = ((BitmapDrawable) getResources().getDrawable(
				R.drawable.calorie_icon, null)).getBitmap();

	}

	/**
	 * Draws the dial: either the centred shadow or the plain marker, then the tinted marker
	 * overlay on top.
	 */
	private void drawBg(Canvas canvas) {
		// The filter is re-applied on every draw, which restores it if another draw step changed
		// this shared paint.
		ColorFilterRGB.setFilterBitmap(true);
		ColorFilterRGB.setColorFilter(colorfilter_rgb);

		// Clock_Shadow 0, which is the default, draws only the larger shadow bitmap centred on (x,
		// y). Any other value draws the rReal-square marker instead.
		if (Clock_Shadow == 0) {
			canvas.drawBitmap(Scaled_markerShadow,
					x - Scaled_markerShadow.getWidth() / 2.00f,
					y - Scaled_markerShadow.getHeight() / 2.00f,
					scaledmFilterPaint);

		} else {

			canvas.drawBitmap(Scaled_marker, x - radius, y - radius,
					scaledmFilterPaint);

		}
		// The overlay is tinted with the RED colour through ColorFilterRGB, so changing that
		// colour recolours the dial ring.
		canvas.drawBitmap(Scaled_marker_free, x - radius, y - radius,
				ColorFilterRGB);

	}

	/**
	 * Reads the system clock into the time fields and builds the display strings, then converts
	 * the fitness distance into the selected unit. drawWatchface recomputes most of these values,
	 * but it relies on usedmonth, usedweekday and Fit_Distance from here.
	 */
	private void Calendar_data() {
		mCalendar = Calendar.getInstance();
		long now = System.currentTimeMillis();
		mCalendar.setTimeInMillis(now);
		// Milliseconds give a fractional second; 12 s and 500 ms gives 12.5.
		secondss = mCalendar.get(Calendar.SECOND)
				+ (mCalendar.get(Calendar.MILLISECOND) / 1000f);
		minutess = mCalendar.get(Calendar.MINUTE) * 6;
		// At 3:30, hourss is 30 / 2 + 3 * 30 = 105 degrees. Calendar.HOUR runs from 0 to 11, so
		// noon and midnight both give 0 plus the minute term.
		hourss
				= (mCalendar.get(Calendar.MINUTE) / 2f)
				+ (mCalendar.get(Calendar.HOUR) * 30);
		month = mCalendar.get(Calendar.MONTH);
		dates = mCalendar.get(Calendar.DATE);
		weekday = mCalendar.get(Calendar.DAY_OF_WEEK);
		t24hours = mCalendar.get(Calendar.HOUR_OF_DAY);
		used24hours = t24hours + "";
		used24hours1 = t24hours + "";
		t12hours = mCalendar.get(Calendar.HOUR);
		used12hours = t12hours + "";
		am = "Am";
		twntmintues = mCalendar.get(Calendar.MINUTE);
		usedtwntymintues = twntmintues + "";
		// Calendar.MONTH is zero-based, so 0 (January) becomes "01" and 11 becomes "12".
		if (month == 0) {
			usedmonth = "01";
		} else if (month == 1) {
			usedmonth = "02";
		} else if (month == 2) {
			usedmonth = "03";
		} else if (month == 3) {
			usedmonth = "04";
		} else if (month == 4) {
			usedmonth = "05";
		} else if (month == 5) {
			usedmonth = "06";
		} else if (month == 6) {
			usedmonth = "07";
		} else if (month == 7) {
			usedmonth = "08";
		} else if (month == 8) {
			usedmonth = "09";
		} else if (month == 9) {
			usedmonth = "10";
		} else if (month == 10) {
			usedmonth = "11";
		} else if (month == 11) {
			usedmonth = "12";
		}

		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, which is why Sunday is the last
		// branch here, with 1.
		if (weekday == 2) {
			usedweekday = "MON";
		} else if (weekday == 3) {
			usedweekday = "TUE";
		} else if (weekday == 4) {
			usedweekday = "WED";
		} else if (weekday == 5) {
			usedweekday = "THU";
		} else if (weekday == 6) {
			usedweekday = "FRI";
		} else if (weekday == 7) {
			usedweekday = "SAT";
		} else if (weekday == 1) {
			usedweekday = "SUN";
		}
		// Days below 10 get a leading zero, so the 5th shows as "05".
		if (dates < 10) {
			useddate = "0" + dates;
		} else {
			useddate = "" + dates;
		}
		// leadingzero 0 pads hours below 10 with a zero, such as "09"; any other value leaves them
		// unpadded, such as "9". Minutes are padded in both branches.
		if (leadingzero == 0) {

			if (t12hours < 10) {
				used12hours = "0" + t12hours;
			}

			if (twntmintues < 10) {
				usedtwntymintues = "0" + twntmintues;
			}
			if (t24hours < 10) {
				used24hours = "0" + t24hours;
				used24hours1 = "0" + t24hours;
			}

			if (twntmintues < 10) {
				usedtwntymintues = "0" + twntmintues;
			}

			// Calendar.HOUR gives 0 at noon and midnight, and both show as "12".
			if (t12hours == 0) {
				used12hours = "12";
			}

			if (t12hours == 0) {
				used24hours = "12";
			}

		} else {

			if (t12hours < 10) {
				used12hours = "" + t12hours;
			}

			if (twntmintues < 10) {
				usedtwntymintues = "0" + twntmintues;
			}
			if (t24hours < 10) {
				used24hours = "" + t24hours;
				used24hours1 = "" + t24hours;
			}

			if (twntmintues < 10) {
				usedtwntymintues = "0" + twntmintues;
			}

			if (t12hours == 0) {
				used12hours = "12";
			}

			if (t12hours == 0) {
				used24hours = "12";
			}

		}

		// Any exception, such as a non-numeric "fit_distance", is swallowed, and Fit_Distance then
		// keeps its previous value, initially "". A distanceswitcher other than 0 or 1 also leaves
		// it and the unit unchanged.
		try {
			if (distanceswitcher == 0) {
				// In kilometres the stored string is shown as it is, without reformatting.
				Fit_Distance = Phone_Fit_Distance;
				distanceunit = " KM";
			} else if (distanceswitcher == 1) {
				distanceunit = " Mi";
				// kilometres to miles
				double milesPerKilometre = 0.621371;
				// Kilometres are converted to miles and formatted to two decimals. 10 km gives
				// 6.21 Mi.
				double miles = (Double.parseDouble(Phone_Fit_Distance) * milesPerKilometre);
				Fit_Distance = df.format(miles);
			}
		}catch (Exception e){

		}
	}

	/**
	 * The time fields are recomputed here from the current clock. usedmonth and usedweekday are
	 * not, so those come from the Calendar_data run at the start of this frame.
	 */
	private void drawWatchface(Canvas canvas) {



		// secondss is whole seconds here, with no millisecond fraction, so the seconds text
		// changes once per second.
		mCalendar = Calendar.getInstance();
		long now = System.currentTimeMillis();
		mCalendar.setTimeInMillis(now);
		secondss = mCalendar.get(Calendar.SECOND);
		minutess = mCalendar.get(Calendar.MINUTE) * 6;
		hourss
				= (mCalendar.get(Calendar.MINUTE) / 2f)
				+ (mCalendar.get(Calendar.HOUR) * 30);
		month = mCalendar.get(Calendar.MONTH);
		dates = mCalendar.get(Calendar.DATE);
		weekday = mCalendar.get(Calendar.DAY_OF_WEEK);
		t24hours = mCalendar.get(Calendar.HOUR_OF_DAY);
		used24hours = t24hours + "";
		used24hours1 = t24hours + "";
		t12hours = mCalendar.get(Calendar.HOUR);
		used12hours = t12hours + "";
		am = "Am";
		twntmintues = mCalendar.get(Calendar.MINUTE);
		usedtwntymintues = twntmintues + "";
		if (dates < 10) {
			useddate = "0" + dates;
		} else {
			useddate = "" + dates;
		}
		// In 12-hour mode the suffix comes from the 24-hour value. At 00:05 this gives "AM" and
		// hour "12", shown as "12:05"; at 13:07, t12hours is 1, and with leadingzero 0 the text is
		// "01:07" and "PM".
		if (digiclockswitcher == 1) {

			if (t12hours == 0) {
				used24hours = "12";
			}
			if (t24hours == 0) {
				used24hours = "12";
			}
			if (t24hours < 12) {
				am = "AM";
			} else {
				am = "PM";
			}
			if (t24hours == 24) {
				am = "AM";
			}
			if (t12hours == 0) {
				used12hours = "12";
			}

		}
		// Same padding rules as in Calendar_data. It is applied again because the strings above
		// were just rebuilt unpadded.
		if (leadingzero == 0) {

			if (t12hours < 10) {
				used12hours = "0" + t12hours;
			}

			if (twntmintues < 10) {
				usedtwntymintues = "0" + twntmintues;
			}
			if (t24hours < 10) {
				used24hours = "0" + t24hours;
				used24hours1 = "0" + t24hours;
			}

			if (twntmintues < 10) {
				usedtwntymintues = "0" + twntmintues;
			}

			if (t12hours == 0) {
				used12hours = "12";
			}

			if (t12hours == 0) {
				used24hours = "12";
			}

		} else {

			if (t12hours < 10) {
				used12hours = "" + t12hours;
			}

			if (twntmintues < 10) {
				usedtwntymintues = "0" + twntmintues;
			}
			if (t24hours < 10) {
				used24hours = "" + t24hours;
				used24hours1 = "" + t24hours;
			}

			if (twntmintues < 10) {
				usedtwntymintues = "0" + twntmintues;
			}

			if (t12hours == 0) {
				used12hours = "12";
			}

			if (t12hours == 0) {
				used24hours = "12";
			}

		}

		// Seconds are padded to two digits, so 7 becomes "07".
		String seconds = (int) secondss + "";
		if (secondss < 10.0f) {
			seconds = "0" + (int) secondss;
		}
		


		// Text sizes follow the radius; with radius 250 the date text is 52.5 px.
		mPaint_date.setTextSize((float) (radius * 0.21));

		mPaint_date1.setTextSize((float) (radius * 0.23));


		// The month sits left, the day in the middle and the weekday on the right, all on one row
		// 0.25 radius above the centre.
		canvas.drawText(useddate, (float) (x - radius * 0.18),
				(float) (y - radius * 0.25), mPaint_date);

		canvas.drawText(usedmonth, (float) (x - radius * 0.515),
				(float) (y - radius * 0.25), mPaint_date);

		canvas.drawText(usedweekday, (float) (x + radius * 0.3),
				(float) (y - radius * 0.25), mPaint_date1);


		mPaintDigital_time_Min.setTextSize((float) (radius * 0.54));
		mPaintDigital_time_Min1.setTextSize((float) (radius * 0.54));
		mPaintDigital_time_AM_PM.setTextSize((float) (radius * 0.145));
		// "showsecondhand" is read from the "livewallpaper" file as a string and parsed. A
		// non-integer value makes parseInt throw. The default "1" shows seconds.
		SharedPreferences wallpaperPreferences = getContext()
				.getSharedPreferences("livewallpaper", Context.MODE_PRIVATE);

		float ShowSecondsHand = Integer.parseInt(wallpaperPreferences.getString(
				"showsecondhand", "1"));


		// paidwatchfaceswitcher 2 selects the layout with seconds and AM/PM under the time plus
		// steps, kcal and distance. Any other value puts seconds at the top and labels the bottom
		// slots "Phone" and "Ram Info".
		if (paidwatchfaceswitcher == 2) {

			// The faint "00:00" is drawn first at the same spot, so it shows through wherever the
			// real time's segments are unlit.
			canvas.drawText("00:00", x, (float) (y + radius * 0.3),
					mPaintDigital_time_Min1);

			if (digiclockswitcher == 1) {
				canvas.drawText(used12hours + ":" + usedtwntymintues, x, (float) (y + radius * 0.3),
						mPaintDigital_time_Min);

				// When seconds are shown, AM/PM moves left to 0.23 radius so the seconds text at
				// +0.25 radius fits beside it. Otherwise it stays centred.
				if (ShowSecondsHand != 0) {
					canvas.drawText(am, (float) (x - radius * 0.23), (float) (y + radius * 0.455),
							mPaintDigital_time_AM_PM);
				} else {
					canvas.drawText(am, x, (float) (y + radius * 0.455),
							mPaintDigital_time_AM_PM);
				}
			} else if (digiclockswitcher == 0) {

				canvas.drawText(used24hours1 + ":" + usedtwntymintues, x,
						(float) (y + radius * 0.3), mPaintDigital_time_Min);


			}

			if (ShowSecondsHand != 0) {
				canvas.drawText(seconds, (float) (x + radius * 0.25), (float) (y + radius * 0.455),
						mPaintDigital_time_AM_PM);
			}
		} else {

			canvas.drawText("00:00", x, (float) (y + radius * 0.36),
					mPaintDigital_time_Min1);
			if (digiclockswitcher == 1) {
				canvas.drawText(used12hours + ":" + usedtwntymintues, x, (float) (y + radius * 0.36),
						mPaintDigital_time_Min);
			} else if (digiclockswitcher == 0) {

				canvas.drawText(used24hours1 + ":" + usedtwntymintues, x,
						(float) (y + radius * 0.36), mPaintDigital_time_Min);

			}
			// In this layout the seconds take the top-left slot labelled "Seconds".
			canvas.drawText(seconds, (float) (x - radius * 0.27),
					(float) (y - radius * 0.59), mPaintPedometer_Steps);
		}

			// Used RAM is 100 minus the free share. With 1.5 GB available of 4 GB, the free share
			// is 37.5, so 62.5 is used. The "##" format rounds half-even, giving "62".
			ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
			ActivityManager activityManager = (ActivityManager) getContext()
					.getSystemService(Context.ACTIVITY_SERVICE);
			activityManager.getMemoryInfo(mi);
			long availableMegs = mi.availMem / 1048576L;

			double freePercent = (double)mi.availMem/mi.totalMem*100;

			final DecimalFormat df1 = new DecimalFormat("##" );

			// used RAM in percent
			String formatedText = df1.format(100-freePercent);
			mPaintBatteryText.setTextSize((float) (radius * 0.08));

			// The RAM icon is rescaled from the raw drawable on every frame, to a square 0.125
			// radius wide.
			Scaled_Ram_icon = Bitmap.createScaledBitmap(
					Ram_icon,
					(int) (radius * 0.125),
					(int) (radius * 0.125), true);

			// parseInt reads the text that is also displayed, so the bar matches the printed
			// percentage.
			Ram_progress = Integer.parseInt(formatedText);

			// Each bucket's upper bound is inclusive, so 62 selects Progress70 and 10 selects
			// Progress10. A value above 100 matches no branch and leaves Scaled_progress as it
			// was.
			if (Ram_progress <= 10) {
				Scaled_progress = Progress10;
			} else if (Ram_progress <= 20) {
				Scaled_progress = Progress20;
			} else if (Ram_progress <= 30) {
				Scaled_progress = Progress30;
			} else if (Ram_progress <= 40) {
				Scaled_progress = Progress40;
			} else if (Ram_progress <= 50) {
				Scaled_progress = Progress50;
			} else if (Ram_progress <= 60) {
				Scaled_progress = Progress60;
			} else if (Ram_progress <= 70) {
				Scaled_progress = Progress70;
			} else if (Ram_progress <= 80) {
				Scaled_progress = Progress80;
			} else if (Ram_progress <= 90) {
				Scaled_progress = Progress90;
			} else if (Ram_progress <= 100) {
				Scaled_progress = Progress100;
			}

			// The full bar is drawn first in the RED tint as a track. The level bar is drawn at
			// the same spot in the RED1 tint, so it covers the lower part of the track.
			canvas.drawBitmap(Progress100, (float) (x + radius * 0.665), (float) (y - radius * 0.417),
							  ColorFilterRGB);
			canvas.drawBitmap(Scaled_progress,
					(float) (x + radius * 0.665), (float) (y - radius * 0.417),
					ColorFilterRGB1);

			if (paidwatchfaceswitcher == 2) {
				canvas.drawBitmap(Scaled_Ram_icon, (float) (x + radius * 0.650),
						(float) (y + radius * 0.385), ColorFilterRGB);
				// The text is rotated -90 degrees around its own anchor so the percentage reads
				// vertically beside the bar. restore undoes the rotation for later drawing.
				canvas.save();
				canvas.rotate(-90.0f, (float) (x + radius * 0.730),
						(float) (y + radius * 0.290));
				canvas.drawText(formatedText + "%",
						(float) (x + radius * 0.730),
						(float) (y + radius * 0.290),
						mPaintBatteryText);

				canvas.restore();
			} else {
				// This size is also set before the phone battery text below and in the fitness
				// block, because this one paint draws several values.
				mPaintPedometer_Steps.setTextSize((float) (radius * 0.165));

				canvas.drawBitmap(Scaled_Ram_icon, (float) (x + radius * 0.070),
						(float) (y + radius * 0.550), ColorFilterRGB);
				canvas.drawText(formatedText + "%",
						(float) (x + radius * 0.415),
						(float) (y + radius * 0.670),
						mPaintPedometer_Steps);
			}

			Scaled_Phone_icon = Bitmap.createScaledBitmap(
					Phone_icon,
					(int) (radius * 0.14),
					(int) (radius * 0.14), true);

			// parseInt of the two-digit text gives, for example, 45 for "45". A level of 100
			// formats as "100" and falls in the last bucket.
			Phone_Battery_progress = Integer.parseInt(mSmartPhoneLevel);

			if (Phone_Battery_progress <= 10) {
				Scaled_progress = Progress10;
			} else if (Phone_Battery_progress <= 20) {
				Scaled_progress = Progress20;
			} else if (Phone_Battery_progress <= 30) {
				Scaled_progress = Progress30;
			} else if (Phone_Battery_progress <= 40) {
				Scaled_progress = Progress40;
			} else if (Phone_Battery_progress <= 50) {
				Scaled_progress = Progress50;
			} else if (Phone_Battery_progress <= 60) {
				Scaled_progress = Progress60;
			} else if (Phone_Battery_progress <= 70) {
				Scaled_progress = Progress70;
			} else if (Phone_Battery_progress <= 80) {
				Scaled_progress = Progress80;
			} else if (Phone_Battery_progress <= 90) {
				Scaled_progress = Progress90;
			} else if (Phone_Battery_progress <= 100) {
				Scaled_progress = Progress100;
			}
			// mirrored progress bar on the left side
			canvas.save();
			// A horizontal flip around the bar's anchor makes bitmaps drawn at that anchor extend
			// leftwards, mirroring the RAM bar on the right. restore ends the flip.
			canvas.scale(-1, 1, (float) (x - radius * 0.66), (float) (y - radius * 0.417));
											  canvas
											  .drawBitmap(Progress100, (float) (x - radius * 0.66),
														  (float) (y - radius * 0.417),
														  ColorFilterRGB);
											  canvas.drawBitmap(Scaled_progress,
																(float) (x - radius * 0.66),
																(float) (y - radius * 0.417),
																ColorFilterRGB1);
			canvas.restore();
			// The layout choice for the battery text matches the RAM text above: rotated and small
			// in layout 2, and horizontal beside the phone icon otherwise.
			if (paidwatchfaceswitcher == 2) {
				canvas.drawBitmap(Scaled_Phone_icon, (float) (x - radius * 0.770),
						(float) (y + radius * 0.375), ColorFilterRGB);
				canvas.save();
				canvas.rotate(-90.0f,(float) (x - radius * 0.680),
										 (float) (y + radius * 0.290));
				canvas.drawText(mSmartPhoneLevel + "%",
						(float) (x - radius * 0.680),
						(float) (y + radius * 0.290),
						mPaintBatteryText);

				canvas.restore();
			} else {

				mPaintPedometer_Steps.setTextSize((float) (radius * 0.165));
				canvas.drawBitmap(Scaled_Phone_icon, (float) (x - radius * 0.54),
						(float) (y + radius * 0.550), ColorFilterRGB);

				canvas.drawText(mSmartPhoneLevel + "%",
						(float) (x - radius * 0.20),
						(float) (y + radius * 0.670),
						mPaintPedometer_Steps);

			}





		// Fitness icons and values appear only in layout 2. Their icons are rescaled every frame,
		// to 0.15 or 0.17 radius.
		if (paidwatchfaceswitcher == 2) {

			Scaled_Steps_icon = Bitmap.createScaledBitmap(
					Steps_icon,
					(int) (radius * 0.15),
					(int) (radius * 0.15), true);

			Scaled_Distance_icon = Bitmap.createScaledBitmap(
					Distance_icon,
					(int) (radius * 0.17),
					(int) (radius * 0.17), true);

			Scaled_Calorie_icon = Bitmap.createScaledBitmap(
					Calorie_icon,
					(int) (radius * 0.15),
					(int) (radius * 0.15), true);
			canvas.drawBitmap(
					Scaled_Steps_icon,
					(float) (x - radius * 0.56),
					(float) (y - radius * 0.73),
					ColorFilterRGB);
			canvas.drawBitmap(
					Scaled_Calorie_icon,
					(float) (x - radius * 0.52),
					(float) (y + radius * 0.545),
					ColorFilterRGB);
			canvas.drawBitmap(
					Scaled_Distance_icon,
					(float) (x + radius * 0.040),
					(float) (y + radius * 0.560),
					ColorFilterRGB);
			mPaintPedometer_Steps.setTextSize((float) (radius * 0.165));


			// The steps value takes the top-left slot, which the other layout uses for seconds.
			canvas.drawText(
					"" + mStepsTotal,
					(float) (x - radius * 0.225),
					(float) (y - radius * 0.59),
					mPaintPedometer_Steps);
			canvas.drawText(
					"" + Phone_Fit_Calories,
					(float) (x - radius * 0.225),
					(float) (y + radius * 0.670),
					mPaintPedometer_Steps);
			// Fit_Distance comes from Calendar_data earlier in the same frame, so it is in the
			// unit chosen by distanceswitcher.
			canvas.drawText(
					"" + Fit_Distance,
					(float) (x + radius * 0.400),
					(float) (y + radius * 0.670),
					mPaintPedometer_Steps);
		}

		// The captions use a small size of 0.06 radius; with radius 250 that is 15 px.
		mPaintDigital_time_AM_PM1.setTextSize((float) (radius * 0.06));

		canvas.drawText("Weather", (float) (x + radius * 0.15),
						(float) (y - radius * 0.75), mPaintDigital_time_AM_PM1);
		if (paidwatchfaceswitcher == 2) {

			canvas.drawText("Steps", (float) (x - radius * 0.11),
					(float) (y - radius * 0.75), mPaintDigital_time_AM_PM1);


			canvas.drawText("Kcal", (float) (x - radius * 0.1),
					(float) (y + radius * 0.77), mPaintDigital_time_AM_PM1);

			canvas.drawText("Distance",
					(float) (x + radius * 0.15),
					(float) ( y + radius * 0.77), mPaintDigital_time_AM_PM1);

			// distanceunit already starts with a space, " KM" or " Mi", and is drawn as its own
			// caption beside "Distance".
			canvas.drawText(distanceunit,
					(float) (x + radius * 0.440),
					(float) ( y + radius * 0.77), mPaintDigital_time_AM_PM1);

		} else {
			canvas.drawText("Seconds",
					(float) (x - radius * 0.15),
					(float) (y - radius * 0.75),
					mPaintDigital_time_AM_PM1);

			canvas.drawText("Phone", (float) (x - radius * 0.13),
					(float) (y + radius * 0.77), mPaintDigital_time_AM_PM1);

			canvas.drawText("Ram Info", (float) (x + radius * 0.16),
					(float) (y + radius * 0.77), mPaintDigital_time_AM_PM1);
		}

			// Name comes from the "Name" key in "mypref" and is drawn centred near the top edge of
			// the dial.
			name.setTextSize((float) (radius * 0.075));
			canvas.drawText(Name, x, (float) (y - radius * 0.865), name);


	}

	/**
	 * Rescales all weather icons, picks one by the stored "mainIcon" key and draws it in the
	 * top-right slot. It then draws the temperature in Celsius or Fahrenheit, or "- -" when no
	 * reading is stored.
	 */
	private void drawWeather(Canvas canvas) {
			// Every icon is rescaled from its raw drawable on each call, to a square 0.195 radius
			// wide; with radius 250 that is 48 px.
			Scaled_sun = Bitmap.createScaledBitmap(sun,
												   (int) (radius * 0.195),
												   (int) (radius * 0.195), true);
			Scaled_thunderstorm = Bitmap.createScaledBitmap(thunderstorm,
															(int) (radius * 0.195),
															(int) (radius * 0.195), true);
			Scaled_cloudy = Bitmap.createScaledBitmap(cloudy,
													  (int) (radius * 0.195),
													  (int) (radius * 0.195), true);
			Scaled_partly_cloudy = Bitmap.createScaledBitmap(partly_cloudy,
															 (int) (radius * 0.195),
															 (int) (radius * 0.195), true);
			Scaled_cloudy_night = Bitmap.createScaledBitmap(cloudy_night,
															(int) (radius * 0.195),
															(int) (radius * 0.195), true);
			Scaled_broken_cloud = Bitmap.createScaledBitmap(broken_cloud,
															(int) (radius * 0.195),
															(int) (radius * 0.195), true);
			Scaled_wind = Bitmap.createScaledBitmap(wind,
													(int) (radius * 0.195),
													(int) (radius * 0.195), true);
			Scaled_showers = Bitmap.createScaledBitmap(showers,
													   (int) (radius * 0.195),
													   (int) (radius * 0.195), true);
			Scaled_snow = Bitmap.createScaledBitmap(snow,
													(int) (radius * 0.195),
													(int) (radius * 0.195), true);
			Scaled_night = Bitmap.createScaledBitmap(night,
													 (int) (radius * 0.195),
													 (int) (radius * 0.195), true);
			// The default "32" belongs to the first group, so the sun icon is shown when no key is
			// stored.
			Text3 = weathersharedpreferences.getString("mainIcon", "32");
			// The icon's top-left corner sits at x + 0.022 radius and y - 0.74 radius; with radius
			// 250 that is x + 5.5 and y - 185.
			double offset = 0.022;
			double offset2 = -0.74;
			// Each key belongs to at most one branch, and only the first matching branch draws. A
			// key in no group draws no icon, while the temperature below is still drawn.
			if (Text3.equals("32") || Text3.equals("34") || Text3.equals("36") || Text3.equals("01d")) {
				canvas.drawBitmap(Scaled_sun, (float) (x + (float)(radius) * offset),
								  (float) (y + (float)(radius) * offset2),
								  ColorFilterRGB); /********* clear sky ***********/
			} else if (Text3.equals("19") || Text3.equals("20")
					|| Text3.equals("21") || Text3.equals("22")
					|| Text3.equals("23") || Text3.equals("24")
					|| Text3.equals("50d")
					|| Text3.equals("50n")) { /********* wind ***********/
				canvas.drawBitmap(Scaled_wind,
								  (float) (x + (float)(radius) * offset),
								  (float) (y + (float)(radius) * offset2), ColorFilterRGB);
			} else if (Text3.equals("11") || Text3.equals("12")
					|| Text3.equals("17") || Text3.equals("18")
					|| Text3.equals("35") || Text3.equals("40")
					|| Text3.equals("09d")
					|| Text3.equals("09n")
					|| Text3.equals("10d")
					|| Text3.equals("10n")) { /********* showers ***********/
				canvas.drawBitmap(Scaled_showers,
						(float) (x + (float)(radius) * offset),
						(float) (y + (float)(radius) * offset2),
						ColorFilterRGB);
			}
			else if (Text3.equals("5") || Text3.equals("6") || Text3.equals("7")
					|| Text3.equals("8") || Text3.equals("9")
					|| Text3.equals("10") || Text3.equals("13")
					|| Text3.equals("14") || Text3.equals("15")
					|| Text3.equals("16") || Text3.equals("41")
					|| Text3.equals("42") || Text3.equals("43")
					|| Text3.equals("46")
					|| Text3.equals("13d")
					|| Text3.equals("13n")) { /********* snow ***********/
				canvas.drawBitmap(Scaled_snow,
						(float) (x + (float)(radius) * offset),
						(float) (y + (float)(radius) * offset2),
						ColorFilterRGB);
			} else if (Text3.equals("0")
					|| Text3.equals("1") || Text3.equals("2")
					|| Text3.equals("3") || Text3.equals("4")
					|| Text3.equals("37") || Text3.equals("38")
					|| Text3.equals("39") || Text3.equals("45")
					|| Text3.equals("47")
					|| Text3.equals("11d")
					|| Text3.equals("11n")) { /********* thunder ***********/
				canvas.drawBitmap(Scaled_thunderstorm,
						(float) (x + (float)(radius) * offset),
						(float) (y + (float)(radius) * offset2),
						ColorFilterRGB);
			}

			else if (Text3.equals("25") || Text3.equals("26")
					|| Text3.equals("27") || Text3.equals("28")
					|| Text3.equals("03d")
					|| Text3.equals("03n")) { /********* cloud ***********/
				canvas.drawBitmap(Scaled_cloudy,
						(float) (x + (float)(radius) * offset),
						(float) (y + (float)(radius) * offset2),
						ColorFilterRGB);
			} else if (Text3.equals("30") || Text3.equals("44")
					|| Text3.equals("02d")) { /*********partly cloudy***********/
				canvas.drawBitmap(Scaled_partly_cloudy,
						(float) (x + (float)(radius) * offset),
						(float) (y + (float)(radius) * offset2),
						ColorFilterRGB);
			} else if (Text3.equals("29")
					|| Text3.equals("02n")) { /********* cloud night ***********/
				canvas.drawBitmap(Scaled_cloudy_night,
						(float) (x + (float)(radius) * offset),
						(float) (y + (float)(radius) * offset2),
						ColorFilterRGB);
			} else if (Text3.equals("31") || Text3.equals("33")
					|| Text3.equals("01n")) { /********* night ***********/
				canvas.drawBitmap(Scaled_night,
						(float) (x + (float)(radius) * offset),
						(float) (y + (float)(radius) * offset2),
						ColorFilterRGB);
			} else if (Text3.equals("04d") || Text3.equals("04n")) {
				canvas.drawBitmap(Scaled_broken_cloud,
						(float) (x + (float)(radius) * offset),
						(float) (y + (float)(radius) * offset2),
						ColorFilterRGB);/********* broken cloud ***********/
			}

			// The temperature is anchored at the centre of its text, because mPaintWeather_Temp
			// aligns to the centre.
			Weather_Temp_X_offset = (float) (x + radius * 0.375);
			Weather_Temp_Y_offset = (float) (y - radius * 0.59);

			mPaintWeather_Temp.setTextSize((float) (radius * 0.165));

			// Only values from 1 to 9 are padded, so "7" becomes "07", while "0" and negative
			// numbers stay as they are. A non-numeric Temp3 is left unchanged.
			try {
				int parsedWeatherTemp = Integer.parseInt(Temp3);
				if (parsedWeatherTemp < 10 && parsedWeatherTemp > 0) {
					Temp3 = "0" + parsedWeatherTemp;
				}
			} catch (Exception e) {
				// Not a number;
			}
			// "00" is the default when "Temp2" is missing, so a missing reading shows a larger "-
			// -" instead of a temperature.
			if (Temp3.equals("00") || Temp3.equals("290")) {
				mPaintWeather_Temp.setTextSize((float) (radius * 0.23));
				canvas.drawText(
						"- -",
						(float) (x + radius * 0.380),
						(float) (y - radius * 0.57),
						mPaintWeather_Temp);

			} else {
				// celsiusswitcher 0 shows Temp3 in °C and 1 shows fTemp3 in °F. fTemp3 is not
				// padded. Any other value draws no temperature.
				if (celsiusswitcher == 0) {
					canvas.drawText(Temp3 + "\u00B0C", Weather_Temp_X_offset, Weather_Temp_Y_offset,
							mPaintWeather_Temp);

				} else if (celsiusswitcher == 1) {
					canvas.drawText(fTemp3 + "\u00B0F", Weather_Temp_X_offset,
									Weather_Temp_Y_offset, mPaintWeather_Temp);
				}
			}

	}

}
