// Stand-in for a Google Fit data set (Google Play services, which no registry here serves).
package com.google.android.gms.fitness.data;

import java.util.List;

public final class DataSet {
	private final List<DataPoint> points;

	public DataSet(List<DataPoint> points) {
		this.points = points;
	}

	public boolean isEmpty() {
		return points.isEmpty();
	}

	public List<DataPoint> getDataPoints() {
		return points;
	}
}
