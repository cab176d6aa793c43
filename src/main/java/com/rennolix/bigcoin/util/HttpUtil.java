/*
 * Appends a parameter map to a URL as a form-encoded query string and returns the new URL. The
 * class holds no state.
 */
package com.rennolix.bigcoin.util;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class HttpUtil {

	/**
	 * url with the params as a URL-encoded query, joined by "?" or, when url has a query already,
	 * by "&", as HDVRequest.requestGet builds it.
	 */
	public static String getUrlGet(String url, HashMap<String, String> params) {
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// A null map is handled like an empty one, and then the url comes back unchanged. Entries
		// follow HashMap order, so the order of parameters in the query is not fixed.
		if (params != null)
			for (String key : params.keySet())
				nameValuePairs.add(new BasicNameValuePair(key, params.get(key)));
		String paramString = URLEncodedUtils.format(nameValuePairs, "UTF-8");
		if (paramString.length() > 0) {
			if (!url.contains("?")) {
				url += "?" + paramString;
			} else {
				url += "&" + paramString;
			}
		}
		return url;
	}

}
