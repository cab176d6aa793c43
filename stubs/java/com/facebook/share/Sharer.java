/*
 * Stand-in for the Facebook SDK 4.x com.facebook.share.Sharer: only its Result, handed to a
 * share's onSuccess (the app reads nothing from it).
 */
package com.facebook.share;

public interface Sharer {
	final class Result {
	}
}
