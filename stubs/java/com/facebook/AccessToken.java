/*
 * Stand-in for the Facebook SDK 4.x com.facebook.AccessToken: issued by the LoginManager
 * stand-in for LocalAccount, with the permissions granted at that time. It lasts 60 days; the
 * current token lives in memory until logOut.
 */
package com.facebook;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class AccessToken {
	private static final long LIFETIME_MILLIS = 60L * 24 * 60 * 60 * 1000;
	private static AccessToken currentAccessToken;

	private final String token;
	private final String userId;
	private final Set<String> permissions;
	private final long expires;

	/**
	 * The SDK's constructor also takes the app id, declined permissions, source and dates; here
	 * the expiry is set from the time of creation.
	 */
	public AccessToken(String token, String userId, Set<String> permissions) {
		this.token = token;
		this.userId = userId;
		this.permissions = Collections.unmodifiableSet(new HashSet<String>(permissions));
		this.expires = System.currentTimeMillis() + LIFETIME_MILLIS;
	}

	public static synchronized AccessToken getCurrentAccessToken() {
		return currentAccessToken;
	}

	public static synchronized void setCurrentAccessToken(AccessToken accessToken) {
		currentAccessToken = accessToken;
	}

	public String getToken() {
		return token;
	}

	public String getUserId() {
		return userId;
	}

	public Set<String> getPermissions() {
		return permissions;
	}

	public boolean isExpired() {
		return System.currentTimeMillis() >= expires;
	}
}
