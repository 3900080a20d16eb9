package mrsstub;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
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
		server.route("GET", "/mrs/3/commerce/reference/cancelaccount/reasons",
				call -> Reply.ok(new JSONObject().put("cancelAccountReasons", server.data.getJSONArray("cancelAccountReasons"))));
		server.route("POST", "/mrs/3/commerce/consumer/cancelaccount", call -> cancelAccount(call));
	}

	private Reply register(Call call) throws Exception {
		JSONObject body = call.body();
		String email = body.optString("email", "");
		String password = body.optString("password", "");
		if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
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
		if (consumer == null || !consumer.password.equals(password)) {
			throw new MrsError(401, 1002, "Invalid credentials");
		}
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
