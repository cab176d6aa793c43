/*
 * Gson fills name and value from an operator's list. The three setters let the parent's type and
 * names be copied onto each card, so a single card carries every field the exchange request sends.
 */
package com.rennolix.bigcoin.model;

/**
 * One card value. type, name_network and name_card are copied from its TypeBonusItemParent.
 */
public class TypeBonusItemCard {
	private String name;
	private int value;
	private int type;
	private String name_network;
	private String name_card;

	public String getName() {
		return name;
	}

	public int getValue() {
		return value;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getName_network() {
		return name_network;
	}

	public void setName_network(String name_network) {
		this.name_network = name_network;
	}

	public String getName_card() {
		return name_card;
	}

	public void setName_card(String name_card) {
		this.name_card = name_card;
	}

}
