/*
 * Gson reads it from the list answer's data array. list is null when the answer omits it, and its
 * cards lack type and names until those are copied onto them.
 */
package com.rennolix.bigcoin.model;

import java.util.ArrayList;

/**
 * One operator's cards. type is the operator, 1 to 5 as ConvertAwardAdapter counts them.
 */
public class TypeBonusItemParent {
	private int type;
	private String name_network;
	private String name_card;
	private ArrayList<TypeBonusItemCard> list;

	public int getType() {
		return type;
	}

	public String getName_network() {
		return name_network;
	}

	public String getName_card() {
		return name_card;
	}

	public ArrayList<TypeBonusItemCard> getList() {
		return list;
	}

}
