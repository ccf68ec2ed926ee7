// Stand-in for the fair's web server and the Places web service, which can't be had here. One small
// JDK-only program on 127.0.0.1: port 80 serves the fair hosts (version.xml, Exhibitors.json,
// Subjects.json, Logos/<file> from stubs/server/data, and mail.php, which appends each request to
// an outbox file); port 443 answers maps.googleapis.com's place search and details from
// data/places.tsv, with a self-signed certificate that keytool makes at start.
// Run alone: java stubs/server/standin/StandInServer.java [data dir] [keystore]
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {

	public static final String PASSWORD = "changeit";
	/** Where mail.php records the requests it gets, outside git. */
	public static final File OUTBOX = new File("target/stand-in-outbox.txt");

	private static File data;
	private static HttpServer http;
	private static HttpsServer https;

	private StandInServer() {
	}

	public static void main(String[] args) throws Exception {
		start(new File(args.length > 0 ? args[0] : "stubs/server/data"),
				new File(args.length > 1 ? args[1] : "target/stand-in.p12"));
		System.out.println("stand-in server on 127.0.0.1:80 and :443");
	}

	/** Starts both servers unless they run already; makes the keystore first if it is missing. */
	public static synchronized void start(File dataDir, File keystore) throws Exception {
		if (http != null) {
			return;
		}
		data = dataDir;
		if (!keystore.isFile()) {
			keystore.getParentFile().mkdirs();
			Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
					"-alias", "maps", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname",
					"CN=maps.googleapis.com", "-ext", "SAN=dns:maps.googleapis.com", "-storetype", "PKCS12",
					"-keystore", keystore.getPath(), "-storepass", PASSWORD, "-keypass", PASSWORD).inheritIO().start();
			if (keytool.waitFor() != 0) {
				throw new IOException("keytool failed");
			}
		}
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(keystore)) {
			keys.load(in, PASSWORD.toCharArray());
		}
		KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		factory.init(keys, PASSWORD.toCharArray());
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(factory.getKeyManagers(), null, null);

		InetAddress loopback = InetAddress.getByName("127.0.0.1");
		http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
		http.createContext("/", StandInServer::fair);
		http.start();
		https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(tls));
		https.createContext("/maps/api/place/", StandInServer::places);
		https.start();
	}

	/** Stops both servers, so the app finds no server. */
	public static synchronized void stop() {
		if (http != null) {
			http.stop(0);
			https.stop(0);
			http = null;
			https = null;
		}
	}

	private static void fair(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		if (path.endsWith("/mail.php")) {
			Map<String, String> query = query(exchange);
			String to = query.getOrDefault("to", "");
			Files.write(OUTBOX.toPath(), ("to=" + to + "\nbody=" + query.getOrDefault("body", "") + "\n\n")
					.getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
			answer(exchange, 200, "text/html", "Your request has been sent to <b>" + html(to) + "</b>.");
			return;
		}
		String name = path.substring(path.lastIndexOf('/') + 1);
		File file = new File(path.contains("/Logos/") ? new File(data, "Logos") : data, name);
		if (name.isEmpty() || name.startsWith(".") || !file.isFile()) {
			answer(exchange, 404, "text/plain", "not found");
			return;
		}
		exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
		byte[] body = Files.readAllBytes(file.toPath());
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** One place of places.tsv: reference, name, vicinity, types, lat, lng, phone, address, icon. */
	private static List<String[]> places() throws IOException {
		List<String[]> places = new ArrayList<String[]>();
		for (String line : Files.readAllLines(new File(data, "places.tsv").toPath(), StandardCharsets.UTF_8)) {
			if (!line.isEmpty() && !line.startsWith("#")) {
				places.add(line.split("\t"));
			}
		}
		return places;
	}

	private static void places(HttpExchange exchange) throws IOException {
		// Parameters other than those read below, such as key, are ignored, so no request is ever
		// denied; the Places service answers REQUEST_DENIED without a valid key.
		Map<String, String> query = query(exchange);
		StringBuilder json = new StringBuilder();
		if (exchange.getRequestURI().getPath().endsWith("/search/json")) {
			// A missing location falls back to 0,0 here, while the Places service answers
			// INVALID_REQUEST.
			String[] location = query.getOrDefault("location", "0,0").split(",");
			double lat = Double.parseDouble(location[0]);
			double lng = Double.parseDouble(location[1]);
			double radius = Double.parseDouble(query.getOrDefault("radius", "0"));
			String type = query.get("types");
			for (String[] place : places()) {
				// Only one type is matched, by finding it in the place's comma list; the Places
				// service took several types joined with |, and such a value matches nothing here.
				boolean ofType = "*".equals(query.get("name")) || (type != null && (place[3] + ",").contains(type + ","));
				if (ofType && metres(lat, lng, Double.parseDouble(place[4]), Double.parseDouble(place[5])) <= radius) {
					// Every match is returned in one answer with no next_page_token, while the
					// Places service gives at most 20 results a page.
					json.append(json.length() == 0 ? "" : ",").append(String.format(Locale.US,
							"{\"reference\":%s,\"name\":%s,%s\"types\":[%s],\"icon\":%s,"
									+ "\"geometry\":{\"location\":{\"lat\":%s,\"lng\":%s}}}",
							json(place[0]), json(place[1]), optional("vicinity", place[2]),
							"\"" + place[3].replace(",", "\",\"") + "\"", json(place[8]), place[4], place[5]));
				}
			}
			answer(exchange, 200, "application/json", "{\"results\":[" + json + "],\"status\":\""
					+ (json.length() == 0 ? "ZERO_RESULTS" : "OK") + "\"}");
			return;
		}
		for (String[] place : places()) {
			if (place[0].equals(query.get("reference"))) {
				// Details carry only name, phone and address, far fewer fields than the Places
				// service returns.
				answer(exchange, 200, "application/json", "{\"result\":{\"name\":" + json(place[1]) + ","
						+ optional("formatted_phone_number", place[6]) + "\"formatted_address\":"
						+ json(place[7]) + "},\"status\":\"OK\"}");
				return;
			}
		}
		answer(exchange, 200, "application/json", "{\"status\":\"NOT_FOUND\"}");
	}

	/** Great-circle distance in metres. */
	private static double metres(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return 6371000 * 2 * Math.asin(Math.sqrt(a));
	}

	private static Map<String, String> query(HttpExchange exchange) {
		Map<String, String> query = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return query;
	}

	/** The key, its value and a comma, or nothing for an empty value: the Places service leaves a missing field out. */
	private static String optional(String key, String value) {
		return value.isEmpty() ? "" : json(key) + ":" + json(value) + ",";
	}

	/** The text as a JSON string. */
	private static String json(String text) {
		return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	/** The text with HTML's special characters escaped. */
	private static String html(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static void answer(HttpExchange exchange, int status, String type, String text) throws IOException {
		byte[] body = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
