/*
 * Answer to a sent activation code: its message, with the status in ErrorItem.
 */
package com.rennolix.bigcoin.model;

public class SendCodeModel extends ErrorItem{
	private String message;

	public String getMessage() {
		return message;
	}

}
