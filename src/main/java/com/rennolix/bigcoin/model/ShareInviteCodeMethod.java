/*
 * A pair set once in the constructor for one row of the invite-share list; nothing changes it
 * afterwards.
 */
package com.rennolix.bigcoin.model;

/**
 * A way to share the invite code: its icon and name.
 */
public class ShareInviteCodeMethod {
	private int icon;
	private String name;

	public ShareInviteCodeMethod(int icon, String name) {
		this.icon = icon;
		this.name = name;
	}

	public int getIcon() {
		return icon;
	}

	public String getName() {
		return name;
	}

}
