// Stand-in for the conference CMS behind R.string.cmsurl (a service, not on Maven Central): a JDK HTTP server on 127.0.0.1.
// Checks logins (a POSTed form) against accounts.tsv, keeps user field updates in memory, keeps every other POST it receives
// and serves the files under www/.
package cms;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class CmsServer implements HttpHandler {

	public static final int PORT = 8087;
	public static final String DIR = "stubs/cms";
	public static final String EVENT_API_KEY = "event2017key";

	/** One POST as received: its path and its decoded form fields. */
	public static class Received {
		public final String path;
		public final Map<String, String> form;

		Received(String path, Map<String, String> form) {
			this.path = path;
			this.form = form;
		}
	}

	private static HttpServer server;
	// userID -> fields (userID, email, password, userAPIKey and whatever update set)
	private static final Map<String, Map<String, String>> users = new ConcurrentHashMap<String, Map<String, String>>();
	private static final List<Received> received = new CopyOnWriteArrayList<Received>();

	private final File dir;
	private final String eventAPIKey;

	private CmsServer(File dir, String eventAPIKey) {
		this.dir = dir;
		this.eventAPIKey = eventAPIKey;
	}

	/** Starts with DIR (relative to the working directory) and EVENT_API_KEY. */
	public static int start() throws IOException {
		return start(new File(DIR), EVENT_API_KEY);
	}

	/** Starts on PORT unless already running; dir holds accounts.tsv and www/. Returns the port. */
	public static synchronized int start(File dir, String eventAPIKey) throws IOException {
		if (server != null) {
			return PORT;
		}
		users.clear();
		received.clear();
		for (String line : Files.readAllLines(new File(dir, "accounts.tsv").toPath(), StandardCharsets.UTF_8)) {
			String[] f = line.split("\t");
			if (f.length < 4) {
				continue;
			}
			Map<String, String> user = new ConcurrentHashMap<String, String>();
			user.put("userID", f[0]);
			user.put("email", f[1]);
			user.put("password", f[2]);
			user.put("userAPIKey", f[3]);
			users.put(f[0], user);
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		server.createContext("/", new CmsServer(dir, eventAPIKey));
		server.start();
		return PORT;
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	/** The POSTs other than logins received since the last start (a restart clears them), oldest first. */
	public static List<Received> received() {
		return new ArrayList<Received>(received);
	}

	/** A field of a user as the server holds it now; null when unknown. */
	public static String getUserField(String userID, String field) {
		Map<String, String> user = users.get(userID);
		return user == null ? null : user.get(field);
	}

	public static void main(String[] args) throws IOException {
		start(new File(args.length > 0 ? args[0] : DIR), args.length > 1 ? args[1] : EVENT_API_KEY);
		System.out.println("CMS on http://127.0.0.1:" + PORT);
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getRawPath();
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		if (path.equals("/device/api/auth-check")) {
			// The login comes as a form in the POST body, never in the URL
			Map<String, String> q = ex.getRequestMethod().equals("POST") ? decodeForm(body) : new HashMap<String, String>();
			String answer = "{\"error\":\"invalid login\"}";
			if (eventAPIKey.equals(q.get("eventAPIKey"))) {
				for (Map<String, String> user : users.values()) {
					if (user.get("email").equals(q.get("email")) && user.get("password").equals(q.get("password"))) {
						answer = "{\"userID\":\"" + user.get("userID") + "\",\"userAPIKey\":\"" + user.get("userAPIKey") + "\"}";
					}
				}
			}
			reply(ex, 200, "application/json", answer.getBytes(StandardCharsets.UTF_8));
		} else if (ex.getRequestMethod().equals("POST")) {
			received.add(new Received(path, decodeForm(body)));
			reply(ex, 200, "application/json", "{\"success\":true}".getBytes(StandardCharsets.UTF_8));
		} else if (path.startsWith("/device/user/update/")) {
			// {id}/{token}/{field}/{value}
			String[] p = ex.getRequestURI().getPath().substring("/device/user/update/".length()).split("/");
			boolean ok = false;
			if (p.length == 4) {
				Map<String, String> user = users.get(p[0]);
				if (user != null && user.get("userAPIKey").equals(p[1])) {
					user.put(p[2], p[3]);
					ok = true;
				}
			}
			reply(ex, 200, "application/json", ("{\"success\":" + ok + "}").getBytes(StandardCharsets.UTF_8));
		} else {
			File file = new File(new File(dir, "www"), ex.getRequestURI().getPath());
			if (file.isFile()) {
				String type = URLConnection.guessContentTypeFromName(file.getName());
				reply(ex, 200, type != null ? type : "application/octet-stream", Files.readAllBytes(file.toPath()));
			} else {
				reply(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
		}
	}

	private static void reply(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	private static Map<String, String> decodeForm(String s) throws UnsupportedEncodingException {
		Map<String, String> form = new HashMap<String, String>();
		if (s == null || s.isEmpty()) {
			return form;
		}
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			if (eq < 0) {
				form.put(URLDecoder.decode(pair, "UTF-8"), "");
			} else {
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return form;
	}
}
