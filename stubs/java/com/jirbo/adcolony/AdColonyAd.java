/*
 * Stand-in for AdColony 2.x com.jirbo.adcolony.AdColonyAd: the outcome of a show attempt.
 */
package com.jirbo.adcolony;

/**
 * The SDK's ad also has shown(), notShown() and noFill().
 */
public abstract class AdColonyAd {
	boolean skipped;
	boolean canceled;

	public boolean skipped() {
		return skipped;
	}

	public boolean canceled() {
		return canceled;
	}
}
