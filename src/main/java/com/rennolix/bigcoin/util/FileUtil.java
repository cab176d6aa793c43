/*
 * Keeps one device identifier in several copies, placed in directories on external storage and in
 * shared preferences. runDeviceBigCoin reads the directory list from a raw resource, decoded with
 * a key from SecurityUtil.getKeyHash, and reads the identifier stored in each directory. It then
 * picks the value found most often and writes it back to every directory and to preferences, or
 * uses DeviceUtil's identifier when no copy exists. Each copy sits in a file named after half the
 * MD5 of its normalised path, and its contents are XORed with that name and Base64-encoded.
 */
package com.rennolix.bigcoin.util;

import android.content.Context;
import android.os.Environment;
import android.util.Base64;

import com.garberia.app.bigcoin.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;

public class FileUtil {

	/**
	 * XOR with the same key undoes itself, so decode reverses encode; both sides use the platform
	 * default charset.
	 */
	private static String encode(String s, String key) {
		return encodeBase64(xorWithKey(s.getBytes(), key.getBytes()));
	}

	private static String decode(String s, String key) {
		return new String(
				xorWithKey(decodeBase64(s), key.getBytes()));
	}

	private static String encodeBase64(byte[] s) {
		String encryptStringBase64 = Base64.encodeToString(s, Base64.DEFAULT);
		return  encryptStringBase64;
	}

	private static byte[] decodeBase64(String s) {
		byte[] decryptStringBase64 = Base64.decode(s, Base64.DEFAULT);
		return decryptStringBase64;
	}

	/**
	 * The key repeats: with a 16-byte key, byte 16 is XORed with key[0].
	 */
	private static byte[] xorWithKey(byte[] a, byte[] key) {
		byte[] out = new byte[a.length];
		for (int i = 0; i < a.length; i++) {
			out[i] = (byte) (a[i] ^ key[i % key.length]);
		}
		return out;
	}

	/**
	 * The path is normalised to start and end with "/", so "a/b" and "/a/b/" hash to the same file
	 * name. Returns "" when the file is absent or any step throws.
	 */
	private static String getContent(String file) {
		String myData = "";
		try {
			File pathToExternalStorage = Environment
					.getExternalStorageDirectory();
			if (!file.startsWith("/")) {
				file = "/" + file;
			}
			if (!file.endsWith("/")) {
				file = file + "/";
			}
			String nameFile = SecurityUtil.md5(file);
			// The second half of the digest is both the file name and the XOR key.
			nameFile = nameFile.substring(nameFile.length() / 2);
			File fileDirectory = new File(pathToExternalStorage
					.getAbsolutePath() + file);
			fileDirectory.mkdirs();
			File file1 = new File(fileDirectory, nameFile);
			if (file1 != null && file1.exists()) {
				StringBuilder text = new StringBuilder();
				BufferedReader br = new BufferedReader(new FileReader(file1));
				String line;
				// readLine strips line breaks, so "\n" is added back; Base64 DEFAULT decoding
				// skips the line breaks that encoding inserted.
				while ((line = br.readLine()) != null) {
					text.append(line);
					text.append('\n');
				}
				br.close();
				myData = text.toString();
			}
			myData = decode(myData, nameFile);
			if (myData == null) {
				myData = "";
			}
		} catch (Exception e) {
			myData = "";
		}
		return myData;
	}

	/**
	 * Uses the same naming as getContent, so getContent can read back what this writes for the
	 * same path; an existing file is replaced.
	 */
	private static void setContent(String file, String myData) {
		try {
			File pathToExternalStorage =

			Environment.getExternalStorageDirectory();
			if (!file.startsWith("/")) {
				file = "/" + file;
			}
			if (!file.endsWith("/")) {
				file = file + "/";
			}
			String nameFile = SecurityUtil.md5(file);
			nameFile = nameFile.substring(nameFile.length() / 2);
			File fileDirectory = new File(pathToExternalStorage
					.getAbsolutePath() + file);
			fileDirectory.mkdirs();
			File file1 = new File(fileDirectory, nameFile);
			if (file1 != null && file1.exists()) {
				file1.delete();
			}
			myData = encode(myData, nameFile);
			FileOutputStream fOut = new FileOutputStream(file1);
			OutputStreamWriter outDataWriter = new OutputStreamWriter(fOut);
			outDataWriter.write(myData);
			// Closing the writer flushes the encoded text into fOut first.
			outDataWriter.close();
			fOut.flush();
			fOut.close();
		} catch (Exception e) {
		}
	}

