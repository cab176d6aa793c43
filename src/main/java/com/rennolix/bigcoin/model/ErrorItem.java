/*
 * Holds the outcome every server answer shares, so callers test one codeError against the success
 * value whatever the model is.
 */
package com.rennolix.bigcoin.model;

/**
 * Base of the server's answers. codeError and messageError carry the answer's "status" and
 * "message"; their names differ from those keys, so Gson does not fill them from an answer and the
 * network layer sets them.
 */
public class ErrorItem {
	/**
	 * Stays 0 until the network layer sets it, since Gson finds no key of this name.
	 */
	private int codeError;
	private String messageError;

	public int getCodeError() {
		return codeError;
	}

	public void setCodeError(int codeError) {
		this.codeError = codeError;
	}

	public String getMessageError() {
		return messageError;
	}

	public void setMessageError(String messageError) {
		this.messageError = messageError;
	}

}
