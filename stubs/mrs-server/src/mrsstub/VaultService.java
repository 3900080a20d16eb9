package mrsstub;

import java.security.SecureRandom;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

import mrsstub.MrsServer.Call;
import mrsstub.MrsServer.MrsError;
import mrsstub.MrsServer.Reply;

/**
 * The MRS stand-in's vault service: the consumer's payment cards. A new card is checked (Luhn,
 * scheme among the data's accountTypes, expiry MMYY, CVV), stored PENDING with its number masked,
 * and two small amounts (cents) are "charged" to it; the card becomes ACTIVE when the consumer
 * gives them back (tranDigitSeq1 the first; tranDigitSeq2, when sent, the second: the app sends
 * only one). One card at a time is the default.
 */
class VaultService {
	private static final SecureRandom RANDOM = new SecureRandom();
	private static final String DIGITS = "verificationDigits";
	private final MrsServer server;

	VaultService(final MrsServer server) {
		this.server = server;
		server.route("POST", "/mrs/3/vault/account", call -> addAccount(call));
		server.route("GET", "/mrs/3/vault/account", call -> accountList(call));
		server.route("GET", "/mrs/3/vault/account/{alias}", call -> Reply.ok(shown(account(call))));
		server.route("PUT", "/mrs/3/vault/account/{alias}", call -> updateAccount(call));
		server.route("DELETE", "/mrs/3/vault/account/{alias}", call -> deleteAccount(call));
		server.route("PUT", "/mrs/3/vault/account/{alias}/verify", call -> verifyAccount(call));
		server.route("GET", "/mrs/3/vault/accountType",
				call -> Reply.ok(new JSONObject().put("accountType", accountTypes(call))));
	}

	private JSONArray accountTypes(Call call) throws Exception {
		call.consumer();
		return server.data.getJSONArray("accountTypes");
	}

	private Reply addAccount(Call call) throws Exception {
		Consumer consumer = call.consumer();
		JSONObject body = call.body();
		String alias = body.optString("alias", "").trim();
		if (alias.length() == 0 || consumer.accounts.containsKey(alias)) {
			throw new MrsError(409, 2101, "Invalid or duplicate account alias");
		}
		String pan = body.optString("pan", "");
		String scheme = scheme(pan);
		JSONObject type = CommerceService.find(server.data.getJSONArray("accountTypes"), "accountTypeName", scheme);
		if (!luhn(pan) || type == null) {
			throw new MrsError(400, 2111, "Invalid card number");
		}
		if (!notExpired(body.optString("cardExpiryDate", ""))) {
			throw new MrsError(400, 1073, "Invalid expiry date");
		}
		if (!body.optString("cvv", "").matches("\\d{3,4}")) {
			throw new MrsError(400, 1072, "Invalid card verification value");
		}
		// kept: what was sent but the CVV, the number masked but its first digit (the app draws the
		// scheme from it) and last four
		JSONObject account = new JSONObject(body.toString());
		account.remove("cvv");
		String pan4 = pan.substring(pan.length() - 4);
		account.put("alias", alias).put("pan", pan.charAt(0) + pan.substring(1, pan.length() - 4).replaceAll(".", "*") + pan4)
				.put("pan4", pan4).put("cardScheme", scheme).put("accountTypeName", type.getString("accountTypeName"))
				.put("accountTypeCategory", type.optString("accountTypeCategory", null))
				.put("presentation", type.optJSONObject("presentation")).put("accountStatus", "PENDING");
		boolean makeDefault = consumer.accounts.isEmpty() || body.optBoolean("defaultAccount");
		account.put("defaultAccount", false);
		String[] digits = {String.valueOf(10 + RANDOM.nextInt(90)), String.valueOf(10 + RANDOM.nextInt(90))};
		account.put(DIGITS, new JSONArray().put(digits[0]).put(digits[1]));
		consumer.accounts.put(alias, account);
		if (makeDefault) {
			setDefault(consumer, alias);
		}
		System.out.println("MRS stand-in: card " + account.getString("pan") + " of " + consumer.email + " charged 0," + digits[0]
				+ " EUR and 0," + digits[1] + " EUR to verify it");
		return new Reply(201, null);
	}

	/** The scheme by the card number's prefix (VISA 4, MASTERCARD 51-55 and 2221-2720, AMEX 34/37), or null. */
	static String scheme(String pan) {
		if (!pan.matches("\\d{13,19}")) {
			return null;
		}
		int two = Integer.parseInt(pan.substring(0, 2));
		int four = Integer.parseInt(pan.substring(0, 4));
		if (pan.startsWith("4")) {
			return "VISA";
		} else if ((two >= 51 && two <= 55) || (four >= 2221 && four <= 2720)) {
			return "MASTERCARD";
		} else if (two == 34 || two == 37) {
			return "AMEX";
		}
		return null;
	}

