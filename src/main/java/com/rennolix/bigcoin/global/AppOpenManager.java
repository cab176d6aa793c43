/*
 * Keeps two lists as JSON arrays through SharedPreferencesAppOpenUtil, serialised with Gson:
 * AppOpenItem entries under "data" and CampaignItem entries under "list_campaign". Every read
 * parses the whole stored string again and falls back to an empty list. Every write serialises the
 * whole list again. addItem and deleteItem each read the item list, change it by package name,
 * then write it back.
 */
package com.rennolix.bigcoin.global;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.rennolix.bigcoin.model.AppOpenItem;
import com.rennolix.bigcoin.model.CampaignItem;
import com.rennolix.bigcoin.util.SharedPreferencesAppOpenUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class AppOpenManager {
	private static final String KEY = "data";

	/**
	 * Searches the stored list from the start for the first entry with this package name. Returns
	 * null when none matches or when any exception occurs, for example an entry whose package name
	 * is null.
	 */
	public static AppOpenItem getAppOpenItem(Context context, String packageName) {
		try {
			ArrayList<AppOpenItem> listItem = getListItem(context);

			for (int i = 0; i < listItem.size(); i++) {
				if (listItem.get(i).getPackageName().equals(packageName)) {
					return listItem.get(i);
				}
			}
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Returns the list as read from storage. An item whose package name is already stored is
	 * ignored and nothing is written.
	 */
	public static ArrayList<AppOpenItem> addItem(Context context, AppOpenItem item) {
		ArrayList<AppOpenItem> listItem = getListItem(context);

		boolean isExist = false;
		for (int i = 0; i < listItem.size(); i++) {
			if (listItem.get(i).getPackageName().equals(item.getPackageName())) {
				isExist = true;

				break;
			}
		}

		if (!isExist) {
			// This caps the list at 21 entries. With 21 entries stored, the oldest at index 0 is
			// dropped and one is appended, leaving 21. With 20 stored, nothing is dropped and the
			// list grows to 21.
			if (listItem.size() > 20) {
				listItem.remove(0);
			}

			listItem.add(item);

			setListItem(context, listItem);
		}

		return listItem;
	}

	/**
	 * Removes only the first matching entry. The list is written back even when nothing matched.
	 */
	public static ArrayList<AppOpenItem> deleteItem(Context context, String packageName) {
		ArrayList<AppOpenItem> listItem = getListItem(context);

		for (int i = 0; i < listItem.size(); i++) {
			if (listItem.get(i).getPackageName().equals(packageName)) {
				listItem.remove(i);

				break;
			}
		}

		setListItem(context, listItem);

		return listItem;
	}

	/**
	 * A null list is stored as an empty JSON array, so later reads return an empty list.
	 */
	public static ArrayList<AppOpenItem> setListItem(Context context, ArrayList<AppOpenItem> listItem) {
		if (listItem == null) listItem = new ArrayList<>();

		Gson gson = new Gson();
		JsonArray myCustomArray = gson.toJsonTree(listItem).getAsJsonArray();
		SharedPreferencesAppOpenUtil.setValue(context, KEY, myCustomArray.toString());

		return listItem;
	}

	/**
	 * When the key is missing, Gson yields null and the list falls back to empty. A parse error is
	 * printed and also gives an empty list.
	 */
	public static ArrayList<AppOpenItem> getListItem(Context context) {
		ArrayList<AppOpenItem> listItem = null;
		try {
			String strJson = SharedPreferencesAppOpenUtil.getValue(context, KEY);
			Gson gson = new Gson();
			Type listType = new TypeToken<ArrayList<AppOpenItem>>() {
			}.getType();
			listItem =  gson.fromJson(strJson, listType);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (listItem == null) listItem = new ArrayList<>();

		return listItem;
	}

	/**
	 * Campaigns share the same preference store under their own key, with no size cap and no
	 * duplicate check.
	 */
	public static ArrayList<CampaignItem> setListCampaign(Context context, ArrayList<CampaignItem> listItem) {
		if (listItem == null) listItem = new ArrayList<>();

		Gson gson = new Gson();
		JsonArray myCustomArray = gson.toJsonTree(listItem).getAsJsonArray();
		SharedPreferencesAppOpenUtil.setValue(context, "list_campaign", myCustomArray.toString());

		return listItem;
	}

	public static ArrayList<CampaignItem> getListCampaign(Context context) {
		ArrayList<CampaignItem> listItem = null;
		try {
			String strJson = SharedPreferencesAppOpenUtil.getValue(context, "list_campaign");
			Gson gson = new Gson();
			Type listType = new TypeToken<ArrayList<CampaignItem>>() {
			}.getType();
			listItem = gson.fromJson(strJson, listType);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (listItem == null) listItem = new ArrayList<>();

		return listItem;
	}
}
