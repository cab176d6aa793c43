/*
 * Answer to a coin credit: the server's message beside ErrorItem's status.
 */
package com.rennolix.bigcoin.model;

public class ResultChangerCost extends ErrorItem{
	private String message;

	public String getMessage() {
		return message;
	}

}