	/** True when the digits pass the Luhn check. */
	static boolean luhn(String pan) {
		int sum = 0;
		for (int i = 0; i < pan.length(); i++) {
			int digit = pan.charAt(pan.length() - 1 - i) - '0';
			if (i % 2 == 1) {
				digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
			}
			sum += digit;
		}
		return pan.length() > 0 && sum % 10 == 0;
	}

	/** True for an MMYY date whose month has not ended yet. */
	static boolean notExpired(String mmyy) {
		if (!mmyy.matches("(0[1-9]|1[0-2])\\d\\d")) {
			return false;
		}
		Calendar now = Calendar.getInstance();
		int expiry = (2000 + Integer.parseInt(mmyy.substring(2))) * 12 + Integer.parseInt(mmyy.substring(0, 2)) - 1;
		return expiry >= now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH);
	}

	private Reply accountList(Call call) throws Exception {
		JSONArray list = new JSONArray();
		for (JSONObject account : call.consumer().accounts.values()) {
			list.put(shown(account));
		}
		return Reply.ok(new JSONObject().put("accountDetail", list));
	}

	/** The consumer's account named by the path's alias; error 2101 (404) when there is none. */
	private JSONObject account(Call call) throws Exception {
		JSONObject account = call.consumer().accounts.get(call.path.get("alias"));
		if (account == null) {
			throw new MrsError(404, 2101, "Invalid account alias");
		}
		return account;
	}

	/** The account as the SDK sees it: without the verification digits. */
	private static JSONObject shown(JSONObject account) throws Exception {
		JSONObject shown = new JSONObject(account.toString());
		shown.remove(DIGITS);
		return shown;
	}

	private static void setDefault(Consumer consumer, String alias) throws Exception {
		for (JSONObject account : consumer.accounts.values()) {
			account.put("defaultAccount", account.getString("alias").equals(alias));
		}
	}

	private Reply updateAccount(Call call) throws Exception {
		Consumer consumer = call.consumer();
		JSONObject account = account(call);
		JSONObject body = call.body();
		String alias = account.getString("alias");
		String newAlias = body.optString("newAlias", "").trim();
		if (!body.isNull("defaultAccount") && !body.getBoolean("defaultAccount") && account.getBoolean("defaultAccount")) {
			throw new MrsError(400, 2141, "Make another card the default instead");
		}
		if (newAlias.length() > 0 && !newAlias.equals(alias)) {
			if (consumer.accounts.containsKey(newAlias)) {
				throw new MrsError(409, 2101, "Duplicate account alias");
			}
			consumer.accounts.remove(alias);
			consumer.accounts.put(newAlias, account.put("alias", newAlias));
			alias = newAlias;
		}
		if (body.optBoolean("defaultAccount")) {
			setDefault(consumer, alias);
		}
		return new Reply(201, null);
	}

	private Reply deleteAccount(Call call) throws Exception {
		Consumer consumer = call.consumer();
		JSONObject account = account(call);
		consumer.accounts.remove(account.getString("alias"));
		if (account.getBoolean("defaultAccount") && !consumer.accounts.isEmpty()) {
			setDefault(consumer, consumer.accounts.keySet().iterator().next());
		}
		return Reply.noContent();
	}

	private Reply verifyAccount(Call call) throws Exception {
		JSONObject account = account(call);
		JSONObject body = call.body();
		JSONArray digits = account.optJSONArray(DIGITS);
		if (digits == null) {
			throw new MrsError(409, 4000, "The account is not waiting for verification");
		}
		if (!digits.getString(0).equals(body.optString("tranDigitSeq1"))
				|| (!body.isNull("tranDigitSeq2") && !digits.getString(1).equals(body.getString("tranDigitSeq2")))) {
			throw new MrsError(400, 6001, "The amounts do not match");
		}
		account.remove(DIGITS);
		account.put("accountStatus", "ACTIVE");
		return Reply.noContent();
	}

	/** The amounts "charged" to the consumer's card for its verification (null once verified). */
	static String[] verificationDigits(Consumer consumer, String alias) {
		JSONArray digits = consumer.accounts.get(alias).optJSONArray(DIGITS);
		return digits == null ? null : new String[] {digits.optString(0), digits.optString(1)};
	}
}
