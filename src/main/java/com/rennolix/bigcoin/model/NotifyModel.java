/*
 * Gson fills id, title, date and icon from the server's notification list. seen is then false
 * unless the answer has that key, and setSeen marks it from the device's own record.
 */
package com.rennolix.bigcoin.model;

/**
 * A notification of the list. seen is kept on the device only, from the "notification_id"
 * preference.
 */
public class NotifyModel {
	private int id;
	private String title;
	private String date;
	private String icon;
	private boolean seen;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public String getDate() {
		return date;
	}

	public String getIcon() {
		return icon;
	}

	public boolean isSeen() {
		return seen;
	}

	public void setSeen(boolean seen) {
		this.seen = seen;
	}

}
