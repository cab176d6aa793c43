/*
 * Wraps a list of TypeBonusItemParent entries with the ErrorItem fields; listType is null until
 * setListType runs.
 */
package com.rennolix.bigcoin.model;

import java.util.ArrayList;

public class TypeBonusList extends ErrorItem{
	private ArrayList<TypeBonusItemParent> listType;

	public ArrayList<TypeBonusItemParent> getListType() {
		return listType;
	}

	public void setListType(ArrayList<TypeBonusItemParent> listType) {
		this.listType = listType;
	}

}
