/*
 * Answer of the view-app bonus claim: only the server's message, beyond ErrorItem's status.
 */
package com.rennolix.bigcoin.model;

public class CheckViewAppBonus extends ErrorItem{
	private String message;

	public String getMessage() {
		return message;
	}

}
