package mrsstub;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.interfaces.RSAPublicKey;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

import javax.crypto.Cipher;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Element;

import mrsstub.MrsServer.Call;
import mrsstub.MrsServer.MrsError;
import mrsstub.MrsServer.Reply;

/**
 * The MRS stand-in's security service: RSA key, sessions (by GUID, user id and password, or
 * passcode), credentials (the passcode as the SDK sends it, encrypted, compared as it is), security
 * questions and challenges, authentication tokens, SAML assertions and session keys. The logins by
 * email and by token are in CommerceService.
 */
class SecurityService {
	static final String KEY_VERSION = "1";
	/** Seconds an authentication token stays valid; it serves once. */
	static final int TOKEN_SECONDS = 300;
	/** Key of the terms-and-conditions acceptance in Consumer.acceptances. */
	static final String TERMS = "legal";
	static final String SAML_DEFLATE = "urn:oasis:names:tc:SAML:2.0:bindings:URL-Encoding:DEFLATE";
	static final String SAML_SIG_ALG = "http://www.w3.org/2001/04/xmldsig-more#rsa-sha256";
	private static final SecureRandom RANDOM = new SecureRandom();
	private final MrsServer server;
	/** made at start; signs SAML responses and decrypts the client's session-key parts */
	private final KeyPair keys;
	/** authentication tokens handed out */
	private final Map<String, Token> tokens = new HashMap<String, Token>();
	/** questionIDs of the challenge each consumer has to answer */
	private final Map<Consumer, List<String>> challenges = new HashMap<Consumer, List<String>>();
	/** forgotten-credential codes "mailed" to consumers */
	private final Map<Consumer, String> codes = new HashMap<Consumer, String>();

	private static class Token {
		final Consumer consumer;
		final long expires;

		Token(Consumer consumer, long expires) {
			this.consumer = consumer;
			this.expires = expires;
		}
	}

	SecurityService(final MrsServer server) throws Exception {
		this.server = server;
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(2048);
		keys = generator.generateKeyPair();
		server.route("GET", "/mrs/3/security/RSAPublicKey", call -> securityKey());
		server.route("POST", "/mrs/3/security/session", call -> getSession(call));
		server.route("DELETE", "/mrs/3/security/session", call -> closeSession(call));
		server.route("POST", "/mrs/3/security/credential", call -> addCredentials(call));
		server.route("PUT", "/mrs/3/security/credential", call -> updateCredentials(call));
		server.route("GET", "/mrs/3/security/credential", call -> forgottenCredential(call));
		server.route("POST", "/mrs/3/security/credentials", call -> addCredentialAndAnswers(call));
		server.route("GET", "/mrs/3/security/credential/questions",
				call -> Reply.ok(new JSONObject().put("questions", server.data.getJSONArray("securityQuestions"))));
		server.route("POST", "/mrs/3/security/credential/answers", call -> setAnswers(call));
		server.route("PUT", "/mrs/3/security/credential/answers", call -> verifyAnswers(call));
		server.route("GET", "/mrs/3/security/credential/questions/challenge", call -> Reply.ok(challenge(call.consumer())));
		server.route("GET", "/mrs/3/security/credential/challenge", call -> credentialChallenge(call));
		server.route("POST", "/mrs/3/security/credential/challenge/answer", call -> challengeAnswer(call));
		server.route("GET", "/mrs/3/security/identity/assertion", call -> samlAssertion(call));
		server.route("POST", "/mrs/3/security/credential/passcode", call -> passcodeVerification(call));
		server.route("POST", "/mrs/3/security/sessionKey", call -> sessionKeys(call));
	}

	/** MclRSAPublicKey: exponent and modulus in hexadecimal. */
	private Reply securityKey() throws Exception {
		RSAPublicKey key = (RSAPublicKey) keys.getPublic();
		return Reply.ok(new JSONObject().put("exponent", key.getPublicExponent().toString(16))
				.put("modulus", key.getModulus().toString(16)).put("keyVersion", KEY_VERSION));
	}

