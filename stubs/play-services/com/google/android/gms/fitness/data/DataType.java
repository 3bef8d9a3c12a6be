// Stand-in for Google Fit's data types (Google Play services, which no registry here serves): the
// three that GoogleFitService reads.
package com.google.android.gms.fitness.data;

public final class DataType {
	public static final DataType TYPE_STEP_COUNT_DELTA = new DataType();
	public static final DataType TYPE_DISTANCE_DELTA = new DataType();
	public static final DataType TYPE_CALORIES_EXPENDED = new DataType();

	private DataType() {
	}
}
