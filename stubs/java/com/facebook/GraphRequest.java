/*
 * Stand-in for the Facebook SDK 4.x com.facebook.GraphRequest. No network: executeAsync answers
 * on the main thread from LocalAccount's state, for a token that LocalAccount issued and did not
 * revoke:
 *   GET /me                 id, plus name and email as asked in "fields" (default id,name; email
 *                           only with the email permission)
 *   GET /me/friends         {"data":[],"summary":{"total_count":N}} (user_friends)
 *   GET /me/likes           {"data":[{"id"}...]} of the liked pages, one page, no paging
 *                           (user_likes)
 *   GET /me/likes/{id}      {"data":[...]} holding that page if liked, else empty (user_likes)
 *   DELETE /me/permissions  revokes the grants and the token: {"success":true}
 * Anything else answers {"error":{"message","type","code"}}.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
	public interface Callback {
		void onCompleted(GraphResponse response);
	}

	public interface GraphJSONObjectCallback {
		void onCompleted(JSONObject object, GraphResponse response);
	}

	private final AccessToken accessToken;
	private final String graphPath;
	private final HttpMethod httpMethod;
	private final Callback callback;
	private Bundle parameters;

	public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod,
			Callback callback) {
		this.accessToken = accessToken;
		this.graphPath = graphPath;
		this.parameters = parameters != null ? parameters : new Bundle();
		this.httpMethod = httpMethod != null ? httpMethod : HttpMethod.GET;
		this.callback = callback;
	}

	public static GraphRequest newMeRequest(AccessToken accessToken, final GraphJSONObjectCallback callback) {
		return new GraphRequest(accessToken, "me", null, HttpMethod.GET, new Callback() {
			@Override
			public void onCompleted(GraphResponse response) {
				if (callback != null) {
					callback.onCompleted(response.getJSONObject(), response);
				}
			}
		});
	}

	public final void setParameters(Bundle parameters) {
		this.parameters = parameters != null ? parameters : new Bundle();
	}

	/**
	 * Returns nothing and answers on the main looper, whereas the SDK's call returns a
	 * GraphRequestAsyncTask and sends the request from a background thread. Here the answer is
	 * computed on the main thread, and only once that looper runs.
	 */
	public void executeAsync() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				GraphResponse response = execute();
				if (callback != null) {
					callback.onCompleted(response);
				}
			}
		});
	}

	private GraphResponse execute() {
		try {
			if (!LocalAccount.isValid(accessToken)) {
				return error(190, "An active access token must be used to query information about the current user.");
			}
			List<String> path = Arrays.asList(graphPath.replaceAll("^/+|/+$", "").split("/+"));
			if (!path.get(0).equals("me")) {
				return error(100, "Unknown path: " + graphPath);
			}
			String edge = path.size() > 1 ? path.get(1) : "";
			if (httpMethod == HttpMethod.DELETE && path.size() == 2 && edge.equals("permissions")) {
				LocalAccount.revoke();
				return new GraphResponse(new JSONObject().put("success", true), false);
			}
			if (httpMethod != HttpMethod.GET) {
				return error(100, "Unsupported " + httpMethod + " request: " + graphPath);
			}
			if (path.size() == 1) {
				return me();
			}
			if (path.size() == 2 && edge.equals("friends")) {
				if (!LocalAccount.isGranted("user_friends")) {
					return error(200, "Requires the user_friends permission");
				}
				// The data array is always empty here, whereas the Graph API lists the friends who
				// also use the app; only the summary carries the count.
				JSONObject summary = new JSONObject().put("total_count", LocalAccount.getFriendCount());
				return new GraphResponse(new JSONObject().put("data", new JSONArray()).put("summary", summary), false);
			}
			if (edge.equals("likes") && path.size() <= 3) {
				if (!LocalAccount.isGranted("user_likes")) {
					return error(200, "Requires the user_likes permission");
				}
				JSONArray data = new JSONArray();
				for (String page : LocalAccount.getLikedPages()) {
					if (path.size() == 2 || path.get(2).equals(page)) {
						data.put(new JSONObject().put("id", page));
					}
				}
				return new GraphResponse(new JSONObject().put("data", data), false);
			}
			return error(100, "Unknown path: " + graphPath);
		} catch (JSONException e) {
			throw new FacebookException(e.getMessage());
		}
	}

	private GraphResponse me() throws JSONException {
		String fields = parameters.getString("fields", "id,name");
		JSONObject object = new JSONObject().put("id", LocalAccount.getId());
		for (String field : fields.split(",")) {
			field = field.trim();
			if (field.equals("name")) {
				object.put("name", LocalAccount.getName());
			} else if (field.equals("email") && LocalAccount.isGranted("email")) {
				object.put("email", LocalAccount.getEmail());
			}
		}
		return new GraphResponse(object, false);
	}

	private static GraphResponse error(int code, String message) throws JSONException {
		JSONObject error = new JSONObject().put("message", message).put("type", "OAuthException").put("code", code);
		return new GraphResponse(new JSONObject().put("error", error), true);
	}
}
