package shopstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the shopping app's backend and its end-of-times notice (the real ones can't be had
 * here). HTTP on this machine, state held in memory and seeded from stubs/shop-server/data.json.
 * Every reply carries responseInfo with the code the app reads (0 = ok); a wrong user or password
 * is answered with HTTP 401. Users are checked on every call by the Basic header the app sends.
 *
 * Start: java ... shopstub.ShopServer [port] (the test class path; see the README).
 */
public class ShopServer {
	/** The port the app's setting (res/values/settings.xml) points at. */
	public static final int PORT = 8089;
	/** The folder of the stand-in (its data). */
	public static final File HOME = new File(System.getProperty("shop.stub.home", "stubs/shop-server"));

	private static ShopServer shared;

	final JSONObject data;
	/** The notice the splash reads; tests may change it. */
	public JSONObject notice;
	final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	private final Map<String, Handler> routes = new HashMap<String, Handler>();
	private int nextId = 1;
	private HttpServer server;

	public ShopServer() throws Exception {
		data = new JSONObject(new String(Files.readAllBytes(new File(HOME, "data.json").toPath()), "UTF-8"));
		notice = data.getJSONObject("notice");
		for (JSONObject account : list(data.optJSONArray("accounts"))) {
			addAccount(new Account(account));
		}
		route("GET", "/text/splash - shopping.json", call -> new Reply(200, notice));
		new DataService(this);
		new OfferService(this);
		new UserService(this);
		new PersonalInfoService(this);
		new WalletService(this);
		new BookingService(this);
	}

	/** One server for the whole process, started on first use on {@link #PORT}. */
	public static synchronized ShopServer shared() throws Exception {
		if (shared == null) {
			shared = new ShopServer();
			shared.start(PORT);
		}
		return shared;
	}

	public void start(int port) throws Exception {
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/", exchange -> handle(exchange));
		server.createContext("/img/", exchange -> image(exchange));
		server.start();
	}

	/** The pictures the data names (/img/...): each is the one small solid-colour placeholder.png. */
	private static void image(HttpExchange exchange) throws IOException {
		byte[] png = Files.readAllBytes(new File(HOME, "placeholder.png").toPath());
		exchange.getResponseHeaders().set("Content-Type", "image/png");
		exchange.sendResponseHeaders(200, png.length);
		OutputStream out = exchange.getResponseBody();
		out.write(png);
		out.close();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
		new ShopServer().start(port);
		System.out.println("Shopping stand-in listening on http://localhost:" + port);
	}

	/** The latest and the minimum version of the app (the version check); tests may change them. */
	public JSONObject versions() throws Exception {
		return data.getJSONObject("appVersions");
	}

