/*
 * Wraps YouTube Data API calls for one Google account: choosing an account, subscribing to a
 * channel, checking whether one channel is subscribed, and finding which of a given set of
 * channels the user subscribes to. The constructor builds the OAuth2 credential and YouTube client
 * once. The other methods call the API synchronously and take the worker thread that runs them.
 * The check and list methods share one subscriptions-list request field, and the list method pages
 * by recursion into one shared result list. When consent is needed, a method hides the thread's
 * dialog, interrupts the thread and starts the consent intent from a fragment set earlier through
 * the setters.
 */
package com.rennolix.bigcoin.util;

import android.content.Intent;

import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.client.util.ExponentialBackOff;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.ResourceId;
import com.google.api.services.youtube.model.Subscription;
import com.google.api.services.youtube.model.SubscriptionListResponse;
import com.google.api.services.youtube.model.SubscriptionSnippet;
import com.garberia.app.bigcoin.R;
import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.fragment.BaseFragment;
import com.rennolix.bigcoin.fragment.reward.DailyRewardFragment;
import com.rennolix.bigcoin.fragment.reward.YoutubeChannelListFragment;
import com.rennolix.bigcoin.model.YoutubeChannelInfo;
import com.rennolix.bigcoin.network.thead.ThreadGetSubscribedYoutube;
import com.rennolix.bigcoin.network.thead.ThreadSubscribeChannel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YoutubeUtils {

	/**
	 * The same request code is used for the account chooser and for every consent intent, so a
	 * fragment's result handler cannot tell them apart by code alone.
	 */
	public static final int AUTH_REQUEST_CODE = 69;
	/**
	 * The YouTube scope is the one that allows inserting subscriptions, not only reading them.
	 */
	public static final String[] SCOPES = { "profile",
			"https://www.googleapis.com/auth/youtube" };
	GoogleAccountCredential credential;
	YouTube youtube;
	/**
	 * Builds a credential only to obtain the account-chooser intent; the chosen account comes back
	 * in the fragment's activity result under AUTH_REQUEST_CODE.
	 */
	public static void selectAuthAcc(BaseFragment fragment) {
		GoogleAccountCredential credential = GoogleAccountCredential
				.usingOAuth2(fragment.getActivity(), Arrays.asList(SCOPES));
		Intent intent = credential.newChooseAccountIntent();
		fragment.startActivityForResult(intent, AUTH_REQUEST_CODE);

	}

/**
 * Collects channels across pages of getListLikedChannel and is replaced only when a request
 * without a page token starts.
 */
ArrayList<YoutubeChannelInfo> listLikedChannel;
	String accName;

	public YoutubeUtils(BaseActivity activity, String accName) {
		this.accName = accName;
		credential = GoogleAccountCredential.usingOAuth2(activity,
				Arrays.asList(SCOPES));
		credential.setSelectedAccountName(accName);
		credential.setBackOff(new ExponentialBackOff());

		// The API root URL can be overridden through the system property, otherwise the library
		// default is used.
		youtube = new YouTube.Builder(AndroidHttp.newCompatibleTransport(),
				new GsonFactory(), credential).setApplicationName(activity.getString(R.string.app_name))
				.setRootUrl(System.getProperty("bigcoin.youtube.url", YouTube.DEFAULT_ROOT_URL))
				.build();
		this.activity = activity;

		listLikedChannel = new ArrayList<YoutubeChannelInfo>();
	}

	BaseActivity activity;

	/**
	 * Returns the created subscription, or null when there is no client, the request fails, or
	 * consent is needed.
	 */
	public Subscription subscribeChannel(YoutubeChannelInfo channel,
			ThreadSubscribeChannel thread) {

		Subscription returnSubcription = null;

		if (youtube != null) {
			ResourceId resourceId = new ResourceId();
			resourceId.setChannelId(channel.getId());
			resourceId.setKind("youtube#channel");

			SubscriptionSnippet subscriptionSnippet = new SubscriptionSnippet();
			subscriptionSnippet.setResourceId(resourceId);

			Subscription subscription = new Subscription();
			subscription.setSnippet(subscriptionSnippet);

			try {
				YouTube.Subscriptions.Insert subscriptionInsert = youtube
						.subscriptions().insert("snippet, contentDetails",
								subscription);
				if (subscriptionInsert != null) {
					returnSubcription = subscriptionInsert.execute();
				} else {
					LogUtils.log("subscriptionInsert is null");
				}

			} catch (UserRecoverableAuthIOException e) {
				// Consent is required: the worker is stopped and the consent screen launched, so
				// the caller gets null and must try again after consent.
				thread.hideLoadingDialog();
				thread.interrupt();
				youtubeChannelListFragment.startActivityForResult(
						e.getIntent(), YoutubeUtils.AUTH_REQUEST_CODE);
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return returnSubcription;
	}

	YouTube.Subscriptions.List list;

	/**
	 * Filters the user's own subscriptions to this one channel id with at most one result, and
	 * reports true only when that result's resourceId.channelId equals the id. It replaces the
	 * shared list field, so a later getListLikedChannel reuses this request.
	 */
	public boolean checkChannelSubscribed(YoutubeChannelInfo channel,
			ThreadSubscribeChannel thread) {
		if (youtube != null) {
			String id = channel.getId();
			try {
				list = youtube.subscriptions().list("id,snippet");
				list.setForChannelId(id);
				list.setMine(true);
				list.setMaxResults(1L);

				SubscriptionListResponse response = list.execute();
				// Relies on the response's toString giving JSON text, which is then read again
				// with org.json.
				JSONObject jdata = new JSONObject(response.toString());
				JSONArray listChannel = jdata.getJSONArray("items");
				if (listChannel.length() == 0) {
					return false;
				}
				JSONObject cl = listChannel.getJSONObject(0);
				JSONObject snippet = cl.getJSONObject("snippet");

				JSONObject data = snippet.getJSONObject("resourceId");
				String channelID = data.getString("channelId");

				LogUtils.log("CHANNEL ID:" + channelID);
				if (channelID.equals(id))
					return true;

			} catch (UserRecoverableAuthIOException e) {
				LogUtils.log("getListLikedChannel:UserRecoverableAuthIOException");
				thread.hideLoadingDialog();
				thread.interrupt();
				youtubeChannelListFragment.startActivityForResult(
						e.getIntent(), YoutubeUtils.AUTH_REQUEST_CODE);

			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				thread.hideLoadingDialog();
				thread.interrupt();
				LogUtils.log("getListLikedChannel:IOException");
			}
		}
		return false;
	}

	public ArrayList<YoutubeChannelInfo> getListLikedChannel(
			ArrayList<YoutubeChannelInfo> realList, ThreadGetSubscribedYoutube thread) {

		LogUtils.log("START GET LIST SUBSCRIBED");
		JSONObject jdata = null;

		if (youtube != null) {
			// For ids "a" and "b" this builds "a,b," and the step below trims it to "a,b"; an
			// empty realList leaves an empty filter.
			StringBuffer sbChannelIdsToCheck = new StringBuffer();

			for (YoutubeChannelInfo channel : realList) {
				sbChannelIdsToCheck.append(channel.getId() + ",");
			}
			// drop the trailing comma
			if (sbChannelIdsToCheck.length() > 0) {
				sbChannelIdsToCheck
						.replace(sbChannelIdsToCheck.length() - 1,
								sbChannelIdsToCheck.length(), "");
			}

			try {
				// Reuses the request left by an earlier call, including any page token still set
				// on it.
				if (list == null) {
					list = youtube.subscriptions().list("id,snippet");
				}
				// a first page (no page token) starts a new list
				if (list.getPageToken() == null) {
					listLikedChannel = new ArrayList<YoutubeChannelInfo>();
				}
				list.setForChannelId(sbChannelIdsToCheck.toString());
				list.setMine(true);
				// Fifty is the largest page size the subscriptions list accepts.
				list.setMaxResults(50L);

				SubscriptionListResponse response = list.execute();

				try {
					LogUtils.log("SubscriptionListResponse:"+response.toString());
					jdata = new JSONObject(response.toString());
				} catch (JSONException e1) {
					// With null data the parser returns an empty list and no further page is
					// requested.
					jdata = null;
					e1.printStackTrace();
				}
				listLikedChannel.addAll(parseListChannelFromJSONData(jdata));
				// fetch the following page into the same list
				if (jdata != null && jdata.has("nextPageToken")) {
					try {
						list.setPageToken(jdata.getString("nextPageToken"));
						// The recursive call reuses the shared list request, now carrying the page
						// token, and appends into listLikedChannel, so its return value is not
						// needed. The token is cleared after it, so the next fetch starts at the
						// first page.
						getListLikedChannel(realList,thread);
						list.setPageToken(null);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			} catch (UserRecoverableAuthIOException e) {
				// Consent during the list fetch is launched from the daily reward fragment, which
				// must already be set.
				LogUtils.log("getListLikedChannel:UserRecoverableAuthIOException");
				thread.hideLoadingDialog();
				thread.interrupt();
				dailyRewardFragment.startActivityForResult(e.getIntent(),
						YoutubeUtils.AUTH_REQUEST_CODE);

			}

			catch (Exception e) {
				// Other failures, I/O errors included, stop the worker, but the channels gathered
				// so far are still returned.
				thread.hideLoadingDialog();
				thread.interrupt();
				LogUtils.log("getListLikedChannel:IOException");
			} 
		}
		// Returns the shared field itself; a new first-page fetch assigns a new list, so
		// references returned earlier keep their old contents.
		LogUtils.log("listLikedChannel:" + listLikedChannel.size());
		return listLikedChannel;

	}

	/**
	 * Turns each item's snippet.resourceId.channelId into a YoutubeChannelInfo; a JSON error in
	 * one item ends parsing and keeps the items already read.
	 */
	private ArrayList<YoutubeChannelInfo> parseListChannelFromJSONData(
			JSONObject jdata) {
		ArrayList<YoutubeChannelInfo> listChannel = new ArrayList<YoutubeChannelInfo>();
		try {
			if (jdata != null) {
				JSONArray listJson = jdata.getJSONArray("items");
				for (int i = 0; i < listJson.length(); i++) {
					JSONObject cl = listJson.getJSONObject(i);
					JSONObject snippet = cl.getJSONObject("snippet");

					JSONObject data = snippet.getJSONObject("resourceId");
					String channelID = data.getString("channelId");

					YoutubeChannelInfo channel = new YoutubeChannelInfo(
							channelID);
					listChannel.add(channel);
					LogUtils.log("SUBCRIBED:"+channel.getId());
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return listChannel;
	}

	public DailyRewardFragment getDailyRewardFragment() {
		return dailyRewardFragment;
	}

	/**
	 * Needed before getListLikedChannel can hand off a consent request.
	 */
	public void setDailyRewardFragment(DailyRewardFragment dailyRewardFragment) {
		this.dailyRewardFragment = dailyRewardFragment;
	}

	public YoutubeChannelListFragment getYoutubeChannelListFragment() {
		return youtubeChannelListFragment;
	}

	/**
	 * Needed before subscribeChannel or checkChannelSubscribed can hand off a consent request.
	 */
	public void setYoutubeChannelListFragment(
			YoutubeChannelListFragment youtubeChannelListFragment) {
		this.youtubeChannelListFragment = youtubeChannelListFragment;
	}

	DailyRewardFragment dailyRewardFragment;
	YoutubeChannelListFragment youtubeChannelListFragment;

}
