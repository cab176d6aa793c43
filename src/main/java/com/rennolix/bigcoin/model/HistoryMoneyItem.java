/*
 * Gson fills each field from the answer key of the same name, so renaming a field stops it being
 * read. value is an int; the other three are kept as text.
 */
package com.rennolix.bigcoin.model;

/**
 * One card exchange in the history. type_card is the operator, 1 to 5 as ConvertAwardAdapter
 * counts them.
 */
public class HistoryMoneyItem {
	private int type_card;
	private int value;
	private String time;
	private String seri;
	private String ma_the;

	public int getType_card() {
		return type_card;
	}

	public int getValue() {
		return value;
	}

	public String getTime() {
		return time;
	}

	public String getSeri() {
		return seri;
	}

	public String getMa_the() {
		return ma_the;
	}

}
