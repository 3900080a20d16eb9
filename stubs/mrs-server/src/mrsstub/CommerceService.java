/*
 * Registers HTTP routes on the shared MrsServer for consumer accounts, reference lists, retailers
 * and stores. Handlers read the Call and either return a Reply or throw MrsError with an HTTP
 * status and an error code. Registration and login create or look up a Consumer through the server
 * and open a session on the reply. Handset codes, preferences, categories and details then change
 * that Consumer in memory. Changes to personal details, account details, preferences and
 * already-chosen categories are refused with STALE_VERSION unless the sent versionNumber equals
 * the stored one; successful changes to preferences and details raise it by one. Retailer and
 * store answers come from the server's data, and when a point is sent, each store is returned as a
 * copy carrying its haversine distance in kilometres.
 */
package mrsstub;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import mrsstub.MrsServer.Call;
import mrsstub.MrsServer.MrsError;
import mrsstub.MrsServer.Reply;

/**
 * The MRS stand-in's commerce service: consumers (register, handset code, log in, forgotten
 * password, cancel), their preferences, categories and details, reference lists, retailers and
 * shops.
 */
class CommerceService {
	static final int SESSION_TIMEOUT_SECONDS = 900;
	/** Error code of a change made from a stale copy (its versionNumber is not the stored one). */
	static final int STALE_VERSION = 1040;
	/** Error code of a consumer locked after MAX_FAILED_LOGINS wrong passwords in a row. */
	static final int LOCKED = 26002;
	static final int MAX_FAILED_LOGINS = 3;
	private static final String EMAIL = "[^@\\s]+@[^@\\s]+\\.[^@\\s]+";
	private static final double EARTH_RADIUS_KM = 6371.0;
	private static final SecureRandom RANDOM = new SecureRandom();
	private final MrsServer server;

	CommerceService(final MrsServer server) {
		this.server = server;
		server.route("POST", "/mrs/3/commerce/consumer/register", call -> register(call));
		server.route("POST", "/mrs/3/commerce/consumer/validatehvc", call -> validateHvc(call));
		server.route("POST", "/mrs/3/commerce/consumer/resendhvc", call -> resendHvc(call));
		server.route("POST", "/mrs/3/security/session/email", call -> loginWithEmail(call));
		server.route("POST", "/mrs/3/security/session/token", call -> loginWithToken(call));
		server.route("POST", "/mrs/3/commerce/forgottenpassword", call -> forgottenPassword(call));
		server.route("GET", "/mrs/3/commerce/reference/cancelaccount/reasons", call -> reference("cancelAccountReasons"));
		server.route("POST", "/mrs/3/commerce/consumer/cancelaccount", call -> cancelAccount(call));
		server.route("GET", "/mrs/3/commerce/reference/cancelvoucher/reasons", call -> reference("cancelVoucherReasons"));
		server.route("GET", "/mrs/3/commerce/reference/titles", call -> reference("titles"));
		server.route("GET", "/mrs/3/commerce/reference/areas", call -> reference("areas"));
		server.route("GET", "/mrs/3/commerce/reference/categories", call -> reference("categories"));
		server.route("GET", "/mrs/3/commerce/reference/preferences", call -> reference("preferences"));
		server.route("GET", "/mrs/3/commerce/consumer/preferences", call -> preferences(call.consumer()));
		server.route("POST", "/mrs/3/commerce/consumer/preferences", call -> addPreferences(call));
		server.route("PUT", "/mrs/3/commerce/consumer/preferences", call -> updatePreferences(call));
		server.route("DELETE", "/mrs/3/commerce/consumer/preferences/{preferenceCode}", call -> removePreference(call));
		server.route("GET", "/mrs/3/commerce/consumer/categories", call -> categories(call.consumer()));
		server.route("PUT", "/mrs/3/commerce/consumer/categories", call -> updateCategories(call));
		server.route("GET", "/mrs/3/commerce/consumer/personaldetails", call -> Reply.ok(call.consumer().personal));
		server.route("PUT", "/mrs/3/commerce/consumer/personaldetails", call -> updatePersonalDetails(call));
		server.route("GET", "/mrs/3/commerce/consumer/accountdetails", call -> Reply.ok(call.consumer().account));
		server.route("PUT", "/mrs/3/commerce/consumer/accountdetails", call -> updateAccountDetails(call));
		server.route("GET", "/mrs/3/commerce/retailer", call -> merchantDetails(call));
		server.route("POST", "/mrs/3/commerce/shopdetailslist", call -> shopDetailsList(call));
	}

