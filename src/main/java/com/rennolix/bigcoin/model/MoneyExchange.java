/*
 * An exchange response that adds a code, a message and card details to ErrorItem. getInfo_card
 * creates an empty Info_card on first read, and each Info_card getter turns a null field into an
 * empty string, so a call such as getInfo_card().getSeri() always returns a String.
 */
package com.rennolix.bigcoin.model;

public class MoneyExchange extends ErrorItem{
	private int code;
	private String message;
	private Info_card info_card;
	
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public Info_card getInfo_card() {
		// Stores the new object in the field, so later reads and setter calls act on that same
		// instance.
		if(info_card==null){
			info_card = new Info_card();
		}
		return info_card;
	}
	public void setInfo_card(Info_card info_card) {
		this.info_card = info_card;
	}
	
	/**
	 * A non-static inner class, so each instance is tied to an enclosing MoneyExchange;
	 * getInfo_card creates it through this.
	 */
	public class Info_card{
		private String ma_the;
		private String seri;
		private String loai_the;
		private String menh_gia;
		public String getMa_the() {
			if(ma_the==null){
				ma_the = "";
			}
			return ma_the;
		}
		public void setMa_the(String ma_the) {
			this.ma_the = ma_the;
		}
		public String getSeri() {
			if(seri==null){
				seri = "";
			}
			return seri;
		}
		public void setSeri(String seri) {
			this.seri = seri;
		}
		public String getLoai_the() {
			if(loai_the==null){
				loai_the = "";
			}
			return loai_the;
		}
		public void setLoai_the(String loai_the) {
			this.loai_the = loai_the;
		}
		public String getMenh_gia() {
			if(menh_gia==null){
				menh_gia = "";
			}
			return menh_gia;
		}
		public void setMenh_gia(String menh_gia) {
			this.menh_gia = menh_gia;
		}
		
	}
}
