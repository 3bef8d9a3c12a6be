// Stand-in for Google sign-in (Google Play services, which no registry here serves): only what
// GoogleFitService calls. The phone it runs on has one signed-in account.
package com.google.android.gms.auth.api.signin;

import android.content.Context;

public final class GoogleSignIn {
	private static final GoogleSignInAccount ACCOUNT = new GoogleSignInAccount();

	private GoogleSignIn() {
	}

	/**
	 * Never null here, unlike Google's, which returns null when no one is signed in.
	 */
	public static GoogleSignInAccount getLastSignedInAccount(Context context) {
		return ACCOUNT;
	}
}