	private Reply register(Call call) throws Exception {
		JSONObject body = call.body();
		String email = body.optString("email", "");
		String password = body.optString("password", "");
		if (!email.matches(EMAIL)) {
			throw new MrsError(400, 4000, "Invalid email");
		}
		if (server.consumerByEmail(email) != null) {
			throw new MrsError(409, 1005, "Email already registered");
		}
		if (password.length() < 6 || !password.equals(body.optString("confirmPassword"))) {
			throw new MrsError(400, 4000, "Passwords are missing or differ");
		}
		if (!body.optBoolean("acceptTermsAndConditionsFlag")) {
			throw new MrsError(400, 4000, "Terms and conditions not accepted");
		}
		Consumer consumer = new Consumer();
		consumer.id = server.newId();
		consumer.email = email;
		consumer.password = password;
		consumer.securityToken = UUID.randomUUID().toString();
		String msisdn = body.optString("msisdn", "").length() == 0 ? null : body.optString("msisdn");
		consumer.state = msisdn == null ? Consumer.MSISDN_UNKNOWN : Consumer.REGISTERED;
		consumer.personal.put("email", email).put("msisdn", msisdn).put("dateOfBirth", body.opt("dateOfBirth"))
				.put("marketingOptIn", false).put("versionNumber", 1);
		consumer.account.put("alias", body.opt("alias")).put("area", body.opt("areaCode"))
				.put("language", "es").put("versionNumber", 1);
		server.addConsumer(consumer);
		if (msisdn != null) {
			sendHvc(consumer);
		}
		Reply reply = Reply.ok(new JSONObject().put("consumerId", consumer.id).put("securityToken", consumer.securityToken)
				.put("alias", consumer.alias()).put("msisdn", msisdn));
		server.openSession(consumer, reply);
		return reply;
	}

	/** Makes a new handset verification code and "sends" it by SMS (to the log). */
	private void sendHvc(Consumer consumer) {
		consumer.hvcCode = String.format("%06d", RANDOM.nextInt(1000000));
		System.out.println("MRS stand-in: SMS to " + consumer.msisdn() + ": code " + consumer.hvcCode);
	}

	private Reply validateHvc(Call call) throws Exception {
		Consumer consumer = call.consumer();
		if (consumer.hvcCode == null || !consumer.hvcCode.equals(call.body().optString("hvcCode"))) {
			throw new MrsError(400, 1008, "Invalid activation code");
		}
		consumer.hvcCode = null;
		consumer.state = Consumer.ACTIVE;
		return Reply.noContent();
	}

	private Reply resendHvc(Call call) throws Exception {
		Consumer consumer = call.consumer();
		if (consumer.state != Consumer.REGISTERED) {
			throw new MrsError(400, 4000, "Nothing to validate");
		}
		sendHvc(consumer);
		return Reply.noContent();
	}

	private Reply loginWithEmail(Call call) throws Exception {
		JSONObject body = call.body();
		return login(server.consumerByEmail(body.optString("email")), body.optString("password"));
	}

	private Reply loginWithToken(Call call) throws Exception {
		JSONObject body = call.body();
		return login(server.consumerByToken(body.optString("securityToken")), body.optString("password"));
	}

