// Stand-in for Google Play services' Task (no registry here serves it): the stand-in client
// answers at once, so a task is complete when it is made.
package com.google.android.gms.tasks;

public final class Task<T> {
	private final T result;

	private Task(T result) {
		this.result = result;
	}

	public static <T> Task<T> forResult(T result) {
		return new Task<>(result);
	}

	public boolean isSuccessful() {
		return true;
	}

	public T getResult() {
		return result;
	}

	/**
	 * Calls the listener at once on the calling thread, where Play services calls it later on the
	 * main thread.
	 */
	public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
		listener.onComplete(this);
		return this;
	}
}
