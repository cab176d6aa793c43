/*
 * Answer to a sent phone number: its message, with the status in ErrorItem.
 */
package com.rennolix.bigcoin.model;

public class SendPhoneNumberModel extends ErrorItem{
	private String message;

	public String getMessage() {
		return message;
	}

}
