/*
 * Eager singleton that gathers package and process information: one method lists system packages
 * by running the pm shell command and logs each name, the other wraps every running app process in
 * a RunningProcessModel.
 */
package com.rennolix.bigcoin.packagemanager;

import android.app.ActivityManager;
import android.content.Context;

import com.rennolix.bigcoin.util.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Pattern;

public class PackageManager {

	private static PackageManager INSTANCE = new PackageManager();

	public static PackageManager getInstance() {
		return INSTANCE;
	}

	public void getSystemPackage() {
		ArrayList<String> listPackage = new ArrayList<String>();
		ProcessBuilder processBuilder = new ProcessBuilder("pm", "list", "packages", "-s");

		Process process;
		try {
			process = processBuilder.start();
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		InputStream inputStream = process.getInputStream();
		Scanner scanner = new Scanner(inputStream);

		String line;
		Pattern packagePattern = Pattern.compile("^package:.+");
		int packagePrefixLen = "package:".length();
		// Scanner splits on whitespace and stops at the first token not starting with "package:";
		// each token loses the prefix, so "package:com.android.phone" becomes "com.android.phone".
		while ((scanner.hasNext(packagePattern))) {
			line = scanner.next();
			line = line.substring(packagePrefixLen);
			listPackage.add(line);
		}

		scanner.close();
		process.destroy();

		for (String packageName : listPackage) {
			LogUtils.log("List system package:" + packageName);
		}
	}

	/**
	 * Each entry builds a RunningProcessModel, which looks up icon, memory, label, permissions and
	 * start time for that process.
	 */
	public List<RunningProcessModel> getRunningProcess(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

		List<ActivityManager.RunningAppProcessInfo> rapis = activityManager.getRunningAppProcesses();

		ArrayList<RunningProcessModel> listRunningProcess = new ArrayList<RunningProcessModel>();

		for (int i = 0; i < rapis.size(); i++) {
			listRunningProcess.add(new RunningProcessModel(rapis.get(i), context));
		}

		return listRunningProcess;
	}

}
