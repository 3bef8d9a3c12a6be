// Stand-in for Google sign-in (Google Play services, which no registry here serves): the signed-in
// account that GoogleFitService hands to the Google Fit client.
package com.google.android.gms.auth.api.signin;

/**
 * Holds no account data, unlike Google's.
 */
public class GoogleSignInAccount {
	GoogleSignInAccount() {
	}
}