	/**
	 * Returns "" if SecurityUtil throws.
	 */
	public static String encodeRes(String keyBuild, String origin) {
		String result = "";
		try {
			result = SecurityUtil.encodeString(keyBuild, origin);
		} catch (Exception e) {
		}
		return result;
	}

	public static String decodeRes(String keyBuild, String eStr) {
		String result = "";
		try {
			result = SecurityUtil.decodeString(keyBuild, eStr);
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Counts how many directories held one identifier.
	 */
	private static class DeviceNum {
		String device = "";
		int count = 0;
	}

	// writes the device id into every directory and the shared preferences
	private static void setAllDeviceID(Context context, String deviceSelect,
			ArrayList<String> listDir) {
		if (deviceSelect == null || deviceSelect.length() == 0) {
			deviceSelect = DeviceUtil.getDeviceIdOrigin(context);
		}
		for (int i = 0; i < listDir.size(); i++) {
			setContent(listDir.get(i), deviceSelect);
		}
		SharedPreferencesDeviceUtil.setValue(context, "dv_app_bigcoin",
				deviceSelect);
	}

	/**
	 * Returns the resource's lines, each ending in "\n", or "" on any failure.
	 */
	public static String readRawTextFile(Context ctx, int resId) {
		String result = "";
		try {
			InputStream inputStream = ctx.getResources().openRawResource(resId);

			InputStreamReader inputreader = new InputStreamReader(inputStream);
			String line;
			StringBuilder text = new StringBuilder();

			// closing the reader closes the resource stream too
			try (BufferedReader buffreader = new BufferedReader(inputreader)) {
				while ((line = buffreader.readLine()) != null) {
					text.append(line);
					text.append('\n');
				}
			} catch (IOException e) {
				return result;
			}
			result = text.toString();
		} catch (Exception e) {
		}
		return result;
	}

	public static void runDeviceBigCoin(Context context) {
		String content = FileUtil
				.readRawTextFile(context, R.drawable.ic_sdvi);
		String strJson = FileUtil.decodeRes(
				SecurityUtil.getKeyHash(context), content);
		// If the decoded text isn't a JSON array, listDir stays empty, so only the preferences
		// receive the identifier.
		ArrayList<String> listDir = new ArrayList<String>();
		try {
			JSONArray jsonArr = new JSONArray(strJson);
			// set list directory data
			listDir = new ArrayList<String>();
			for (int i = 0; i < jsonArr.length(); i++) {
				listDir.add(jsonArr.getString(i));
			}
		} catch (Exception j) {
		}

		ArrayList<String> listDeviceID = new ArrayList<String>();

		// get listDeviceId on app
		for (int i = 0; i < listDir.size(); i++) {
			String deviceID = getContent(listDir.get(i));
			if (deviceID != null && deviceID.length() > 0) {
				listDeviceID.add(deviceID);
			}
		}
		// No stored copy anywhere, so every directory gets the device's own identifier.
		if (listDeviceID.size() == 0) {
			setAllDeviceID(context, null, listDir);
		} else {
			// counting device selected
			ArrayList<DeviceNum> listDV = new ArrayList<DeviceNum>();
			String deviceSelected = listDeviceID.get(0);
			try {
				// init listDV
				for (int i = 0; i < listDeviceID.size(); i++) {
					boolean isContainerDevice = false;
					for (int k = 0; k < listDV.size(); k++) {
						if (listDV.get(k).device.equals(listDeviceID.get(i))) {
							listDV.get(k).count++;
							isContainerDevice = true;
							break;
						}
					}
					if (!isContainerDevice) {
						DeviceNum deviceNum = new DeviceNum();
						deviceNum.device = listDeviceID.get(i);
						deviceNum.count = 1;
						listDV.add(deviceNum);
					}
				}
				// sort num
				Collections.sort(listDV, new Comparator<DeviceNum>() {
					@Override
					public int compare(DeviceNum lhs, DeviceNum rhs) {
						return (lhs.count > rhs.count ? -1
								: (lhs.count < rhs.count ? 1 : 0));
					}
				});
				deviceSelected = listDV.get(0).device;
			} catch (Exception ex) {
			}
			setAllDeviceID(context, deviceSelected, listDir);
		}
	}
}
