/*
 * Gson reads the popup-view check answer into these fields by their key names; ErrorItem adds the
 * status.
 */
package com.rennolix.bigcoin.model;

/**
 * status_view tells whether the user may view a popup ad now, number_remain how many views are
 * left today; message says why not. The answer's own "status" is its code, so the flag has a key
 * of its own.
 */
public class CheckViewPopupUser extends ErrorItem{
	private boolean status_view;
	/**
	 * Stays 0 when the answer lacks the key, because Gson leaves an int field at its default.
	 */
	private int number_remain;
	private String message;

	public boolean isStatus() {
		return status_view;
	}

	public int getNumber_remain() {
		return number_remain;
	}

	public String getMessage() {
		return message;
	}

}
