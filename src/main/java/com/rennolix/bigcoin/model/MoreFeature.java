/*
 * A fixed row of the More list with an order by value code; no field changes after construction.
 */
package com.rennolix.bigcoin.model;

/**
 * One row of the More list. value is the feature's code, as MoreFragment.onItemClick lists them.
 */
public class MoreFeature {
	private String title;
	private int icon;
	private int value;

	public MoreFeature(String title, int icon, int value) {
		this.title = title;
		this.icon = icon;
		this.value = value;
	}

	public String getTitle() {
		return title;
	}

	public int getIcon() {
		return icon;
	}

	public int getValue() {
		return value;
	}

	/**
	 * Orders rows by their value code, lowest first.
	 */
	public int compare(MoreFeature another) {
		// Example: codes 4 and 2 give a positive result, so the row with 2 sorts first.
		return Integer.compare(value, another.value);
	}

}
