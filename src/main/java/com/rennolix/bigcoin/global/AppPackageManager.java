/*
 * Keeps two lists of package-name strings as JSON arrays in SharedPreferencesAppPackageUtil: a
 * black list under "app_black_list" and a click-install list under "app_click_install". The public
 * methods only pass their key to the private helpers. Those helpers read the whole list with an
 * empty fallback, change it, and serialise it back with Gson. The black list has no size cap. The
 * click-install list is trimmed from its oldest end.
 */
package com.rennolix.bigcoin.global;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.rennolix.bigcoin.util.SharedPreferencesAppPackageUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class AppPackageManager {
	public static void setListAppBlackList(Context context, ArrayList<String> listItem) {
		if (listItem == null) listItem = new ArrayList<>();

		Gson gson = new Gson();
		JsonArray myCustomArray = gson.toJsonTree(listItem).getAsJsonArray();
		SharedPreferencesAppPackageUtil.setValue(context, "app_black_list", myCustomArray.toString());
	}

	public static ArrayList<String> getListAppBlackList(Context context) {
		
		return getListItem(context, "app_black_list");
	}

	public static boolean isAppBlackList(Context context, String packageName) {

		return checkExistItem(context, "app_black_list", packageName);
	}

	public static void addAppBlackList(Context context, String packageName) {
		// This plain string is overwritten on every call, before the duplicate check, so it holds
		// the last package passed in even if that package was already listed.
		SharedPreferencesAppPackageUtil.setValue(context, "new_app_black_list", packageName);

		// A max of 0 turns off trimming.
		addItem(context, "app_black_list", packageName, 0);
	}

	public static void deleteAppBlackList(Context context, String packageName) {
		deleteItem(context, "app_black_list", packageName);
	}

	public static void setListAppClickInstall(Context context, ArrayList<String> listItem) {
		if (listItem == null) listItem = new ArrayList<>();

		Gson gson = new Gson();
		JsonArray myCustomArray = gson.toJsonTree(listItem).getAsJsonArray();
		SharedPreferencesAppPackageUtil.setValue(context, "app_click_install", myCustomArray.toString());
	}

	public static ArrayList<String> getListAppClickInstall(Context context) {

		return getListItem(context, "app_click_install");
	}

	public static boolean isAppClickInstall(Context context, String packageName) {

		return checkExistItem(context, "app_click_install", packageName);
	}

	public static void addAppClickInstall(Context context, String packageName) {

		// With max 7, the list settles at eight entries. When eight are stored, the oldest is
		// dropped and the new one appended.
		addItem(context, "app_click_install", packageName, 7);
	}

	public static void deleteAppClickInstall(Context context, String packageName) {
		deleteItem(context, "app_click_install", packageName);
	}

	/**
	 * Entries are matched with String.equals. When the value is already present, the stored list
	 * is left untouched.
	 */
	private static void addItem(Context context, String key, String value, int max) {
		ArrayList<String> listItem = getListItem(context, key);

		boolean isExist = false;
		for (int i = 0; i < listItem.size(); i++) {
			if (listItem.get(i).equals(value)) {
				isExist = true;

				break;
			}
		}

		if (!isExist) {
			// Only one entry is dropped per add. If the stored list is already larger, say ten
			// with max 7, it shrinks by one and then grows by one, so it stays at ten.
			if (max > 0 && listItem.size() > max) {
				listItem.remove(0);
			}

			listItem.add(value);

			Gson gson = new Gson();
			JsonArray myCustomArray = gson.toJsonTree(listItem).getAsJsonArray();
			SharedPreferencesAppPackageUtil.setValue(
					context, key, myCustomArray.toString());
		}
	}

	private static void deleteItem(Context context, String key, String value) {
		ArrayList<String> listItem = getListItem(context, key);

		// This is remove(Object), so it drops only the first equal string. The list is written
		// back even when nothing was removed.
		listItem.remove(value);

		Gson gson = new Gson();
		JsonArray myCustomArray = gson.toJsonTree(listItem).getAsJsonArray();
		SharedPreferencesAppPackageUtil.setValue(
				context, key, myCustomArray.toString());
	}

	private static boolean checkExistItem(Context context, String key, String value) {
		try {
			ArrayList<String> listItem = getListItem(context, key);
			for (int i = 0; i < listItem.size(); i++) {
				String item = listItem.get(i);

				// A null entry throws here. The exception is caught and the method returns false,
				// even if a later entry would have matched.
				if (item.equals(value)) {

					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * A missing key or bad JSON gives an empty list, never null.
	 */
	private static ArrayList<String> getListItem(Context context, String key) {
		ArrayList<String> listItem = null;
		try {
			String strJson = SharedPreferencesAppPackageUtil.getValue(context, key);
			Gson gson = new Gson();
			Type listType = new TypeToken<ArrayList<String>>() {
			}.getType();
			listItem = gson.fromJson(strJson, listType);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (listItem == null) listItem = new ArrayList<>();

		return listItem;
	}
}
