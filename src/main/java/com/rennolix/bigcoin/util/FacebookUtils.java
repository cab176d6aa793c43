/*
 * Wraps the Facebook SDK for logging in with read or publish permissions, sharing links, checking
 * whether the current user likes a page, and fetching the user's liked pages one page at a time.
 * One shared instance and one static CallbackManager are used: getInstance or resetContext
 * initialise the SDK and replace the manager, and the hosting activity must forward
 * onActivityResult so that login and share callbacks registered on it fire. checkLikePage and
 * getUsersLikedTotal start Graph requests on the UI thread, then make the calling thread wait on a
 * caller-supplied Thread used as a monitor until the response callback notifies it or the timeout
 * passes. getListPageLikes turns each Graph response into items plus an "after" cursor, and that
 * cursor drives the next request.
 */
package com.rennolix.bigcoin.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.rennolix.bigcoin.global.Constant;
import com.rennolix.bigcoin.model.FBPageLikedItem;
import com.rennolix.bigcoin.model.FBPageLikedList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FacebookUtils {
	/**
	 * Created eagerly; mCallbackManager is static, so every caller shares whichever manager was
	 * created last.
	 */
	private static FacebookUtils mFacebookUtils = new FacebookUtils();
	private static CallbackManager mCallbackManager;

	/**
	 * Each call re-initialises the SDK and replaces the CallbackManager, so callbacks registered
	 * on the previous manager no longer get results forwarded through onActivityResult.
	 */
	public static FacebookUtils getInstance(Context context) {
		FacebookSdk.sdkInitialize(context);
		mCallbackManager = CallbackManager.Factory.create();
		return mFacebookUtils;
	}

	public void resetContext(Context context) {
		FacebookSdk.sdkInitialize(context);
		mCallbackManager = CallbackManager.Factory.create();
	}

	/**
	 * Must be called from the activity's onActivityResult; without it, login and share callbacks
	 * registered on mCallbackManager never run.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		mCallbackManager.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * True only when a current token exists, is unexpired and grants all four permissions that
	 * loginRead requests; a token missing any one of them gives false.
	 */
	public boolean isLoginRead() {
		boolean isLogin = false;
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		if (accessToken != null) {
			if (!accessToken.isExpired()) {
				isLogin = true;
			}
		}
		// isLogin can only be true here if accessToken was non-null, so the calls below can't hit
		// null.
		if (isLogin) {
			if (accessToken.getPermissions() != null
					&& accessToken.getPermissions().contains("email") 
					&& accessToken.getPermissions().contains("public_profile")
					&& accessToken.getPermissions().contains("user_friends")
					&& accessToken.getPermissions().contains("user_likes")) {
			} else {
				isLogin = false;
			}
		}
		return isLogin;
	}

	/**
	 * Same token check as isLoginRead, but it requires only the single permission that
	 * loginPublish requests.
	 */
	public boolean isLoginPublish() {
		boolean isLogin = false;
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		if (accessToken != null) {
			if (!accessToken.isExpired()) {
				isLogin = true;
			}
		}
		if (isLogin) {
			if (accessToken.getPermissions() != null
					&& accessToken.getPermissions().contains("publish_actions")) {
			} else {
				isLogin = false;
			}
		}
		return isLogin;
	}

	/**
	 * Checks only that an unexpired token exists, whatever permissions it carries.
	 */
	public boolean isLoginBase() {
		boolean isLogin = false;
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		if (accessToken != null) {
			if (!accessToken.isExpired()) {
				isLogin = true;
			}
		}
		return isLogin;
	}

	public void share(Activity activity, String urlShare) {
		ShareLinkContent content = new ShareLinkContent.Builder()
				.setContentUrl(Uri.parse(urlShare)).build();
		ShareDialog.show(activity, content);
	}

	/**
	 * The callback is registered on the current mCallbackManager, so it gets the result only if
	 * onActivityResult is forwarded and getInstance or resetContext isn't called before the dialog
	 * returns.
	 */
	public void shareWithCallback(Activity activity, String urlShare,
			FacebookCallback<Sharer.Result> callBack) {
		ShareDialog shareDialog = new ShareDialog(activity);
		shareDialog.registerCallback(mCallbackManager, callBack);
		ShareLinkContent content = new ShareLinkContent.Builder()
				.setContentUrl(Uri.parse(urlShare)).build();
		shareDialog.show(content);
	}

	/**
	 * Blocks the caller, so it must run off the UI thread, because the request is posted to the UI
	 * thread. Returns true when the /me/likes/{idPage} response has a non-empty data array, and
	 * false on timeout, parse error or empty data.
	 */
	public boolean checkLikePage(Activity activity, final String idPage,
			final Thread thread) {
		// Shared with the callback thread, and it starts false so that a timeout or a failed parse
		// returns false.
		final JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("result", false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		final GraphRequest request = new GraphRequest(
				AccessToken.getCurrentAccessToken(), "/me/likes/" + idPage,
				null, HttpMethod.GET, new GraphRequest.Callback() {
					@Override
					public void onCompleted(GraphResponse response) {
						try {
							JSONObject exObject = new JSONObject(response
									.getRawResponse());
							JSONArray jsonArr = exObject.getJSONArray("data");
							if (jsonArr.length() > 0) {
								jsonObject.put("result", true);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Wakes the waiting caller whether or not parsing succeeded.
						synchronized (thread) {
							thread.notify();
						}
					}
				});
		// Asked while holding the lock, so the answer can't notify before this thread waits.
		synchronized (thread) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					request.executeAsync();

				}
			});
			try {
				// An interrupt also ends the wait early; the result then holds whatever the
				// callback has stored so far.
				thread.wait(Constant.TIME_OUT);
			} catch (InterruptedException e) {
			}
		}
		boolean isCheckLiked = false;
		try {
			// The stored Boolean is read back through getString, which yields "true" or "false".
			isCheckLiked = Boolean.valueOf(jsonObject.getString("result"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isCheckLiked;
	}

	/**
	 * Fetches one page of up to 100 liked pages; after is the cursor taken from the previous page
	 * and is null for the first page.
	 */
	public void getUsersLikedTurn(String after, GraphRequest.Callback callback) {
		Bundle params = new Bundle();
		params.putString("limit", "100");
		if (after != null) {
			params.putString("after", after);
		}
		GraphRequest request = new GraphRequest(
				AccessToken.getCurrentAccessToken(), "/me/likes", params,
				HttpMethod.GET, callback);
		request.executeAsync();
	}

	/**
	 * Chains one request per page, each started from the previous response's callback, and blocks
	 * the caller for up to 180000 ms (three minutes). Example: pages of 100, 100 and 40 items give
	 * 240 items; the third response has no cursor, so it notifies the waiting thread.
	 */
	public ArrayList<FBPageLikedItem> getUsersLikedTotal(Activity activity,
			final Thread thread) {
		final ArrayList<FBPageLikedItem> listFBTotal = new ArrayList<FBPageLikedItem>();
		final GraphRequest.Callback callbackFB = new GraphRequest.Callback() {
			@Override
			public void onCompleted(GraphResponse response) {
				FBPageLikedList fbPageLikedList = getListPageLikes(response
						.getRawResponse());
				ArrayList<FBPageLikedItem> listPageLike = fbPageLikedList
						.getListItem();
				// Locked because the callback thread appends while the caller may already be
				// copying after a timeout.
				synchronized (listFBTotal) {
					listFBTotal.addAll(listPageLike);
				}
				// A missing or empty cursor marks the last page; only then is the caller woken, so
				// an error response, which has no cursor, also ends the wait early.
				if (fbPageLikedList.getAfter() != null
						&& fbPageLikedList.getAfter().length() > 0) {
					getUsersLikedTurn(fbPageLikedList.getAfter(), this);
				} else {
					synchronized (thread) {
						thread.notify();
					}
				}
			}
		};
		// Asked while holding the lock, so the answer can't notify before this thread waits.
		synchronized (thread) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					getUsersLikedTurn(null, callbackFB);

				}
			});
			try {
				thread.wait(180000);
			} catch (InterruptedException e) {
			}
		}
		// a copy: pages that arrive after the wait ends don't change what the caller holds
		synchronized (listFBTotal) {
			return new ArrayList<FBPageLikedItem>(listFBTotal);
		}
	}

	/**
	 * Clears WebView cookies, then asks Graph to revoke the app's permissions, and logs out
	 * locally once that DELETE completes, whether it succeeded or not.
	 */
	public void logoutFacebook(Context mContext) {
		try {
			CookieSyncManager.createInstance(mContext);
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.removeAllCookie();
		} catch (Exception e) {
		}
		GraphRequest delPermRequest = new GraphRequest(
				AccessToken.getCurrentAccessToken(), "/me/permissions/", null,
				HttpMethod.DELETE, new GraphRequest.Callback() {
					public void onCompleted(GraphResponse graphResponse) {
						LoginManager.getInstance().logOut();
					}
				});
		delPermRequest.executeAsync();
	}

	/**
	 * Clears cookies and the local session without contacting Graph; if one step fails, the
	 * failure is logged and the other step still runs.
	 */
	public void deleteCacheFacebook(Context mContext) {
		try {
			CookieSyncManager.createInstance(mContext);
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.removeAllCookie();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		try {
			LoginManager.getInstance().logOut();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Asks only for user_likes and, on success, fetches the first page of likes into callback; on
	 * error or cancel, callback is never called.
	 */
	public void loginAndGetUserLikes(Activity activity, final GraphRequest.Callback callback) {
		LoginManager loginManager = LoginManager.getInstance();
		List<String> permissions = new ArrayList<String>();
		permissions.add("user_likes");
		loginManager.registerCallback(mCallbackManager,
				new FacebookCallback<LoginResult>() {
					@Override
					public void onSuccess(LoginResult loginResult) {
						getUsersLikedTurn(null, callback);
					}

					@Override
					public void onError(FacebookException exception) {
					}

					@Override
					public void onCancel() {
					}
				});
		loginManager.logInWithReadPermissions(activity, permissions);
	}

	/**
	 * Requests the same four permissions that isLoginRead checks for.
	 */
	public void loginRead(Activity activity,
			FacebookCallback<LoginResult> permissionCallback) {
		LoginManager loginManager = LoginManager.getInstance();
		List<String> permissions = new ArrayList<String>();
		permissions.add("email");
		permissions.add("public_profile");
		permissions.add("user_friends");
		permissions.add("user_likes");
		loginManager.registerCallback(mCallbackManager, permissionCallback);
		loginManager.logInWithReadPermissions(activity, permissions);
	}

	public void loginPublish(Activity activity,
			FacebookCallback<LoginResult> permissionCallback) {
		LoginManager loginManager = LoginManager.getInstance();
		List<String> permissions = new ArrayList<String>();
		permissions.add("publish_actions");
		loginManager.registerCallback(mCallbackManager, permissionCallback);
		loginManager.logInWithPublishPermissions(activity, permissions);
	}

	/**
	 * An unparsable string gives an empty list with no cursor. A failure inside the data array
	 * keeps the items read before it and still looks for the cursor. Any missing id, name or
	 * category stays null.
	 */
	public FBPageLikedList getListPageLikes(String jsonResult) {
		FBPageLikedList fbPageLikedList = new FBPageLikedList();
		ArrayList<FBPageLikedItem> listPageLiked = new ArrayList<FBPageLikedItem>();
		JSONObject jsons;
		try {
			jsons = new JSONObject(jsonResult);
			try {
				JSONArray dataArr = jsons.getJSONArray("data");
				for (int i = 0; i < dataArr.length(); i++) {
					JSONObject item = dataArr.getJSONObject(i);
					String id = null;
					String name = null;
					String category = null;
					if (item.has("id")) {
						id = item.getString("id");
					}
					if (item.has("name")) {
						name = item.getString("name");
					}
					if (item.has("category")) {
						category = item.getString("category");
					}
					FBPageLikedItem pageLiked = new FBPageLikedItem();
					pageLiked.setId(id);
					pageLiked.setCategory(category);
					pageLiked.setName(name);
					listPageLiked.add(pageLiked);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			fbPageLikedList.setListItem(listPageLiked);
			return fbPageLikedList;
		}
		// The cursor is kept only when paging.next is present and non-empty; any missing key
		// leaves after unset, and getUsersLikedTotal treats that as the last page.
		try {
			String next = jsons.getJSONObject("paging").getString("next")
					.trim();
			if (!next.equals("")) {
				String nextPage = jsons.getJSONObject("paging")
						.getJSONObject("cursors").getString("after");
				if (nextPage != null) {
					fbPageLikedList.setAfter(nextPage);
				}
			}
		} catch (Exception e) {
		}
		fbPageLikedList.setListItem(listPageLiked);
		return fbPageLikedList;
	}
}
