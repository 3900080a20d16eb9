package mrsstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONObject;

/**
 * Stand-in for the MRS server that the MRS client SDK talks to (the real one can't be had here).
 * HTTPS on port 443 of this machine with the self-signed certificate in stubs/mrs-server, state held
 * in memory and seeded from stubs/mrs-server/data.json. Sessions go by the cookie MRSSESSION.
 * Errors are answered as {"error":{"errorCode":"n","errorMsg":".."}}.
 *
 * Start: java ... mrsstub.MrsServer [host] (the test class path; see the README).
 */
public class MrsServer {
	static final String KEYSTORE_PASSWORD = "mrs-stub";
	static final String COOKIE = "MRSSESSION";

	/** The folder of the stand-in (certificate and data). */
	public static final File HOME = new File(System.getProperty("mrs.stub.home", "stubs/mrs-server"));

	private static MrsServer shared;

	final JSONObject data;
	final Map<String, Consumer> consumers = new LinkedHashMap<String, Consumer>();
	final Map<String, Consumer> sessions = new HashMap<String, Consumer>();
	private final List<Route> routes = new ArrayList<Route>();
	private long nextId = 1000;
	private HttpsServer server;

	public MrsServer() throws Exception {
		data = new JSONObject(new String(Files.readAllBytes(new File(HOME, "data.json").toPath()), "UTF-8"));
		new ClientService(this);
		new CommerceService(this);
		new LegalService(this);
		new OfferService(this);
		new SecurityService(this);
		new VaultService(this);
		new LocationService(this);
	}

	/** The host the stand-in listens on and the SDK's configurations name. */
	public static String host() {
		return System.getProperty("mrs.stub.host", "localhost");
	}

	/** One server for the whole process, started on first use on {@link #host()}:443. */
	public static synchronized MrsServer shared() throws Exception {
		if (shared == null) {
			shared = new MrsServer();
			shared.start(host(), 443);
		}
		return shared;
	}

	public void start(String host, int port) throws Exception {
		KeyStore keyStore = keyStore();
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keyStore, KEYSTORE_PASSWORD.toCharArray());
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(kmf.getKeyManagers(), null, null);
		server = HttpsServer.create(new InetSocketAddress(host, port), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(context));
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/", exchange -> handle(exchange));
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/** A trust manager that trusts this stand-in's certificate, for the SDK's trust path. */
	public static TrustManager trustManager() throws Exception {
		KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
		trusted.load(null, null);
		trusted.setCertificateEntry("mrs", (X509Certificate) keyStore().getCertificate("mrs"));
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(trusted);
		return tmf.getTrustManagers()[0];
	}

	private static KeyStore keyStore() throws Exception {
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		InputStream in = new FileInputStream(new File(HOME, "mrs-server.p12"));
		try {
			keyStore.load(in, KEYSTORE_PASSWORD.toCharArray());
		} finally {
			in.close();
		}
		return keyStore;
	}

	public static void main(String[] args) throws Exception {
		new MrsServer().start(args.length > 0 ? args[0] : host(), 443);
		System.out.println("MRS stand-in listening on https://" + (args.length > 0 ? args[0] : host()) + ":443");
	}

	/** The handset code last "sent by SMS" to the consumer with this email (the SMS can't be had). */
	public synchronized String handsetCode(String email) {
		return consumerByEmail(email).hvcCode;
	}

	/**
	 * The two amounts (cents) last "charged" to the consumer's card to verify it, null once it is
	 * verified (the card statement can't be had).
	 */
	public synchronized String[] verificationDigits(String email, String alias) {
		return VaultService.verificationDigits(consumerByEmail(email), alias);
	}

	/**
	 * A payment of the amount with the consumer's card at the shop, as the card scheme reports it
	 * (which can't be had): the shop's running type E offers count it.
	 */
	public synchronized void cardPayment(String email, String alias, String storeCode, double amount) throws Exception {
		OfferService.cardPayment(this, consumerByEmail(email), alias, storeCode, amount);
	}

	/**
	 * The application's operator publishes its versions (data "clientVersions"): those below the
	 * minimum supported must upgrade.
	 */
	public synchronized void publishVersions(String applicationName, String latest, String minimumSupported) throws Exception {
		data.getJSONObject("clientVersions").getJSONObject(applicationName).put("latest", latest)
				.put("minimumSupported", minimumSupported);
	}

	// ---- state shared by the services

	synchronized long newId() {
		return nextId++;
	}

	synchronized Consumer consumerByEmail(String email) {
		return email == null ? null : consumers.get(email.toLowerCase());
	}

	synchronized Consumer consumerByToken(String securityToken) {
		for (Consumer consumer : consumers.values()) {
			if (securityToken != null && securityToken.equals(consumer.securityToken)) {
				return consumer;
			}
		}
		return null;
	}

	synchronized void addConsumer(Consumer consumer) {
		consumers.put(consumer.email.toLowerCase(), consumer);
	}

	/** Opens a session for the consumer; the reply carries its cookie. */
	synchronized String openSession(Consumer consumer, Reply reply) {
		String id = UUID.randomUUID().toString();
		sessions.put(id, consumer);
		reply.header("Set-Cookie", COOKIE + "=" + id + "; Path=/");
		return id;
	}

	synchronized void closeSession(Call call, Reply reply) {
		if (call.sessionId != null) {
			sessions.remove(call.sessionId);
		}
		reply.header("Set-Cookie", COOKIE + "=; Path=/; Max-Age=0");
	}

