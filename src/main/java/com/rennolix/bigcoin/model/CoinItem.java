/*
 * Carries a coin amount and a total as long values on top of ErrorItem; the explicit constructor
 * only calls the ErrorItem constructor.
 */
package com.rennolix.bigcoin.model;

public class CoinItem extends ErrorItem{
	
	private long coin;
	private long total_coin;
	
	public CoinItem() {
		super();
	}	

	public long getCoin() {
		return coin;
	}

	public void setCoin(long coin) {
		this.coin = coin;
	}

	public long getTotal_coin() {
		return total_coin;
	}

	public void setTotal_coin(long total_coin) {
		this.total_coin = total_coin;
	}
	
	

}
