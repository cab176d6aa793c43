/*
 * One row of a ranking, with avatar, name, a total coin value kept as a String, and an int number.
 * It does not extend ErrorItem and has only plain accessors.
 */
package com.rennolix.bigcoin.model;

public class TopRankUserItem {
	private String avata;
	private String name_fb;
	private String total_coin;
	private int number;
	public String getAvata() {
		return avata;
	}
	public void setAvata(String avata) {
		this.avata = avata;
	}
	public String getName_fb() {
		return name_fb;
	}
	public void setName_fb(String name_fb) {
		this.name_fb = name_fb;
	}
	public String getTotal_coin() {
		return total_coin;
	}
	public void setTotal_coin(String total_coin) {
		this.total_coin = total_coin;
	}
	public int getNumber() {
		return number;
	}
	public void setNumber(int number) {
		this.number = number;
	}
	
	
}
