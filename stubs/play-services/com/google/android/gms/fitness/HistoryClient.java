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
	private static final List<Recorded> RECORDED = new ArrayList<>();

	private static final class Recorded {
		final DataType type;
		final float value;
		final long time = System.currentTimeMillis();

		Recorded(DataType type, float value) {
			this.type = type;
			this.value = value;
		}
	}

	HistoryClient() {
	}

	/** Stand-in only: records a data point now, as the phone's sensors would. */
	public static synchronized void record(DataType type, float value) {
		RECORDED.add(new Recorded(type, value));
	}

	/**
	 * Sums only points recorded in this process since local midnight, the same for every account,
	 * where Google Fit totals the signed-in account's stored history.
	 */
	public Task<DataSet> readDailyTotal(DataType type) {
		Calendar midnight = Calendar.getInstance();
		midnight.set(Calendar.HOUR_OF_DAY, 0);
		midnight.set(Calendar.MINUTE, 0);
		midnight.set(Calendar.SECOND, 0);
		midnight.set(Calendar.MILLISECOND, 0);
		float total = 0;
		boolean any = false;
		synchronized (HistoryClient.class) {
			for (Recorded point : RECORDED) {
				if (point.type == type && point.time >= midnight.getTimeInMillis()) {
					total += point.value;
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
