// Stand-in for a Google Fit data point (Google Play services, which no registry here serves): the
// one value of its data type's field.
package com.google.android.gms.fitness.data;

public final class DataPoint {
	private final Value value;

	public DataPoint(float value) {
		this.value = new Value(value);
	}

	/**
	 * Ignores the field and gives the one value, where Google Fit looks the field up in the
	 * point's data type.
	 */
	public Value getValue(Field field) {
		return value;
	}
}
