// Stand-in for a Google Fit value (Google Play services, which no registry here serves).
package com.google.android.gms.fitness.data;

public final class Value {
	private final float value;

	Value(float value) {
		this.value = value;
	}

	/**
	 * Truncates the float, where Google Fit throws unless the value is held as an int.
	 */
	public int asInt() {
		return (int) value;
	}

	public float asFloat() {
		return value;
	}
}
