/*
 * A row of the reward list. compare orders rows by value code, and numberNotify is the one field
 * that can change after construction, so a row's pending count can be updated in place.
 */
package com.rennolix.bigcoin.model;

/**
 * One row of the reward list. value is the reward's code (1 click ads, 2 view app, 3 popup,
 * 4 watch ads, 5 rotate, 6 share, 7 like, 8 YouTube) and numberNotify its pending count.
 */
public class DailyReward {
	private String title;
	private int icon;
	private int value;
	private int numberNotify;

	public DailyReward(String title, int icon, int value, int numberNotify) {
		this.title = title;
		this.icon = icon;
		this.value = value;
		this.numberNotify = numberNotify;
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

	public int getNumberNotify() {
		return numberNotify;
	}

	public void setNumberNotify(int numberNotify) {
		this.numberNotify = numberNotify;
	}

	/**
	 * Orders rows by their value code, lowest first.
	 */
	public int compare(DailyReward another) {
		// Integer.compare cannot overflow the way subtracting two codes could. Codes 3 and 5 give
		// a negative result, so 3 sorts first.
		return Integer.compare(value, another.value);
	}

}
