// FG SDK stand-in, the HTTP client (outside code): form-encoded POSTs on the calling thread.
package com.fivegame.fgsdk.http;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;

public class HttpConnectionUtil {
	private static final HttpConnectionUtil http = new HttpConnectionUtil();

	public static HttpConnectionUtil getHttp() {
		return http;
	}

	/** Posts the fields and waits for the answer: its body, or null on any failure. */
	public String postRequest(String url, JSONObject fields) {
		try {
			StringBuilder form = new StringBuilder();
			for (Iterator<String> keys = fields.keys(); keys.hasNext(); ) {
				String key = keys.next();
				form.append(form.length() == 0 ? "" : "&").append(key)
						.append('=').append(URLEncoder.encode(fields.optString(key), "UTF-8"));
			}
			URLConnection connection = new URL(url).openConnection();
			connection.setDoOutput(true);
			try (OutputStream out = connection.getOutputStream()) {
				out.write(form.toString().getBytes("UTF-8"));
			}
			try (InputStream in = connection.getInputStream()) {
				return new String(in.readAllBytes(), "UTF-8");
			}
		} catch (Exception e) {
			return null;
		}
	}
}
