/*
 * Static, stateless helpers for hashing and encoding request values. md5 turns text into a hex
 * digest, and the two api_key builders feed it the same four strings joined in different orders.
 * encodeServer XORs UTF-8 bytes with a repeating key and Base64-encodes the result. getKeyHash
 * digests the app's signing certificate. md5 and getKeyHash catch every failure and return "".
 */
package com.rennolix.bigcoin.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class SecurityUtil {

	/**
	 * Lowercase hex MD5 of the UTF-8 text, "" if it can't be computed.
	 */
	public static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff turns the signed byte into 0..255 before formatting, so byte
				// -1 prints as "ff" and not as a sign-extended value. The 16 digest bytes give 32
				// characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// This is also reached when text is null, because getBytes throws, so a caller cannot
			// tell a failure from a result.
			return "";
		}
	}

	/**
	 * Base64 (no line breaks) of the SHA-1 of the app's first signing certificate; "" when there
	 * is none or anything fails. Never throws: HDVRequest calls it in its constructor.
	 */
	@SuppressWarnings("deprecation")
	public static String getKeyHash(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES);
			// A package can report no signatures; "" is returned here instead of indexing an empty
			// array.
			if (info.signatures == null || info.signatures.length == 0) {
				return "";
			}
			byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(info.signatures[0].toByteArray());
			// A 20-byte SHA-1 encodes to 28 Base64 characters, and NO_WRAP keeps them on one line
			// with no trailing newline.
			return Base64.encodeToString(sha1, Base64.NO_WRAP);
		} catch (Throwable e) {
			return "";
		}
	}

	/**
	 * The request body encoding the server decodes: the UTF-8 bytes of text, each XORed with the
	 * UTF-8 bytes of key in turn (left as they are when key is null or empty), then Base64 without
	 * line breaks.
	 */
	public static String encodeServer(String key, String text) {
		// getBytes returns a new array, so the XOR below works in place without touching text.
		byte[] data = text.getBytes(StandardCharsets.UTF_8);
		// Key bytes repeat by index modulo the key length. For example, text "A" (0x41) with key
		// "B" (0x42) gives byte 0x03, encoded "Aw==". XORing again with the same key restores the
		// original bytes.
		if (key != null && key.length() > 0) {
			byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
			for (int i = 0; i < data.length; i++) {
				data[i] = (byte) (data[i] ^ keyBytes[i % keyBytes.length]);
			}
		}
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	/**
	 * api_key of the campaign detail page: md5(hash + deviceID + timestemp + time_server).
	 */
	public static String detailCampaignGetApiKey(String hash, String deviceID, String timestemp, String time_server) {
		// The strings are joined with no separator, so the hash depends only on the joined text:
		// "ab"+"c" and "a"+"bc" give the same key.
		return md5(hash + deviceID + timestemp + time_server);
	}

	/**
	 * api_key of the push response log: md5(deviceID + timestemp + time_server + hash).
	 */
	public static String clientResponseNotifyGetApiKey(String hash, String deviceID, String timestemp, String time_server) {
		// The inputs are the same as in detailCampaignGetApiKey, but hash comes last, so equal
		// arguments give a different digest.
		return md5(deviceID + timestemp + time_server + hash);
	}

	/**
	 * The same encoding as encodeServer.
	 */
	public static String encodeString(String key, String text) {
		return encodeServer(key, text);
	}

	/**
	 * Decodes nothing: the app's hidden resources are not recreated, so there is nothing to read
	 * and the result is always "".
	 */
	public static String decodeString(String key, String text) {
		return "";
	}

}
