// FG game server stand-in (a game's server): settings from src/main/assets/fgsdk.properties and
// stubs/server/server.properties. Run from the project's root: java stubs/server/fgserver/FGServer.java
package fgserver;

import com.sun.net.httpserver.*;

import java.io.*;
import java.math.BigInteger;
import java.net.*;
import java.nio.file.*;
import java.security.MessageDigest;
import java.util.*;

import static java.nio.charset.StandardCharsets.UTF_8;

public class FGServer {
	public static void main(String[] args) throws Exception {
		start(settings());
	}

	public static Properties settings() throws IOException {
		Properties settings = new Properties();
		settings.load(Files.newBufferedReader(Paths.get("src/main/assets/fgsdk.properties"), UTF_8));
		settings.load(Files.newBufferedReader(Paths.get("stubs/server/server.properties"), UTF_8));
		return settings;
	}

	public static HttpServer start(final Properties settings) throws IOException {
		int port = URI.create(settings.getProperty("API_URL")).getPort();
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/api/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				Map<String, String> fields = new TreeMap<String, String>();
				for (String pair : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
					String[] field = pair.split("=", 2);
					if (field.length == 2) {
						fields.put(URLDecoder.decode(field[0], UTF_8), URLDecoder.decode(field[1], UTF_8));
					}
				}
				byte[] answer = answer(exchange.getRequestURI().getPath(), fields, settings).getBytes(UTF_8);
				exchange.sendResponseHeaders(200, answer.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(answer);
				}
			}
		});
		server.start();
		return server;
	}

	private static String answer(String path, Map<String, String> fields, Properties settings) {
		String key = "&key=" + settings.getProperty("FG_APP_KEY");
		String sign = fields.remove("sign");
		if (!settings.getProperty("SDK_APP_ID").equals(fields.get("sdkappid"))) {
			return result(1002, "sdkappid错误");
		} else if (path.endsWith("/gethosturl")) { // the app asks for it with sdkappid alone; all else is signed
			return result(1001, "ok", "hosturl", settings.getProperty("HOST_URL"));
		} else if (!md5(join(fields) + key).equals(sign)) {
			return result(1003, "签名错误");
		} else if (path.endsWith("/checktoken")) {
			return fields.getOrDefault("token", "").isEmpty() ? result(1004, "token无效") : result(1001, "ok");
		} else if (path.endsWith("/login")) {
			return result(1001, "ok", "api_token", UUID.randomUUID().toString());
		} else if (path.endsWith("/openprep")) {
			return result(1001, "ok");
		} else if (path.endsWith("/payorder")) {
			return result(1001, "ok", "sign", md5("order_no=" + fields.get("order_no") + "&umid=" + fields.get("umid") + key));
		}
		String orderNo = fields.get("order_no");
		String[] order = settings.getProperty(orderNo + "", "").split(",", 3);
		if (path.endsWith("/getorder") && order.length == 3) {
			return result(1001, "ok", "order_no", orderNo, "money", order[0], "goodsname", order[1], "goodsdesc", order[2]);
		}
		return result(1005, path.endsWith("/getorder") ? "订单不存在" : "未知接口");
	}

	/** "k=v" of the fields, keys sorted, joined by &. */
	private static String join(Map<String, String> fields) {
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, String> field : fields.entrySet()) {
			text.append(text.length() == 0 ? "" : "&").append(field.getKey()).append('=').append(field.getValue());
		}
		return text.toString();
	}

	private static String md5(String text) {
		try {
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(UTF_8))));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** {"errno":..,"message":..,"data":{name:value,...}} */
	private static String result(int errno, String message, String... data) {
		StringBuilder json = new StringBuilder("{\"errno\":" + errno + ",\"message\":" + quote(message) + ",\"data\":{");
		for (int i = 0; i < data.length; i += 2) {
			json.append(i == 0 ? "" : ",").append(quote(data[i])).append(':').append(quote(data[i + 1]));
		}
		return json.append("}}").toString();
	}

	private static String quote(String text) {
		return "\"" + text + "\"";
	}
}
