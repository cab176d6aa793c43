/*
 * Stand-in for the Facebook SDK 4.x com.facebook.GraphResponse: the raw JSON answer of a Graph
 * call (an {"error":{...}} object when the call failed).
 */
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
	private final JSONObject jsonObject;
	private final boolean error;

	/**
	 * Lacks the SDK's getError, so a failure shows only as a null getJSONObject.
	 */
	GraphResponse(JSONObject jsonObject, boolean error) {
		this.jsonObject = jsonObject;
		this.error = error;
	}

	public final String getRawResponse() {
		return jsonObject.toString();
	}

	/**
	 * Null when the call failed.
	 */
	public final JSONObject getJSONObject() {
		return error ? null : jsonObject;
	}
}
