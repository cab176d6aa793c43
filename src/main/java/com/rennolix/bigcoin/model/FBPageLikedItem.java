/*
 * Holds a liked page's id, name and category, filled through the setters; of the three, only the
 * id has a getter.
 */
package com.rennolix.bigcoin.model;

/**
 * A page from the Facebook account's likes, as FacebookUtils.getListPageLikes reads it.
 */
public class FBPageLikedItem {
	private String id;
	private String name;
	private String category;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCategory(String category) {
		this.category = category;
	}

}