	/**
	 * Validates a user's email as the link of its validation mail would (the app has no call for
	 * it): the user becomes ACTIVE.
	 */
	public synchronized void validateEmail(String email) {
		Account account = account(email);
		if (account == null) {
			throw new IllegalArgumentException("No account " + email);
		}
		account.emailValidated = true;
		try {
			UserService.state(account);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The promotions: the splash of each step (HOME, REGISTER, ADDCARD; a step without one has no
	 * promotion) and the shops of the universal coupons' promotions; tests may change them.
	 */
	public JSONArray promotions() throws Exception {
		return data.getJSONArray("promotions");
	}

	// ---- state shared by the services

	synchronized int newId() {
		return nextId++;
	}

	synchronized Account account(String email) {
		return email == null ? null : accounts.get(email.toLowerCase());
	}

	/** Adds an account, with its welcome notification (new, so its UserInfo counts it from the start). */
	synchronized void addAccount(Account account) throws Exception {
		accounts.put(account.email.toLowerCase(), account);
		PersonalInfoService.notifications(this, account);
	}

	/** The objects of a JSON array (none for null). */
	static List<JSONObject> list(JSONArray array) {
		List<JSONObject> items = new ArrayList<JSONObject>();
		for (int i = 0; array != null && i < array.length(); i++) {
			items.add(array.optJSONObject(i));
		}
		return items;
	}

	/** The object of the array whose key has this value (compared as text), or null. */
	static JSONObject find(JSONArray array, String key, Object value) {
		for (JSONObject item : list(array)) {
			if (value != null && String.valueOf(value).equals(item.optString(key, null))) {
				return item;
			}
		}
		return null;
	}

	// ---- routing

	/** A web-service call: what the request holds, decoded. */
	interface Handler {
		Reply handle(Call call) throws Exception;
	}

	void route(String method, String path, Handler handler) {
		routes.put(method + " " + path, handler);
	}

	private void handle(HttpExchange exchange) {
		Reply reply;
		try {
			reply = dispatch(exchange);
		} catch (Unauthorized e) {
			reply = new Reply(401, null);
		} catch (ShopError e) {
			reply = Reply.error(e.code, e.getMessage());
		} catch (Exception e) {
			reply = Reply.error(-1, String.valueOf(e));
		}
		try {
			byte[] body = reply.body == null ? null : reply.body.toString().getBytes("UTF-8");
			if (body != null) {
				exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
			}
			exchange.sendResponseHeaders(reply.status, body == null ? -1 : body.length);
			if (body != null) {
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		} catch (Exception ignored) {
		} finally {
			exchange.close();
		}
	}

	private Reply dispatch(HttpExchange exchange) throws Exception {
		// the path is matched decoded and with repeated slashes taken as one
		String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
		Handler handler = routes.get(exchange.getRequestMethod() + " " + path);
		if (handler == null) {
			return new Reply(404, null);
		}
		Call call = new Call(this);
		parse(exchange.getRequestURI().getRawQuery(), call.params);
		String body = read(exchange.getRequestBody());
		String type = exchange.getRequestHeaders().getFirst("Content-type");
		if (type != null && type.startsWith("application/json") && body.trim().length() > 0) {
			call.json = new JSONObject(body);
		} else {
			parse(body, call.params);
		}
		call.authorization = exchange.getRequestHeaders().getFirst("Authorization");
		call.appVersion = exchange.getRequestHeaders().getFirst("APP_VERSION");
		call.latitude = number(exchange.getRequestHeaders().getFirst("LATITUDE"));
		call.longitude = number(exchange.getRequestHeaders().getFirst("LONGITUDE"));
		synchronized (this) {
			return handler.handle(call);
		}
	}

	private static void parse(String encoded, Map<String, List<String>> params) throws Exception {
		if (encoded == null || encoded.length() == 0) {
			return;
		}
		for (String pair : encoded.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				String key = URLDecoder.decode(pair.substring(0, eq), "UTF-8");
				if (!params.containsKey(key)) {
					params.put(key, new ArrayList<String>());
				}
				params.get(key).add(URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
	}

	/** A header's number, or null when absent or not a number. */
	private static Double number(String value) {
		try {
			return value == null ? null : Double.valueOf(value.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static String read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return new String(out.toByteArray(), "UTF-8");
	}

	/** What one request holds: query or form parameters, a JSON body, the Basic credentials. */
	static class Call {
		final ShopServer server;
		final Map<String, List<String>> params = new HashMap<String, List<String>>();
		JSONObject json;
		String authorization;
		String appVersion;
		/** the device's position (LATITUDE/LONGITUDE headers; 0.0 when the app has none), or null */
		Double latitude, longitude;

		Call(ShopServer server) {
			this.server = server;
		}

		/** A parameter's value, or null. */
		String param(String name) {
			List<String> values = params.get(name);
			return values == null || values.isEmpty() ? null : values.get(0);
		}

		/** Every value of a repeated parameter. */
		List<String> params(String name) {
			List<String> values = params.get(name);
			return values == null ? Collections.<String>emptyList() : values;
		}

		Integer intParam(String name) {
			String value = param(name);
			return value == null || value.length() == 0 ? null : Integer.valueOf(value);
		}

		Double doubleParam(String name) {
			String value = param(name);
			return value == null || value.length() == 0 ? null : Double.valueOf(value);
		}

		/** The account of the Basic credentials, or null when the call has none. */
		Account account() throws Unauthorized {
			if (authorization == null || !authorization.startsWith("Basic ")) {
				return null;
			}
			String credentials;
			try {
				credentials = new String(java.util.Base64.getMimeDecoder().decode(authorization.substring(6).trim()), "UTF-8");
			} catch (Exception e) {
				throw new Unauthorized();
			}
			int colon = credentials.indexOf(':');
			Account account = colon < 0 ? null : server.account(credentials.substring(0, colon));
			if (account == null || !account.password.equals(credentials.substring(colon + 1))) {
				throw new Unauthorized();
			}
			return account;
		}

		/** The account of the Basic credentials; HTTP 401 without valid ones. */
		Account user() throws Unauthorized {
			Account account = account();
			if (account == null) {
				throw new Unauthorized();
			}
			return account;
		}
	}

	/** The answer to a call: a status and a JSON body with its responseInfo. */
	static class Reply {
		final int status;
		final JSONObject body;

		Reply(int status, JSONObject body) {
			this.status = status;
			this.body = body;
		}

		/** A successful reply (code 0) with these fields. */
		Reply(JSONObject body) throws Exception {
			this(200, body.has("responseInfo") ? body
					: body.put("responseInfo", new JSONObject().put("code", 0).put("description", "OK")));
		}

		static Reply ok() throws Exception {
			return new Reply(new JSONObject());
		}

		static Reply error(int code, String description) {
			try {
				return new Reply(200, new JSONObject().put("responseInfo",
						new JSONObject().put("code", code).put("description", description)));
			} catch (Exception e) {
				return new Reply(500, null);
			}
		}
	}

	/** A refused call, answered with this responseInfo code and description. */
	static class ShopError extends Exception {
		private static final long serialVersionUID = 1L;
		final int code;

		ShopError(int code, String description) {
			super(description);
			this.code = code;
		}
	}

	/** A call with a wrong user or password: HTTP 401. */
	static class Unauthorized extends Exception {
		private static final long serialVersionUID = 1L;
	}
}