	private Reply login(Consumer consumer, String password) throws Exception {
		if (consumer == null) {
			throw new MrsError(401, 1002, "Invalid credentials");
		}
		if (consumer.failedLogins >= MAX_FAILED_LOGINS) {
			throw new MrsError(403, LOCKED, "Consumer locked");
		}
		if (!consumer.password.equals(password)) {
			if (++consumer.failedLogins >= MAX_FAILED_LOGINS) {
				throw new MrsError(403, LOCKED, "Consumer locked");
			}
			throw new MrsError(401, 1002, "Invalid credentials");
		}
		consumer.failedLogins = 0;
		if (consumer.state == Consumer.CANCELLED) {
			throw new MrsError(403, 1011, "Consumer cancelled");
		}
		JSONObject session = new JSONObject().put("timeout", SESSION_TIMEOUT_SECONDS)
				.put("lastLoginTS", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()));
		Reply reply = Reply.ok(new JSONObject().put("consumerId", consumer.id).put("consumerState", consumer.state)
				.put("hvcVerificationState", consumer.state == Consumer.REGISTERED ? "UNVERIFIED" : "VERIFIED")
				.put("alias", consumer.alias()).put("securityToken", consumer.securityToken).put("session", session));
		server.openSession(consumer, reply);
		return reply;
	}

	private Reply forgottenPassword(Call call) throws Exception {
		Consumer consumer = server.consumerByEmail(call.body().optString("email"));
		if (consumer == null) {
			throw new MrsError(404, 1032, "Identifier does not exist");
		}
		System.out.println("MRS stand-in: password reminder mailed to " + consumer.email);
		return Reply.noContent();
	}

	private Reply cancelAccount(Call call) throws Exception {
		Consumer consumer = call.consumer();
		String reasonCode = call.body().optString("reasonCode");
		if (!contains(server.data.getJSONArray("cancelAccountReasons"), "reasonCode", reasonCode)) {
			throw new MrsError(400, 4000, "Unknown reason " + reasonCode);
		}
		consumer.state = Consumer.CANCELLED;
		Reply reply = Reply.noContent();
		server.closeSession(call, reply);
		return reply;
	}

	// ---- reference lists

	/** A reference list of the data, answered under its own key. */
	private Reply reference(String key) throws Exception {
		return Reply.ok(new JSONObject().put(key, server.data.getJSONArray(key)));
	}

	/** Refuses (404, 1032) a code that the reference list does not hold. */
	private void known(String key, String codeKey, String code) throws Exception {
		if (!contains(server.data.getJSONArray(key), codeKey, code)) {
			throw new MrsError(404, 1032, "Unknown " + codeKey + " " + code);
		}
	}

	/** Refuses (409, STALE_VERSION) a change sent with another versionNumber than the stored one. */
	private static void sameVersion(JSONObject stored, JSONObject sent) throws MrsError {
		long version = stored.optLong("versionNumber");
		if (sent.optLong("versionNumber", -1) != version) {
			throw new MrsError(409, STALE_VERSION, "Stale versionNumber " + sent.opt("versionNumber") + ", current is " + version);
		}
	}

	// ---- the consumer's preferences and categories

	private Reply preferences(Consumer consumer) throws Exception {
		return Reply.ok(new JSONObject().put("consumerPreferences", new JSONArray(consumer.preferences.values())));
	}

	/** Adds preferences the consumer has not set yet (version 1); unset values take the catalogue's default. */
	private Reply addPreferences(Call call) throws Exception {
		Consumer consumer = call.consumer();
		JSONArray sent = call.body().optJSONArray("consumerPreferences");
		for (int i = 0; sent != null && i < sent.length(); i++) {
			String code = sent.getJSONObject(i).optString("preferenceCode");
			known("preferences", "preferenceCode", code);
			if (consumer.preferences.containsKey(code)) {
				throw new MrsError(409, 4000, "Preference " + code + " already set");
			}
		}
		for (int i = 0; sent != null && i < sent.length(); i++) {
			JSONObject item = sent.getJSONObject(i);
			String code = item.getString("preferenceCode");
			String value = item.optString("preferenceValue",
					find(server.data.getJSONArray("preferences"), "preferenceCode", code).optString("preferenceValue", null));
			consumer.preferences.put(code, new JSONObject().put("preferenceCode", code).put("versionNumber", 1)
					.put("preferenceValue", value));
		}
		return Reply.noContent();
	}

	/** Changes the values of preferences the consumer has set, each sent with its current version. */
	private Reply updatePreferences(Call call) throws Exception {
		Consumer consumer = call.consumer();
		JSONArray sent = call.body().optJSONArray("consumerPreferences");
		for (int i = 0; sent != null && i < sent.length(); i++) {
			JSONObject item = sent.getJSONObject(i);
			JSONObject stored = consumer.preferences.get(item.optString("preferenceCode"));
			if (stored == null) {
				throw new MrsError(404, 1032, "Preference not set: " + item.optString("preferenceCode"));
			}
			sameVersion(stored, item);
		}
		for (int i = 0; sent != null && i < sent.length(); i++) {
			JSONObject item = sent.getJSONObject(i);
			JSONObject stored = consumer.preferences.get(item.getString("preferenceCode"));
			stored.put("preferenceValue", item.optString("preferenceValue", null))
					.put("versionNumber", stored.getLong("versionNumber") + 1);
		}
		return Reply.noContent();
	}

	private Reply removePreference(Call call) throws Exception {
		if (call.consumer().preferences.remove(call.path.get("preferenceCode")) == null) {
			throw new MrsError(404, 1032, "Preference not set: " + call.path.get("preferenceCode"));
		}
		return Reply.noContent();
	}

	private Reply categories(Consumer consumer) throws Exception {
		return Reply.ok(new JSONObject().put("consumerCategories", new JSONArray(consumer.categories)));
	}

	/**
	 * Replaces the consumer's categories by those sent: a category already chosen must come with its
	 * current version and keeps it, a new one starts at version 1.
	 */
	private Reply updateCategories(Call call) throws Exception {
		Consumer consumer = call.consumer();
		JSONArray sent = call.body().optJSONArray("consumerCategories");
		Map<String, JSONObject> chosen = new LinkedHashMap<String, JSONObject>();
		for (int i = 0; sent != null && i < sent.length(); i++) {
			JSONObject item = sent.getJSONObject(i);
			String code = item.optString("categoryCode");
			known("categories", "categoryCode", code);
			JSONObject stored = find(new JSONArray(consumer.categories), "categoryCode", code);
			if (stored != null) {
				sameVersion(stored, item);
			}
			chosen.put(code, stored != null ? stored : new JSONObject().put("categoryCode", code).put("versionNumber", 1));
		}
		consumer.categories = new ArrayList<JSONObject>(chosen.values());
		return categories(consumer);
	}

	// ---- the consumer's personal and account details

	/**
	 * Replaces the personal details when sent with the current version; a new email is the new login,
	 * a new telephone gets a handset code to validate.
	 */
	private Reply updatePersonalDetails(Call call) throws Exception {
		Consumer consumer = call.consumer();
		JSONObject body = call.body();
		sameVersion(consumer.personal, body);
		String email = body.optString("email");
		if (!email.matches(EMAIL)) {
			throw new MrsError(400, 4000, "Invalid email");
		}
		Consumer owner = server.consumerByEmail(email);
		if (owner != null && owner != consumer) {
			throw new MrsError(409, 1005, "Email already registered");
		}
		String msisdn = consumer.msisdn();
		for (String key : new String[] {"title", "firstName", "lastName", "dateOfBirth", "email", "msisdn", "marketingOptIn"}) {
			consumer.personal.put(key, body.opt(key));
		}
		consumer.personal.put("versionNumber", consumer.personal.getLong("versionNumber") + 1);
		if (consumer.msisdn() != null && !consumer.msisdn().equals(msisdn)) {
			// a new telephone is validated with a new handset code
			consumer.state = Consumer.REGISTERED;
			sendHvc(consumer);
		}
		server.consumers.remove(consumer.email.toLowerCase());
		consumer.email = email;
		server.addConsumer(consumer);
		return Reply.ok(consumer.personal);
	}

	/**
	 * Replaces alias, photo, area and language when sent with the current version. A newPassword
	 * changes the password: it needs the current one and the same value in confirmPassword.
	 */
	private Reply updateAccountDetails(Call call) throws Exception {
		Consumer consumer = call.consumer();
		JSONObject body = call.body();
		sameVersion(consumer.account, body);
		known("areas", "areaCode", body.optString("area"));
		String newPassword = body.optString("newPassword", "");
		if (newPassword.length() > 0) {
			if (!consumer.password.equals(body.optString("currentPassword"))) {
				throw new MrsError(403, 1002, "Invalid credentials");
			}
			if (newPassword.length() < 6 || !newPassword.equals(body.optString("confirmPassword"))) {
				throw new MrsError(400, 4000, "New password too short or not confirmed");
			}
			consumer.password = newPassword;
		}
		for (String key : new String[] {"alias", "profilePhotoUrl", "area", "language"}) {
			consumer.account.put(key, body.opt(key));
		}
		consumer.account.put("versionNumber", consumer.account.getLong("versionNumber") + 1);
		return Reply.ok(consumer.account);
	}

	// ---- retailers and their stores

	/** The retailer with its stores, nearest to the given point first when one is given. */
	private Reply merchantDetails(Call call) throws Exception {
		JSONObject retailer = find(server.data.getJSONArray("retailers"), "retailerCode", call.required("retailerCode"));
		if (retailer == null) {
			throw new MrsError(404, 1032, "Unknown retailer " + call.query.get("retailerCode"));
		}
		JSONArray stores = retailer.getJSONArray("stores");
		if (call.query.get("locationLat") == null || call.query.get("locationLat").length() == 0) {
			// no point (the app sends none without a location fix): the stores without distances
			return Reply.ok(new JSONObject().put("retailerName", retailer.getString("retailerName"))
					.put("retailerImageUrl", retailer.getJSONArray("retailerImageUrl")).put("retailerStores", stores));
		}
		double latitude = number(call.required("locationLat"));
		double longitude = number(call.required("locationLong"));
		List<JSONObject> located = new ArrayList<JSONObject>();
		for (int i = 0; i < stores.length(); i++) {
			located.add(located(stores.getJSONObject(i), latitude, longitude));
		}
		Collections.sort(located, (a, b) -> Double.compare(a.optJSONObject("storeLocation").optDouble("distance"),
				b.optJSONObject("storeLocation").optDouble("distance")));
		return Reply.ok(new JSONObject().put("retailerName", retailer.getString("retailerName"))
				.put("retailerImageUrl", retailer.getJSONArray("retailerImageUrl")).put("retailerStores", new JSONArray(located)));
	}

	/** The stores asked for, in that order; with their distances when a coordinate is sent. */
	private Reply shopDetailsList(Call call) throws Exception {
		JSONObject body = call.body();
		JSONArray codes = body.optJSONArray("storeCode");
		JSONObject from = body.optJSONObject("coordinate");
		JSONArray stores = new JSONArray();
		for (int i = 0; codes != null && i < codes.length(); i++) {
			JSONObject store = store(server.data, codes.getString(i));
			if (store == null) {
				throw new MrsError(404, 1032, "Unknown store " + codes.getString(i));
			}
			stores.put(from == null ? store : located(store, from.getDouble("latitude"), from.getDouble("longitude")));
		}
		return Reply.ok(new JSONObject().put("retailerStore", stores));
	}

	/** The store (MclRetailerStore JSON) with this code, of any retailer in the data, or null. */
	static JSONObject store(JSONObject data, String storeCode) throws Exception {
		JSONArray retailers = data.getJSONArray("retailers");
		for (int i = 0; i < retailers.length(); i++) {
			JSONObject store = find(retailers.getJSONObject(i).getJSONArray("stores"), "storeCode", storeCode);
			if (store != null) {
				return store;
			}
		}
		return null;
	}

	/** A copy of the store whose storeLocation carries its distance in km from the point. */
	private static JSONObject located(JSONObject store, double latitude, double longitude) throws Exception {
		JSONObject copy = new JSONObject(store.toString());
		JSONObject location = copy.getJSONObject("storeLocation");
		double km = distanceKm(latitude, longitude, location.getDouble("latitude"), location.getDouble("longitude"));
		location.put("distance", Math.round(km * 1000) / 1000.0).put("distanceUnits", "KILOMETRE");
		return copy;
	}

	/** Great-circle (haversine) distance in kilometres between two points given in degrees. */
	static double distanceKm(double lat1, double long1, double lat2, double long2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLong = Math.toRadians(long2 - long1);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLong / 2), 2);
		return 2 * EARTH_RADIUS_KM * Math.asin(Math.sqrt(a));
	}

	private static double number(String value) throws MrsError {
		try {
			return Double.parseDouble(value);
		} catch (NumberFormatException e) {
			throw new MrsError(400, 4000, "Not a number: " + value);
		}
	}

	/** True when an object of the array has this value under the key. */
	static boolean contains(JSONArray array, String key, String value) {
		return find(array, key, value) != null;
	}

	/** The first object of the array with this value under the key, or null. */
	static JSONObject find(JSONArray array, String key, String value) {
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.optJSONObject(i);
			if (item != null && value != null && value.equals(item.optString(key, null))) {
				return item;
			}
		}
		return null;
	}
}
