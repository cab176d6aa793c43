/*
 * Stand-in for the Facebook SDK 4.x com.facebook.FacebookCallback (login and share outcomes).
 */
package com.facebook;

public interface FacebookCallback<RESULT> {
	void onSuccess(RESULT result);

	void onCancel();

	void onError(FacebookException error);
}
