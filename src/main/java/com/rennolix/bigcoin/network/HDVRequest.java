/*
 * Sends form-encoded POST and query-string GET requests through Apache HttpClient and returns each
 * response body as a string. Each public request method first writes common fields (country and
 * "android" as os, plus app version and app code for POSTs) into the caller's map. The encrypting
 * POST methods turn the whole map into one JSON object, pass it with the key from
 * SecurityUtil.getKeyHash to SecurityUtil.encodeServer, and send the result as a single "data"
 * form field. requestPostNotEncrypt sends the fields as they are. The shared client and
 * nameValuePairs list are built once in setupValue and reused, and the request methods are
 * synchronized on the instance, so calls on one HDVRequest run one at a time.
 */
package com.rennolix.bigcoin.network;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.rennolix.bigcoin.global.BigcoinApplication;
import com.rennolix.bigcoin.global.Constant;
import com.rennolix.bigcoin.util.LogUtils;
import com.rennolix.bigcoin.util.SecurityUtil;
import com.rennolix.bigcoin.util.SharedPreferencesGlobalUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * An instance built from a plain Context leaves application null, so getCountry skips the
 * application step and starts from shared preferences.
 */
public class HDVRequest {
	private BigcoinApplication application;
	private Context ctx;
	private String keyBuild;
	/**
	 * Reused by every request and cleared before each fill, which is why the request methods are
	 * synchronized.
	 */
	private ArrayList<NameValuePair> nameValuePairs;
	/**
	 * Shared by networkPost and networkGet; requestPostWithTimeout uses its own per-call client
	 * instead.
	 */
	private DefaultHttpClient httpClient;
	
	private static final String TAG = "---Network---";
	
	public HDVRequest(BigcoinApplication app) {
		this.application = app;
		this.ctx = app.getApplicationContext();
		setupValue();
	}
	
	public HDVRequest(Context ctx) {
		this.ctx = ctx;
		setupValue();
	}