	/** Opens a session, or refreshes the live one when the cookie's session is the same consumer's. */
	private Reply getSession(Call call) throws Exception {
		Consumer consumer = authenticate(call);
		if (consumer == null) {
			throw new MrsError(401, 1001, "Authentication failed");
		}
		if (consumer.state == Consumer.CANCELLED) {
			throw new MrsError(403, 1011, "Consumer cancelled");
		}
		JSONObject terms = consumer.acceptances.get(TERMS);
		JSONObject session = new JSONObject().put("timeout", CommerceService.SESSION_TIMEOUT_SECONDS)
				.put("lastLogin", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()))
				.put("unreadMessages", 0).put("numOfAccounts", consumer.accounts.size())
				.put("termsAndConditions", new JSONObject().put("accepted", terms != null && terms.optBoolean("accepted"))
						.put("version", terms == null ? null : terms.opt("version")));
		Reply reply = Reply.ok(new JSONObject().put("session", session));
		if (server.sessions.get(call.sessionId) != consumer) {
			server.sessions.remove(call.sessionId);
			server.openSession(consumer, reply);
		}
		return reply;
	}

	/**
	 * The consumer the session request proves to be (MclAuthenticationEnum: guid, userid = email,
	 * passcode), or null. A device without a GUID proves it by its live session (the cookie).
	 */
	private Consumer authenticate(Call call) throws MrsError {
		JSONObject body = call.body();
		String type = body.optString("authenticationType");
		if ("guid".equals(type)) {
			String guid = body.optString("guid", null);
			return guid == null ? call.signedIn() : byGuid(guid);
		} else if ("userid".equals(type)) {
			Consumer consumer = server.consumerByEmail(body.optString("userId", body.optString("email", null)));
			return consumer != null && consumer.password.equals(body.optString("password")) ? consumer : null;
		} else if ("passcode".equals(type)) {
			Consumer consumer = named(body);
			return consumer != null && passcode(consumer, body.optString("passcode")) ? consumer : null;
		}
		throw new MrsError(400, 4000, "Unknown authenticationType " + type);
	}

	private Reply closeSession(Call call) throws Exception {
		call.consumer();
		Reply reply = Reply.noContent();
		server.closeSession(call, reply);
		return reply;
	}

	private Reply addCredentials(Call call) throws Exception {
		Consumer consumer = call.consumer();
		if (consumer.credential != null) {
			throw new MrsError(409, 4000, "Credential already set; update it");
		}
		setCredential(consumer, call.body());
		return Reply.noContent();
	}

	/** Needs the old passcode, or an authentication token from answers or passcode verification. */
	private Reply updateCredentials(Call call) throws Exception {
		Consumer consumer = call.consumer();
		JSONObject body = call.body();
		if (consumer.credential == null) {
			throw new MrsError(404, 1032, "No credential to update");
		}
		if (!passcode(consumer, body.optString("oldEncryptedPasscode"))
				&& !redeem(body.optString("authenticationToken", null), consumer)) {
			throw new MrsError(401, 1002, "Old passcode does not match");
		}
		setCredential(consumer, body);
		return Reply.noContent();
	}

	/** Forgotten credential: "mails" a code to the consumer with this email and GUID, for the challenge. */
	private Reply forgottenCredential(Call call) throws Exception {
		Consumer consumer = server.consumerByEmail(call.required("email"));
		if (consumer == null || consumer.guid == null || !consumer.guid.equals(call.query.get("guid"))) {
			throw new MrsError(404, 1032, "No credential for this email and GUID");
		}
		codes.put(consumer, String.format("%06d", RANDOM.nextInt(1000000)));
		System.out.println("MRS stand-in: mail to " + consumer.email + ": credential code " + codes.get(consumer));
		return Reply.ok(new JSONObject().put("code", "EMAIL"));
	}

	private Reply addCredentialAndAnswers(Call call) throws Exception {
		Consumer consumer = call.consumer();
		JSONObject credential = call.body().optJSONObject("Credential");
		if (consumer.credential != null) {
			throw new MrsError(409, 4000, "Credential already set; update it");
		}
		if (credential == null) {
			throw new MrsError(400, 4000, "Credential required");
		}
		saveAnswers(consumer, call.body().optJSONArray("answers"));
		setCredential(consumer, credential);
		return Reply.noContent();
	}

	private Reply setAnswers(Call call) throws Exception {
		saveAnswers(call.consumer(), call.body().optJSONArray("answers"));
		return Reply.noContent();
	}

	/** The answers to the pending challenge, or to all the consumer's questions, give a token. */
	private Reply verifyAnswers(Call call) throws Exception {
		Consumer consumer = call.consumer();
		List<String> asked = challenges.containsKey(consumer) ? challenges.get(consumer)
				: new ArrayList<String>(consumer.answers.keySet());
		if (!answered(consumer, call.body().optJSONArray("answers"), asked)) {
			throw new MrsError(401, 1002, "Wrong answers");
		}
		challenges.remove(consumer);
		return Reply.ok(token(consumer));
	}

	/** ?guid&token: the token is the code mailed by the forgotten-credential call. */
	private Reply credentialChallenge(Call call) throws Exception {
		Consumer consumer = byGuid(call.required("guid"));
		if (consumer == null) {
			throw new MrsError(404, 1032, "Unknown GUID");
		}
		if (!call.required("token").equals(codes.get(consumer))) {
			throw new MrsError(401, 1002, "Wrong code");
		}
		return Reply.ok(challenge(consumer));
	}

	/** Answers the pending challenge (of the body's GUID, else the session) and sets the new credential. */
	private Reply challengeAnswer(Call call) throws Exception {
		JSONObject body = call.body();
		Consumer consumer = body.has("guid") ? byGuid(body.getString("guid")) : call.consumer();
		if (consumer == null) {
			throw new MrsError(404, 1032, "Unknown GUID");
		}
		if (!challenges.containsKey(consumer)) {
			throw new MrsError(400, 4000, "No challenge to answer");
		}
		if (!answered(consumer, body.optJSONArray("answers"), challenges.get(consumer))) {
			throw new MrsError(401, 1002, "Wrong answers");
		}
		setCredential(consumer, body);
		challenges.remove(consumer);
		codes.remove(consumer);
		return Reply.noContent();
	}

	/** 302 to the request's AssertionConsumerServiceURL with a signed SAML response (HTTP-Redirect binding). */
	private Reply samlAssertion(Call call) throws Exception {
		Consumer consumer = call.consumer();
		if (!SAML_DEFLATE.equals(call.required("SAMLEncoding"))) {
			throw new MrsError(400, 4000, "Unsupported SAMLEncoding");
		}
		Element request;
		try {
			request = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InflaterInputStream(
					new ByteArrayInputStream(Base64.getDecoder().decode(call.required("SAMLRequest"))), new Inflater(true)))
					.getDocumentElement();
		} catch (Exception e) {
			throw new MrsError(400, 4000, "Malformed SAMLRequest");
		}
		String destination = request.getAttribute("AssertionConsumerServiceURL");
		if (destination.length() == 0) {
			throw new MrsError(400, 4000, "No AssertionConsumerServiceURL");
		}
		String query = "SAMLResponse=" + url(deflate(samlResponse(request.getAttribute("ID"), destination, consumer)))
				+ "&SigAlg=" + url(SAML_SIG_ALG);
		Signature signature = Signature.getInstance("SHA256withRSA");
		signature.initSign(keys.getPrivate());
		signature.update(query.getBytes("UTF-8"));
		query += "&Signature=" + url(Base64.getEncoder().encodeToString(signature.sign()));
		return new Reply(302, null).header("Location", destination + (destination.contains("?") ? "&" : "?") + query);
	}

	/** A SAML 2.0 response asserting the consumer (NameID: email) to the requester. */
	private static String samlResponse(String inResponseTo, String destination, Consumer consumer) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		String now = format.format(new Date());
		String issuer = "<saml:Issuer>https://" + MrsServer.host() + "/mrs</saml:Issuer>";
		return "<samlp:Response xmlns:samlp=\"urn:oasis:names:tc:SAML:2.0:protocol\""
				+ " xmlns:saml=\"urn:oasis:names:tc:SAML:2.0:assertion\" ID=\"_" + UUID.randomUUID() + "\""
				+ " InResponseTo=\"" + xml(inResponseTo) + "\" Version=\"2.0\" IssueInstant=\"" + now + "\""
				+ " Destination=\"" + xml(destination) + "\">" + issuer
				+ "<samlp:Status><samlp:StatusCode Value=\"urn:oasis:names:tc:SAML:2.0:status:Success\"/></samlp:Status>"
				+ "<saml:Assertion ID=\"_" + UUID.randomUUID() + "\" Version=\"2.0\" IssueInstant=\"" + now + "\">" + issuer
				+ "<saml:Subject><saml:NameID Format=\"urn:oasis:names:tc:SAML:1.1:nameid-format:emailAddress\">"
				+ xml(consumer.email) + "</saml:NameID></saml:Subject></saml:Assertion></samlp:Response>";
	}

	/** By email or msisdn in the body, else the session's consumer; the passcode must match: a token. */
	private Reply passcodeVerification(Call call) throws Exception {
		JSONObject body = call.body();
		Consumer consumer = body.has("email") || body.has("msisdn") ? named(body) : call.consumer();
		if (consumer == null || !passcode(consumer, body.optString("passcode"))) {
			throw new MrsError(401, 1002, "Wrong passcode");
		}
		return Reply.ok(token(consumer));
	}

	/**
	 * The client's key parts emc1 and eec1 come encrypted with the RSA key (hexadecimal); the server
	 * answers its own random parts mc2 and ec2 of the same length (the session keys are mc1^mc2 and
	 * ec1^ec2).
	 */
	private Reply sessionKeys(Call call) throws Exception {
		call.consumer();
		JSONObject body = call.body();
		if (!KEY_VERSION.equals(body.optString("version"))) {
			throw new MrsError(400, 4000, "Unknown key version " + body.optString("version"));
		}
		byte[] mc2 = new byte[decrypt(body.optString("emc1")).length], ec2 = new byte[decrypt(body.optString("eec1")).length];
		RANDOM.nextBytes(mc2);
		RANDOM.nextBytes(ec2);
		return Reply.ok(new JSONObject().put("mc2", hex(mc2)).put("ec2", hex(ec2)).put("version", KEY_VERSION));
	}

	// ---- helpers

	/** The consumer a body names: by guid, else email (or userId), else msisdn; null when none. */
	private Consumer named(JSONObject body) {
		if (body.has("guid")) {
			return byGuid(body.optString("guid"));
		}
		if (body.has("email") || body.has("userId")) {
			return server.consumerByEmail(body.optString("email", body.optString("userId")));
		}
		for (Consumer consumer : server.consumers.values()) {
			if (body.optString("msisdn").equals(consumer.msisdn())) {
				return consumer;
			}
		}
		return null;
	}

	private Consumer byGuid(String guid) {
		for (Consumer consumer : server.consumers.values()) {
			if (guid != null && guid.equals(consumer.guid)) {
				return consumer;
			}
		}
		return null;
	}

	private static boolean passcode(Consumer consumer, String encryptedPasscode) {
		return consumer.credential != null && consumer.credential.optString("encryptedPasscode").equals(encryptedPasscode);
	}

	/** Keeps the credential (MclCredential or challenge answer) and its GUID, which no other consumer may hold. */
	private void setCredential(Consumer consumer, JSONObject credential) throws Exception {
		if (credential.optString("encryptedPasscode").length() == 0) {
			throw new MrsError(400, 4000, "encryptedPasscode required");
		}
		Consumer owner = byGuid(credential.optString("guid", null));
		if (owner != null && owner != consumer) {
			throw new MrsError(409, 4000, "GUID held by another consumer");
		}
		consumer.credential = new JSONObject().put("encryptedPasscode", credential.getString("encryptedPasscode"))
				.put("twk", credential.opt("twk")).put("pinLength", credential.opt("pinLength"))
				.put("keyVersion", credential.opt("keyVersion"));
		if (credential.has("guid")) {
			consumer.guid = credential.getString("guid");
		}
	}

	/** Replaces the consumer's answers; every question must exist and every answer be given. */
	private void saveAnswers(Consumer consumer, JSONArray answers) throws Exception {
		if (answers == null || answers.length() == 0) {
			throw new MrsError(400, 4000, "Answers required");
		}
		Map<String, String> saved = new LinkedHashMap<String, String>();
		for (int i = 0; i < answers.length(); i++) {
			String id = answers.getJSONObject(i).optString("questionID");
			String answer = answers.getJSONObject(i).optString("answer").trim();
			if (!CommerceService.contains(server.data.getJSONArray("securityQuestions"), "questionID", id)) {
				throw new MrsError(404, 1032, "Unknown question " + id);
			}
			if (answer.length() == 0) {
				throw new MrsError(400, 4000, "Answer required for question " + id);
			}
			saved.put(id, answer);
		}
		consumer.answers.clear();
		consumer.answers.putAll(saved);
		challenges.remove(consumer);
	}

	/** True when every answer given is right (case aside) and the asked questions are all among them. */
	private static boolean answered(Consumer consumer, JSONArray answers, List<String> asked) {
		Set<String> right = new HashSet<String>();
		for (int i = 0; answers != null && i < answers.length(); i++) {
			JSONObject answer = answers.optJSONObject(i);
			String expected = consumer.answers.get(answer.optString("questionID"));
			if (expected == null || !expected.equalsIgnoreCase(answer.optString("answer").trim())) {
				return false;
			}
			right.add(answer.optString("questionID"));
		}
		return !right.isEmpty() && right.containsAll(asked);
	}

	/** MclChallenge: one of the consumer's answered questions, picked at random and kept as pending. */
	private JSONObject challenge(Consumer consumer) throws Exception {
		if (consumer.answers.isEmpty()) {
			throw new MrsError(400, 4000, "No security answers set");
		}
		List<String> ids = new ArrayList<String>(consumer.answers.keySet());
		String id = ids.get(RANDOM.nextInt(ids.size()));
		challenges.put(consumer, Collections.singletonList(id));
		return new JSONObject().put("challenge",
				new JSONArray().put(CommerceService.find(server.data.getJSONArray("securityQuestions"), "questionID", id)));
	}

	/** MclAuthenticationToken for the consumer, valid TOKEN_SECONDS and for one use. */
	private JSONObject token(Consumer consumer) throws Exception {
		String token = UUID.randomUUID().toString();
		tokens.put(token, new Token(consumer, System.currentTimeMillis() + TOKEN_SECONDS * 1000L));
		return new JSONObject().put("authenticationToken", token).put("validityPeriod", TOKEN_SECONDS);
	}

	/** Uses up the token; true when it was the consumer's and still valid. */
	private boolean redeem(String token, Consumer consumer) {
		Token held = token == null ? null : tokens.remove(token);
		return held != null && held.consumer == consumer && held.expires > System.currentTimeMillis();
	}

	/** RSA-decrypts a hexadecimal value; 400 when it is not encrypted with this server's key. */
	private byte[] decrypt(String hex) throws MrsError {
		try {
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
			byte[] bytes = new byte[hex.length() / 2];
			for (int i = 0; i < bytes.length; i++) {
				bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
			}
			return cipher.doFinal(bytes);
		} catch (Exception e) {
			throw new MrsError(400, 4000, "Not encrypted with key version " + KEY_VERSION);
		}
	}

	private static String hex(byte[] bytes) {
		StringBuilder hex = new StringBuilder();
		for (byte b : bytes) {
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}

	/** Raw DEFLATE then Base64, as the SAML HTTP-Redirect binding carries messages. */
	private static String deflate(String text) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		OutputStream out = new DeflaterOutputStream(bytes, new Deflater(Deflater.DEFAULT_COMPRESSION, true));
		out.write(text.getBytes("UTF-8"));
		out.close();
		return Base64.getEncoder().encodeToString(bytes.toByteArray());
	}

	private static String url(String value) throws Exception {
		return URLEncoder.encode(value, "UTF-8");
	}

	private static String xml(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
	}
}