	// ---- routing

	/** A service call: what the request holds, decoded. */
	interface Handler {
		Reply handle(Call call) throws Exception;
	}

	private static class Route {
		String method;
		Pattern pattern;
		List<String> names = new ArrayList<String>();
		Handler handler;
	}

	/**
	 * Registers a handler for a method and a path, where {name} matches one path segment.
	 */
	void route(String method, String path, Handler handler) {
		Route route = new Route();
		route.method = method;
		Matcher m = Pattern.compile("\\{(\\w+)\\}").matcher(path);
		StringBuffer regex = new StringBuffer();
		while (m.find()) {
			route.names.add(m.group(1));
			m.appendReplacement(regex, "([^/]+)");
		}
		m.appendTail(regex);
		route.pattern = Pattern.compile(regex.toString());
		route.handler = handler;
		routes.add(route);
	}

	private void handle(HttpExchange exchange) {
		Reply reply;
		try {
			reply = dispatch(exchange);
		} catch (MrsError e) {
			reply = e.reply();
		} catch (Exception e) {
			reply = new MrsError(500, 5000, String.valueOf(e)).reply();
		}
		try {
			for (Map.Entry<String, String> header : reply.headers.entrySet()) {
				exchange.getResponseHeaders().add(header.getKey(), header.getValue());
			}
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
		String method = exchange.getRequestMethod();
		// path parameters arrive URL-encoded and then with "." as %252E: decode twice
		String rawPath = exchange.getRequestURI().getRawPath();
		boolean pathFound = false;
		for (Route route : routes) {
			Matcher m = route.pattern.matcher(rawPath);
			if (!m.matches()) {
				continue;
			}
			pathFound = true;
			if (!route.method.equals(method)) {
				continue;
			}
			Call call = new Call(this);
			for (int i = 0; i < route.names.size(); i++) {
				call.path.put(route.names.get(i), decode(decode(m.group(i + 1))));
			}
			String query = exchange.getRequestURI().getRawQuery();
			if (query != null) {
				for (String pair : query.split("&")) {
					int eq = pair.indexOf('=');
					if (eq > 0) {
						call.query.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
					}
				}
			}
			String body = read(exchange.getRequestBody());
			if (body.trim().length() > 0) {
				call.body = new JSONObject(body);
			}
			List<String> cookies = exchange.getRequestHeaders().get("Cookie");
			if (cookies != null) {
				for (String cookie : cookies) {
					for (String part : cookie.split(";")) {
						String[] kv = part.trim().split("=", 2);
						if (kv.length == 2 && COOKIE.equals(kv[0])) {
							call.sessionId = kv[1];
						}
					}
				}
			}
			synchronized (this) {
				return route.handler.handle(call);
			}
		}
		throw pathFound ? new MrsError(405, 4000, "Method not allowed") : new MrsError(404, 4000, "Unknown path " + rawPath);
	}

	private static String decode(String s) throws Exception {
		return URLDecoder.decode(s, "UTF-8");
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

	/** What one request holds, decoded. */
	static class Call {
		final MrsServer server;
		final Map<String, String> path = new HashMap<String, String>();
		final Map<String, String> query = new HashMap<String, String>();
		JSONObject body;
		String sessionId;

		Call(MrsServer server) {
			this.server = server;
		}

		/** The consumer of the call's session, or null without one. */
		Consumer signedIn() {
			return sessionId == null ? null : server.sessions.get(sessionId);
		}

		/** The signed-in consumer; error 1020 (401) without a live session. */
		Consumer consumer() throws MrsError {
			Consumer consumer = signedIn();
			if (consumer == null) {
				throw new MrsError(401, 1020, "Session timeout");
			}
			return consumer;
		}

		/** The request body; error 4000 (400) without one. */
		JSONObject body() throws MrsError {
			if (body == null) {
				throw new MrsError(400, 4000, "Body required");
			}
			return body;
		}

		/** A query value that must be there; error 4000 (400) when it is not. */
		String required(String name) throws MrsError {
			String value = query.get(name);
			if (value == null || value.length() == 0) {
				throw new MrsError(400, 4000, "Missing parameter " + name);
			}
			return value;
		}
	}

	/** The answer to a call: a status, a JSON body or none, and headers. */
	static class Reply {
		final int status;
		final JSONObject body;
		final Map<String, String> headers = new LinkedHashMap<String, String>();

		Reply(int status, JSONObject body) {
			this.status = status;
			this.body = body;
		}

		static Reply ok(JSONObject body) {
			return new Reply(200, body);
		}

		static Reply noContent() {
			return new Reply(204, null);
		}

		Reply header(String name, String value) {
			headers.put(name, value);
			return this;
		}
	}

	/** A refused call: HTTP status plus the MRS error code and text. */
	static class MrsError extends Exception {
		private static final long serialVersionUID = 1L;
		final int status;
		final int code;

		MrsError(int status, int code, String message) {
			super(message);
			this.status = status;
			this.code = code;
		}

		Reply reply() {
			JSONObject error = new JSONObject();
			try {
				error.put("errorCode", String.valueOf(code));
				error.put("errorMsg", getMessage());
				return new Reply(status, new JSONObject().put("error", error));
			} catch (Exception e) {
				return new Reply(status, null);
			}
		}
	}
}
