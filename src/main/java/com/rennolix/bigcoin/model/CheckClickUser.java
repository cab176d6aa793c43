/*
 * Gson reads the ad-click check answer into it. isStatus returns status_click, not ErrorItem's
 * code.
 */
package com.rennolix.bigcoin.model;

/**
 * status_click tells whether the user may click an ad now; message says why not. The answer's own
 * "status" is its code, so the flag has a key of its own.
 */
public class CheckClickUser extends ErrorItem{
	private boolean status_click;
	private String message;

	public boolean isStatus() {
		return status_click;
	}

	public String getMessage() {
		return message;
	}

}