	private void setupValue() {
		httpClient = getNewHttpClient();
		// Zero retries, and requests already sent are not retried, so a failed request surfaces at
		// once as an exception. It is set here after creation, so it also covers the fallback
		// client from the catch branch.
		httpClient.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(0, false));
		nameValuePairs = new ArrayList<NameValuePair>();
		// Computed once per instance and used as the key argument to every encodeServer call.
		keyBuild = SecurityUtil.getKeyHash(ctx);
	}
	
	/** Get new http client */
	private DefaultHttpClient getNewHttpClient() {
		DefaultHttpClient httpClient;
		try {
			SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
			sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, "UTF-8");

			// Constant.TIME_OUT is used for both the connect timeout and the socket read timeout,
			// in milliseconds.
			HttpConnectionParams.setConnectionTimeout(params, Constant.TIME_OUT);
			HttpConnectionParams.setSoTimeout(params, Constant.TIME_OUT);

			// Maps scheme names to socket factories and default ports, so a URL with no explicit
			// port connects on 80 for http and 443 for https.
			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			registry.register(new Scheme("https", sf, 443));

			ClientConnectionManager ccm = new ThreadSafeClientConnManager(
					params, registry);

			httpClient = new DefaultHttpClient(ccm, params);

		} catch (Exception e) {
			// If any setup step throws, a plain client with library defaults is returned, so
			// Constant.TIME_OUT does not apply to it.
			httpClient = new DefaultHttpClient();
		}
		return httpClient;
	}

	/**
	 * Get httpClient with param is timeout
	 * @param timeOut
	 * @return new httpClient
	 */
	private DefaultHttpClient getNewHttpClientWithTimeout(int timeOut) {
		DefaultHttpClient httpClient;
		try {
			SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
			sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, "UTF-8");

			// Both limits take timeOut milliseconds: with 5000, connecting may take up to 5 s and
			// each wait for incoming data up to 5 s.
			HttpConnectionParams.setConnectionTimeout(params,timeOut);
			HttpConnectionParams.setSoTimeout(params, timeOut);

			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			registry.register(new Scheme("https", sf, 443));

			ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);

			httpClient = new DefaultHttpClient(ccm, params);
			httpClient.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(0, false));

		} catch (Exception e) {
			// This fallback client has neither the given timeout nor the no-retry handler set
			// above.
			httpClient = new DefaultHttpClient();
		}
		return httpClient;
	}
	
	/** Post data to server -> get data response*/
	private synchronized String networkPost(HttpPost httpPost,String userAgent) throws Exception {
		HttpResponse httpResponse;
		// With a null userAgent the request runs without a context; otherwise the value goes under
		// the "http.useragent" attribute of a fresh per-call context.
		if (userAgent == null)
			httpResponse = httpClient.execute(httpPost);
		else {
			HttpContext localContext = new BasicHttpContext();
			localContext.setAttribute("http.useragent", userAgent);

			httpResponse = httpClient.execute(httpPost, localContext);
		}
		HttpEntity httpEntity = httpResponse.getEntity();
		// Reads the whole body. UTF-8 is used only when the response declares no charset, and the
		// body is returned whatever the HTTP status code is.
		String text = EntityUtils.toString(httpEntity, "UTF-8");
		LogUtils.logRed(TAG, text);
		return text;
	}

	/** Post data to server -> get data response*/
	private synchronized String networkPostWithTimeout(HttpPost httpPost,String userAgent,int timeOut) throws Exception {
		// Builds a new client and connection manager on every call instead of using the shared
		// field, so the given timeout applies only here; they are shut down after the call.
		DefaultHttpClient httpClient = getNewHttpClientWithTimeout(timeOut);
		try {
			HttpResponse httpResponse;
			if (userAgent == null)
				httpResponse = httpClient.execute(httpPost);
			else {
				HttpContext localContext = new BasicHttpContext();
				localContext.setAttribute("http.useragent", userAgent);

				httpResponse = httpClient.execute(httpPost, localContext);
			}
			HttpEntity httpEntity = httpResponse.getEntity();
			String text = EntityUtils.toString(httpEntity, "UTF-8");
			LogUtils.logRed(TAG, text);
			return text;
		} finally {
			// that client is used for this request only: its connections close with it
			httpClient.getConnectionManager().shutdown();
		}
	}

	/**
	 * get data request and get data response
	 * @param httpGet HttpGet
	 * @param userAgent String
	 * @return data String
	 */
	private synchronized String networkGet(HttpGet httpGet,String userAgent) throws Exception {
		// Logs the full URL, query string included, before sending.
		LogUtils.logBlue(TAG, httpGet.getURI().toString());
		HttpResponse httpResponse;
		if (userAgent == null)
			httpResponse = httpClient.execute(httpGet);
		else {
			HttpContext localContext = new BasicHttpContext();
			localContext.setAttribute("http.useragent", userAgent);
	
			httpResponse = httpClient.execute(httpGet, localContext);
		}
		HttpEntity httpEntity = httpResponse.getEntity();
		String result = EntityUtils.toString(httpEntity, "UTF-8");
		// The check only changes what is logged. An HTML error page, for example, is logged as the
		// error marker but still returned to the caller.
		if(result.startsWith("{") || result.startsWith("[")){
			LogUtils.logRed(TAG, result);
		} else {
			LogUtils.logRed(TAG, "--- ERROR CONTENT NETWORK ---");
		}
		
		return result;
	}

	/**
	 * Get country of user.
	 * <p>if country from BigcoinApplication is null -> get country from shared preference,
	 * otherwise fall back to "VN"
	 * @param app BigcoinApplication
	 * @return country user
	 */
	private String getCountry(BigcoinApplication app) {
		String country = null;
		if (app != null)
            country = app.getCountry();
		// An empty string counts as missing just like null, so "" from the application falls
		// through to the stored "country" value.
		if (country == null || country.length() == 0)
			country = SharedPreferencesGlobalUtil.getValue(ctx, "country");
		if (country == null || country.length() == 0)
			country = "VN";
		return country;
	}
	
	/**
	 * Request POST to server
	 * @param urlServer String
	 * @param params HashMap<String, String>
	 * @param userAgent String
	 * @return result String
	 * @throws Exception Exception
	 */
	public synchronized String requestPost(String urlServer, HashMap<String, String> params, String userAgent) throws Exception {
		String country = getCountry(application);
		String os = "android";
		String appCode = Constant.CODE_APP;

		String version = "";
		// If the package lookup fails, version stays "" and is still sent.
		try {
			PackageInfo pInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
			version = pInfo.versionName;
		} catch (Exception e) {
		}

		// Otherwise the caller's own map is written into and, further down, emptied, so callers
		// should not reuse it after the call.
		if (params == null)
			params = new HashMap<String, String>();

		// These keys overwrite any caller values with the same names.
		params.put("country", country);
		params.put("os", os);
		params.put("version", version);
		// A caller-supplied "code" is kept and the app code moves to "code_app": {code: "ABC"}
		// becomes code=ABC, code_app=Constant.CODE_APP.
		if(params.containsKey("code"))
			params.put("code_app", appCode);
		else
			params.put("code", appCode);
		
		LogUtils.logBlue(TAG, urlServer + " PARAM:  " + params.toString());
		
		// Every value is a string, and key order follows HashMap iteration, so it is not fixed. A
		// null value, such as a missing versionName, leaves that key out of the JSON.
		JSONObject joParam = new JSONObject();
		for (String key : params.keySet()) {
			joParam.put(key, params.get(key));
		}
		// The encoded string is the only payload the server receives for this request.
		String parram = SecurityUtil.encodeServer(keyBuild,joParam.toString());

		// After this the map holds only "data", and the caller sees the same change in its map.
		params.clear();
		params.put("data", parram);

		// Cleared because the list is shared and may still hold the previous request's pairs.
		nameValuePairs.clear();
		if (params != null)
			for (String key : params.keySet())
				nameValuePairs.add(new BasicNameValuePair(key, params.get(key)));
		HttpPost httpPost = new HttpPost(urlServer);
		// The body is application/x-www-form-urlencoded with one field, data=<encoded string,
		// URL-escaped>.
		httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
		return networkPost(httpPost,userAgent);
	}
	
	/**
	 * Request POST to server with timeOutMiliSecond
	 * @param urlServer String
	 * @param params HashMap<String, String>
	 * @param userAgent String
     * @param timeOutMiliSecond int
	 * @return result String
	 * @throws Exception Exception
	 */
	public synchronized String requestPostWithTimeout(String urlServer, HashMap<String, String> params, String userAgent, int timeOutMiliSecond) throws Exception {
		// Builds the same encrypted "data" body as requestPost, including the same changes to the
		// caller's map; only the sending step differs.
		String country = getCountry(application);
		String os = "android";
		String appCode = Constant.CODE_APP;

		String version = "";
		try {
			PackageInfo pInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
			version = pInfo.versionName;
		} catch (Exception e) {
		}

		if (params == null)
			params = new HashMap<String, String>();

		params.put("country", country);
		params.put("os", os);
		params.put("version", version);
		if(params.containsKey("code"))
			params.put("code_app", appCode);
		else
			params.put("code", appCode);

		LogUtils.logBlue(TAG, urlServer + " PARAM:  " + params.toString());

		JSONObject joParam = new JSONObject();
		for (String key : params.keySet()) {
			joParam.put(key, params.get(key));
		}
		String parram = SecurityUtil.encodeServer(keyBuild,joParam.toString());

		params.clear();
		params.put("data", parram);

		nameValuePairs.clear();
		if (params != null)
			for (String key : params.keySet())
				nameValuePairs.add(new BasicNameValuePair(key, params.get(key)));
		HttpPost httpPost = new HttpPost(urlServer);
		httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
		// Goes through a per-call client, so the shared httpClient is not used and
		// timeOutMiliSecond sets both the connect and read limits.
		return networkPostWithTimeout(httpPost,userAgent,timeOutMiliSecond);
	}
	
	/**
	 * Request POST to server without encrypt data
	 * @param urlServer String
	 * @param params HashMap<String, String>
	 * @param userAgent String 
	 * @return result String
	 * @throws Exception Exception
	 */
	public synchronized String requestPostNotEncrypt(String urlServer, HashMap<String, String> params, String userAgent) throws Exception {
		// Adds the same common fields as requestPost but skips JSON and encoding, so each entry
		// becomes its own form field and the caller's map keeps the added keys.
		String country = getCountry(application);
		String os = "android";
		String appCode = Constant.CODE_APP;

		String version = "";
		try {
			PackageInfo pInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
			version = pInfo.versionName;
		} catch (Exception e) {
		}

		if (params == null)
			params = new HashMap<String, String>();

		params.put("country", country);
		params.put("os", os);
		params.put("version", version);
		if(params.containsKey("code"))
			params.put("code_app", appCode);
		else
			params.put("code", appCode);

		LogUtils.logBlue(TAG, urlServer + " PARAM:  " + params.toString());

		nameValuePairs.clear();
		if (params != null)
			for (String key : params.keySet())
				nameValuePairs.add(new BasicNameValuePair(key, params.get(key)));
		HttpPost httpPost = new HttpPost(urlServer);
		httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
		return networkPost(httpPost,userAgent);
	}

	/**
	 * Request GET to server
	 * @param urlServer String
	 * @param params HashMap<String, String>
	 * @param userAgent String
	 * @return result String
	 * @throws Exception Exception
	 */
	public synchronized String requestGet(String urlServer, HashMap<String, String> params, String userAgent) throws Exception {
		// Only country and os are added for GET; version and app code are not sent.
		nameValuePairs.clear();
		
		String country = getCountry(application);
		String os = "android";
		
		if (params == null)
			params = new HashMap<String, String>();
		
		params.put("country", country);
		params.put("os", os);
		
		if (params != null)
			for (String key : params.keySet())
				nameValuePairs.add(new BasicNameValuePair(key, params.get(key)));
		// Joins the pairs as k=v&k=v with URL escaping. Country and os are always present here, so
		// the string is never empty on this path.
		String paramString = URLEncodedUtils.format(nameValuePairs, "UTF-8");
		if (paramString.length() > 0) {
			// A "?" anywhere in the URL selects "&": "/api" becomes "/api?country=VN&os=android",
			// and "/api?id=3" becomes "/api?id=3&country=VN&os=android".
			if (!urlServer.contains("?")) {
				urlServer += "?" + paramString;
			} else {
				urlServer += "&" + paramString;
			}
		}
		HttpGet httpGet = new HttpGet(urlServer);
		return networkGet(httpGet,userAgent);
	}

}
