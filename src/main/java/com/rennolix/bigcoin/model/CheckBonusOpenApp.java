/*
 * Gson fills code and message from the open-app bonus answer, beside the status kept in ErrorItem.
 */
package com.rennolix.bigcoin.model;

/**
 * code is 200 when the daily-open bonus was paid; message is shown either way.
 */
public class CheckBonusOpenApp extends ErrorItem{
	private int code;
	private String message;

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

}
