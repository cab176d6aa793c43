/*
 * Receives an ad's outcome: opened, clicked, or closed without a click.
 */
package com.rennolix.bigcoin.hdvadssdk.ads;

public interface CallbackAdsHDV {

    void onAdsOpened();

    void onAdsClicked();

    void onNotClick();

}
