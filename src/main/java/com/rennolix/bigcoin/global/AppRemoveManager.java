/*
 * Stores a list of strings as a JSON array under "data" in SharedPreferencesAppRemoveUtil. Reads
 * fall back to an empty list, and writes trim the oldest entry once the list exceeds 150 entries.
 */
package com.rennolix.bigcoin.global;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.rennolix.bigcoin.util.SharedPreferencesAppRemoveUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class AppRemoveManager {

	public static ArrayList<String> getListAppRemoved(Context context) {
		Gson gson = new Gson();
		ArrayList<String> listItem = null;
		try {
			String strJson = SharedPreferencesAppRemoveUtil.getValue(context, "data");
			Type listType = new TypeToken<ArrayList<String>>() {
			}.getType();
			listItem = gson.fromJson(strJson, listType);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (listItem == null) listItem = new ArrayList<>();

		return listItem;
	}

	/**
	 * Mutates the caller's list and throws on null. Only one entry is removed per call, so a list
	 * of 155 is saved with 154 entries. A list of 151 is saved with 150.
	 */
	public static void setListAppRemoved(Context context, ArrayList<String> listItem ) {
		if (listItem.size() > 150) {
			listItem.remove(0);
		}

		Gson gson = new Gson();
		JsonArray myCustomArray = gson.toJsonTree(listItem).getAsJsonArray();
		SharedPreferencesAppRemoveUtil.setValue(context, "data", myCustomArray.toString());
	}
}
