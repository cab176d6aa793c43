/*
 * Answer of the share check: the link to share and the server's message, both read by Gson.
 */
package com.rennolix.bigcoin.model;

public class CheckShareUser extends ErrorItem{
	private String link_share;
	private String message;

	public String getLinkShare() {
		return link_share;
	}

	public String getMessage() {
		return message;
	}

}
