/*
 * Declares nine fixed action constants, usable as names or switch cases.
 */
package com.rennolix.bigcoin.global;

public enum ActionChangeEnum {
	
	click,
	lucky,
	share,
	like_fb,
	watch_ads,
	watch_video_ads,
	view_popup,
	like_fanpage,
	subscribe
}
