/*
 * Holds a snapshot of one running app process: pid, importance, package, icon, memory in
 * megabytes, app label, requested permissions, start time and an end time string. The constructor
 * from RunningAppProcessInfo fills these from the package manager, the activity manager and /proc;
 * each failed lookup is logged and leaves its field at its default. The copy constructors carry
 * over only pid, package, label, memory and the times, and the list helpers match processes by
 * package name.
 */
package com.rennolix.bigcoin.packagemanager;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.os.Debug;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public class RunningProcessModel implements Serializable,Comparable<RunningProcessModel> {
	private static final long serialVersionUID = 1L;

	private int pid;
	private String packageName;
	private Drawable icon;
	private float memory; // Return Mbyte
	private String processName;
	private String[] permission;
	private long startTime;
	private String endTime;
	private int importantLevel;
	public static boolean SORT_TYPE=true;
	
	@Override
	public int compareTo(RunningProcessModel another) {
		return 0;
	}
	/**
	 * Copies pid, package, label, memory and times; icon, permissions and importance stay at their
	 * defaults.
	 */
	public RunningProcessModel(RunningProcessModel proc){
		this.pid=proc.getPid();
		this.packageName=proc.getPackageName();
		this.processName=proc.getProcessName();
		this.memory=proc.getMemory();
		this.startTime=proc.getStartTime();
		if(proc.getEndTime()!=null){
			this.endTime=proc.getEndTime();
		}
	}
	/**
	 * Same partial copy, but the end time comes from the argument instead of the source.
	 */
	public RunningProcessModel(RunningProcessModel proc,String end){
		this.pid=proc.getPid();
		this.packageName=proc.getPackageName();
		this.processName=proc.getProcessName();
		this.memory=proc.getMemory();
		this.startTime=proc.getStartTime();
		this.endTime=end;
	}
	public RunningProcessModel() {

	}
	public RunningProcessModel(ActivityManager.RunningAppProcessInfo rapi, Context context) {
		android.content.pm.PackageManager packageManager = context.getPackageManager();
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

		pid = rapi.pid;
		importantLevel=rapi.importance;
		// Only the first package of the process is kept, so a process shared by several packages
		// is named after the first.
		packageName = rapi.pkgList[0];

		try {
			icon = packageManager.getApplicationIcon(packageName);
		} catch (android.content.pm.PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		Debug.MemoryInfo[] memoryInfo = activityManager.getProcessMemoryInfo(new int[] { pid });
		Debug.MemoryInfo mi = memoryInfo[0];
		// Total PSS is in kilobytes, so dividing by 1024 gives megabytes: 20480 KB becomes 20.0.
		memory = mi.getTotalPss() / 1024.0f;

		try {
			ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, android.content.pm.PackageManager.GET_META_DATA);

			// processName holds the application label, not the process name reported by the
			// system.
			processName = packageManager.getApplicationLabel(applicationInfo).toString();
		} catch (android.content.pm.PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(packageName, android.content.pm.PackageManager.GET_PERMISSIONS);
			permission = packageInfo.requestedPermissions;
		} catch (android.content.pm.PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		try {
			startTime = getStartTime(pid);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// Reads the process start time (field 22 of /proc/<pid>/stat, in clock ticks) and converts it to milliseconds
	private long getStartTime(int pid) throws IOException, IllegalAccessException,
		IllegalArgumentException, NoSuchFieldException, ClassNotFoundException,
		InvocationTargetException, NoSuchMethodException {
		String statFileName = "/proc/" + pid + "/stat";

		BufferedReader reader = new BufferedReader(new FileReader(statFileName));
		String line = null;

		try {
			line = reader.readLine();
		} finally {
			reader.close();
		}
		// Cutting from the last ") " skips the command name, which may contain spaces or
		// parentheses; the token list then starts at ")", so index 20 is field 22, the start time
		// in clock ticks since boot.
		long startTime = Long.parseLong(line.substring(line.lastIndexOf(") ")).split(" ")[20]);

		// The tick rate comes from sysconf(_SC_CLK_TCK), reached by reflection into libcore, hence
		// the many reflective exceptions.
		int scClkTck = Class.forName("libcore.io.OsConstants")
				.getField("_SC_CLK_TCK").getInt(null);

		Object libcore = Class.forName("libcore.io.Libcore").getField("os").get(null);
		long clockTicksPerSecond = (Long) libcore.getClass().getMethod("sysconf", int.class).invoke(libcore, scClkTck);

		// Multiplying before dividing keeps precision: 500,000 ticks at 100 per second gives
		// 5,000,000 ms.
		return startTime * 1000 / clockTicksPerSecond;
	}

	public int getPid() {
		return pid;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public float getMemory() {
		return memory;
	}

	public void setMemory(float memory) {
		this.memory = memory;
	}

	public String getProcessName() {
		return processName;
	}

	public void setProcessName(String processName) {
		this.processName = processName;
	}

	public String[] getPermission() {
		return permission;
	}

	public void setPermission(String[] permission) {
		this.permission = permission;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	/**
	 * True when any listed process has the same package name; pid and label are not compared.
	 */
	public boolean checkInListRunningProcess(List<RunningProcessModel> listRunningProcess) {
		for (int i = 0; i < listRunningProcess.size(); i++) {
			if (listRunningProcess.get(i).getPackageName().equals(packageName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Membership test of this package name in the given list, by exact string equality.
	 */
	public boolean isSystemProcess(ArrayList<String> listSystemProcess) {
		if (listSystemProcess.contains(packageName)) {
			return true;
		} else {
			return false;
		}
	}
	public int getImportantLevel() {
		return importantLevel;
	}
	public void setImportantLevel(int importantLevel) {
		this.importantLevel = importantLevel;
	}

	
}
