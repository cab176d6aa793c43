/*
 * Stand-in for Google Play services' com.google.android.gms.auth.GoogleAuthUtil, as called by
 * google-api-client-android's GoogleAccountCredential. Sign-in stand-in: the token for an account
 * that the device's AccountManager holds (type "com.google") is "stub-token:" + account name; the
 * server stand-in reads it back from "Authorization: Bearer stub-token:<account>". Any other name
 * is refused with GoogleAuthException.
 */
package com.google.android.gms.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import java.io.IOException;

public class GoogleAuthUtil {
	public static final String GOOGLE_ACCOUNT_TYPE = "com.google";

	public static String getToken(Context context, String accountName, String scope)
			throws IOException, GoogleAuthException {
		// This works on any thread and ignores scope; Play services throws IllegalStateException
		// when getToken is called on the main thread.
		for (Account account : AccountManager.get(context).getAccountsByType(GOOGLE_ACCOUNT_TYPE)) {
			if (account.name.equals(accountName)) {
				return "stub-token:" + accountName;
			}
		}
		throw new GoogleAuthException("No Google account " + accountName + " on this device");
	}

	/**
	 * Tokens are made from the account name on each call and nothing is cached, so there is
	 * nothing to drop.
	 */
	public static void invalidateToken(Context context, String token) {
	}
}
