/*
 * Not a Facebook SDK class: the one local Facebook account behind the SDK stand-in (the user
 * "on the Facebook side"). Its id, name, email and friend count come from the system properties
 * facebook.user.id / facebook.user.name / facebook.user.email / facebook.user.friends. Logging in
 * grants the asked permissions and issues a token; DELETE /me/permissions revokes both. A page
 * counts as liked only once likePage was called for it (the user liking it on Facebook).
 */
package com.facebook;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

public final class LocalAccount {
	private static final Set<String> grantedPermissions = new HashSet<String>();
	private static final Set<String> likedPages = new LinkedHashSet<String>();
	private static String issuedToken;
	private static int tokenCount;
	private static int postCount;

	private LocalAccount() {
	}

	public static String getId() {
		return System.getProperty("facebook.user.id", "100000000000001");
	}

	public static String getName() {
		return System.getProperty("facebook.user.name", "Facebook User");
	}

	public static String getEmail() {
		return System.getProperty("facebook.user.email", "facebook.user@example.com");
	}

	public static int getFriendCount() {
		return Integer.parseInt(System.getProperty("facebook.user.friends", "0"));
	}

	/**
	 * The user likes a page on Facebook.
	 */
	public static synchronized void likePage(String pageId) {
		likedPages.add(pageId);
	}

	/**
	 * Forgets likes, grants, tokens and posts, and logs out (for a fresh run in the same process).
	 */
	public static synchronized void reset() {
		grantedPermissions.clear();
		likedPages.clear();
		issuedToken = null;
		postCount = 0;
		AccessToken.setCurrentAccessToken(null);
	}

	static synchronized Set<String> getLikedPages() {
		return new LinkedHashSet<String>(likedPages);
	}

	/**
	 * Grants the permissions and hands out a token carrying everything granted so far.
	 */
	public static synchronized AccessToken logIn(Iterable<String> permissions) {
		for (String permission : permissions) {
			grantedPermissions.add(permission);
		}
		if (issuedToken == null) {
			issuedToken = "stub-fb-token:" + getId() + ":" + (++tokenCount);
		}
		return new AccessToken(issuedToken, getId(), grantedPermissions);
	}

	static synchronized void revoke() {
		grantedPermissions.clear();
		issuedToken = null;
	}

	static synchronized boolean isValid(AccessToken accessToken) {
		return accessToken != null && !accessToken.isExpired() && accessToken.getToken().equals(issuedToken);
	}

	static synchronized boolean isGranted(String permission) {
		return grantedPermissions.contains(permission);
	}

	/**
	 * Posts on the user's timeline and returns the new post's id.
	 */
	public static synchronized String post() {
		return getId() + "_" + (++postCount);
	}
}
