/*
 * Callback contract with one method, doBack, for code that handles a back press.
 */
package com.rennolix.bigcoin.global;

public interface OnBackPressedListener {
	public void doBack();
}
