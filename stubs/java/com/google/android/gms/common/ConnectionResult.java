/*
 * Stand-in for Google Play services' com.google.android.gms.common.ConnectionResult: only the
 * status codes that GooglePlayServicesUtil (stand-in) hands out.
 */
package com.google.android.gms.common;

/**
 * The SDK defines many more codes, such as SERVICE_VERSION_UPDATE_REQUIRED.
 */
public class ConnectionResult {
	public static final int SUCCESS = 0;
	/** Google Play services is not installed on the device. */
	public static final int SERVICE_MISSING = 1;
}
