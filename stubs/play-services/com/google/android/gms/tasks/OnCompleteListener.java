// Stand-in for Google Play services' task listener (no registry here serves it).
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
	void onComplete(Task<T> task);
}
