// Stand-in for the Google Fit history client (Google Play services, which no registry here
// serves). It keeps the data points recorded on this phone in memory and answers a daily total by
// summing those recorded since local midnight.
package com.google.android.gms.fitness;

import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class HistoryClient {
	private static final List<Object[]> RECORDED = new ArrayList<>();

	HistoryClient() {
	}

	/** Stand-in only: records a data point now, as the phone's sensors would. */
	public static synchronized void record(DataType type, float value) {
		RECORDED.add(new Object[] { type, value, System.currentTimeMillis() });
	}

	public Task<DataSet> readDailyTotal(DataType type) {
		Calendar midnight = Calendar.getInstance();
		midnight.set(Calendar.HOUR_OF_DAY, 0);
		midnight.set(Calendar.MINUTE, 0);
		midnight.set(Calendar.SECOND, 0);
		midnight.set(Calendar.MILLISECOND, 0);
		float total = 0;
		boolean any = false;
		synchronized (HistoryClient.class) {
			for (Object[] point : RECORDED) {
				if (point[0] == type && (Long) point[2] >= midnight.getTimeInMillis()) {
					total += (Float) point[1];
					any = true;
				}
			}
		}
		List<DataPoint> points = new ArrayList<>();
		if (any) {
			points.add(new DataPoint(total));
		}
		return Task.forResult(new DataSet(points));
	}
}
