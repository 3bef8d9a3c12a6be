/*
 * Runs as a short foreground service: it puts itself in the foreground, reads three daily totals
 * one after another, writes them in one edit and stops itself. Any failed read leaves the stored
 * totals as they were. WeatherUpdateService also calls startInForeground, so both services share
 * one notification channel.
 */
package com.priteren.digitalforce2.interactive.watchface.livewallpaper;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.HistoryClient;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.priteren.digitalforce2.interactive.watchface.R;

import java.util.Locale;

/**
 * Reads today's step, distance and calorie totals from Google Fit and stores them in the "steps"
 * prefs, where AnalogClock.config reads them: fit_steps as a whole number, fit_distance in km and
 * fit_calories. The wallpaper engine starts it every 3 minutes with "requestType" 1.
 */
public class GoogleFitService extends Service {
	private static final String CHANNEL_ID = "refresh";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		// Done first, before any early return, since a service started with startForegroundService
		// must reach startForeground in time even when it stops at once.
		startInForeground(this, 1);
		GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
		// With no signed-in account, or a start without requestType 1, nothing is read.
		if (account == null || intent.getIntExtra("requestType", 0) != 1) {
			// stopSelf(startId) stops the service only if no newer start has arrived since, so a
			// later request keeps it running.
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		final HistoryClient history = Fitness.getHistoryClient(this, account);
		// Each read starts inside the previous one's listener, so by the time the innermost
		// listener runs all three tasks are complete and can be checked together.
		history.readDailyTotal(DataType.TYPE_STEP_COUNT_DELTA).addOnCompleteListener(steps ->
			history.readDailyTotal(DataType.TYPE_DISTANCE_DELTA).addOnCompleteListener(distance ->
				history.readDailyTotal(DataType.TYPE_CALORIES_EXPENDED).addOnCompleteListener(calories -> {
					// If any read failed nothing is written, so the face keeps the last stored
					// totals.
					if (steps.isSuccessful() && distance.isSuccessful() && calories.isSuccessful()) {
						DataSet stepSet = steps.getResult();
						// An empty set means no steps today and stores 0; otherwise the daily
						// total is the first data point.
						int stepTotal = stepSet.isEmpty() ? 0
								: stepSet.getDataPoints().get(0).getValue(Field.FIELD_STEPS).asInt();
						getSharedPreferences("steps", MODE_PRIVATE).edit()
								.putString("fit_steps", String.valueOf(stepTotal))
								// metres to kilometres; Locale.US keeps a point that parseDouble reads
								.putString("fit_distance", String.format(Locale.US, "%.2f",
										total(distance.getResult(), Field.FIELD_DISTANCE) / 1000))
								.putString("fit_calories", String.valueOf(
										Math.round(total(calories.getResult(), Field.FIELD_CALORIES))))
								.apply();
					}
					// Reached whether or not the reads succeeded.
					stopSelf(startId);
				})));
		// Returns before the reads finish; the service keeps running until the stopSelf above. Not
		// sticky, so a killed service is not restarted.
		return START_NOT_STICKY;
	}

	private static float total(DataSet dataSet, Field field) {
		// An empty set means no data today and counts as 0.
		return dataSet.isEmpty() ? 0 : dataSet.getDataPoints().get(0).getValue(field).asFloat();
	}

	/**
	 * A service started with startForegroundService must call startForeground at once, with a
	 * notification in its own channel.
	 */
	public static void startInForeground(Service service, int id) {
		// Below Android 8.0 (O) there are no channels or foreground-start rules, so nothing is
		// done.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			String name = service.getString(R.string.fitness_channel);
			// Creating a channel whose id already exists does not add a second one, so every start
			// can call this. IMPORTANCE_MIN keeps the notification out of the status bar.
			service.getSystemService(NotificationManager.class).createNotificationChannel(
					new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_MIN));
			Notification notification = new Notification.Builder(service, CHANNEL_ID)
					.setSmallIcon(R.drawable.round_marker)
					.setContentTitle(name)
					.build();
			// The id must be non-zero; the two services use 1 and 2, so their notifications stay
			// apart.
			service.startForeground(id, notification);
		}
	}
}
