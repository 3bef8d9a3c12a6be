// Stand-in for the Google Fit client (Google Play services, which no registry here serves): only
// what GoogleFitService calls.
package com.google.android.gms.fitness;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class Fitness {
	private Fitness() {
	}

	/**
	 * Ignores context and account, unlike Google's.
	 */
	public static HistoryClient getHistoryClient(Context context, GoogleSignInAccount account) {
		return new HistoryClient();
	}
}
