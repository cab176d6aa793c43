/*
 * Stand-in for AdColony 2.x com.jirbo.adcolony.AdColonyAdListener (the events of a shown ad).
 */
package com.jirbo.adcolony;

public interface AdColonyAdListener {
	void onAdColonyAdStarted(AdColonyAd ad);

	void onAdColonyAdAttemptFinished(AdColonyAd ad);
}
