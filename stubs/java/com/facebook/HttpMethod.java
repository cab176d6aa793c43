/*
 * Stand-in for the Facebook SDK 4.x com.facebook.HttpMethod.
 */
package com.facebook;

public enum HttpMethod {
	/**
	 * No POST, which the SDK's enum has.
	 */
	GET, DELETE
}
