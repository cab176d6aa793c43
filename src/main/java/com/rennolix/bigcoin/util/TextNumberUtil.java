/*
 * Adds thousands grouping: "1234567" gives "1,234,567" with the default locale's separator;
 * non-integer text throws NumberFormatException.
 */
package com.rennolix.bigcoin.util;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

public class TextNumberUtil {
	public static String convert(String number) {
		NumberFormat numberWithCommas = new DecimalFormat("#,##0");
		numberWithCommas.setCurrency(Currency.getInstance(Locale.US));
		return numberWithCommas.format(Long.valueOf(number));
	}
}
