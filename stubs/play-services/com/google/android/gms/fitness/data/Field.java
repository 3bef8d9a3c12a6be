// Stand-in for Google Fit's fields (Google Play services, which no registry here serves): steps
// are whole numbers, distance (metres) and calories are floats.
package com.google.android.gms.fitness.data;

public final class Field {
	public static final Field FIELD_STEPS = new Field();
	public static final Field FIELD_DISTANCE = new Field();
	public static final Field FIELD_CALORIES = new Field();

	private Field() {
	}
}
