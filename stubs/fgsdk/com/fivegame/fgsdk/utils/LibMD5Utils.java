// FG SDK stand-in, the signing helpers (outside code).
package com.fivegame.fgsdk.utils;

import org.json.JSONObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class LibMD5Utils {
	public static String getMD5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The fields as "k=v", keys sorted, joined by &. */
	public static String buildSignStr(JSONObject fields) {
		List<String> keys = new ArrayList<String>();
		for (Iterator<String> it = fields.keys(); it.hasNext(); ) {
			keys.add(it.next());
		}
		Collections.sort(keys);
		StringBuilder sign = new StringBuilder();
		for (String key : keys) {
			sign.append(sign.length() == 0 ? "" : "&").append(key).append('=').append(fields.optString(key));
		}
		return sign.toString();
	}
}
