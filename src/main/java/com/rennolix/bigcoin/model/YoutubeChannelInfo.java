/*
 * Gson reads it from the channel list, or it is built from an id alone. toString returns that id,
 * so a list of these joins into a text of ids.
 */
package com.rennolix.bigcoin.model;

/**
 * A YouTube channel the server pays for subscribing.
 */
public class YoutubeChannelInfo {
	private String id;
	private String name;
	private String icon;
	private int coin;

	public YoutubeChannelInfo() {
	}

	/**
	 * A channel known by its id alone, as the subscription list or the saved id gives it.
	 */
	public YoutubeChannelInfo(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getIcon() {
		return icon;
	}

	public int getCoin() {
		return coin;
	}

	/**
	 * The channel id: ThreadGetSubscribedYoutube looks for ids in the joined text of its list.
	 */
	@Override
	public String toString() {
		return id;
	}

}
