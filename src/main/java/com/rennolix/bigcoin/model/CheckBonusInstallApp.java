/*
 * A response holder that adds an int code, an int status_check_bonus and a message string to
 * ErrorItem; the ints default to 0 and the message to null.
 */
package com.rennolix.bigcoin.model;

public class CheckBonusInstallApp extends ErrorItem{
	private int code;
	private int status_check_bonus;
	private String message;
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public int getStatus_check_bonus() {
		return status_check_bonus;
	}
	public void setStatus_check_bonus(int status_check_bonus) {
		this.status_check_bonus = status_check_bonus;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
}
