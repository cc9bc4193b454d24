// FG SDK stand-in, the HTTP client (outside code): form-encoded POSTs on a worker thread.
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
	public String postRequest(final String url, final JSONObject fields) {
		final String[] result = new String[1];
		Thread worker = new Thread(new Runnable() {
			@Override
			public void run() {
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
						result[0] = new String(in.readAllBytes(), "UTF-8");
					}
				} catch (Exception e) {
					result[0] = null;
				}
			}
		});
		worker.start();
		try {
			worker.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return result[0];
	}
}
