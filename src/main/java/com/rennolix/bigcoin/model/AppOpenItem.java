/*
 * A mutable bean holding a package name, a boolean flag and two int values, each with a plain
 * getter and setter.
 */
package com.rennolix.bigcoin.model;

public class AppOpenItem {
	private String packageName;
	private boolean isCondition;
	private int timeCount;
	private int timeCondition;
	
	/**
	 * Starting the name as an empty string rather than null lets callers compare or concatenate it
	 * before any setter runs; the flag starts false and both ints start at 0.
	 */
	public AppOpenItem() {
		packageName = "";
		isCondition = false;
		timeCount = 0;
		timeCondition = 0;
	}
	public String getPackageName() {
		return packageName;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	public boolean isCondition() {
		return isCondition;
	}
	public void setCondition(boolean isCondition) {
		this.isCondition = isCondition;
	}
	public int getTimeCount() {
		return timeCount;
	}
	public void setTimeCount(int timeCount) {
		this.timeCount = timeCount;
	}
	public int getTimeCondition() {
		return timeCondition;
	}
	public void setTimeCondition(int timeCondition) {
		this.timeCondition = timeCondition;
	}
	
	
}
