package shopstub;

import java.time.YearMonth;
import java.time.ZoneId;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

import shopstub.ShopServer.Call;
import shopstub.ShopServer.Reply;
import shopstub.ShopServer.ShopError;

/**
 * The shopping stand-in's wallet: the user's saved cards (UserInfo.card, Card JSON). A new card is
 * checked (Luhn, expiry, CVV), stored with its number masked and left PENDING with a small charge
 * that the user confirms to validate it. Also the card checks the booking calls use.
 */
class WalletService {
	/** wallet codes: wrong card data, unknown card, wrong validation amount, card in a wrong state */
	static final int INVALID_CARD = 1, NO_CARD = 2, WRONG_AMOUNT = 3, WRONG_STATE = 4;
	static final ZoneId ZONE = ZoneId.of("Europe/Madrid");
	/** the card brands (beans.CardType), tried in order */
	private static final String[][] BRANDS = {{"VISA", "4[0-9]{12}(?:[0-9]{3})?"}, {"MASTERCARD", "5[1-5][0-9]{14}"},
			{"AMERICAN_EXPRESS", "3[47][0-9]{13}"}, {"DINERS_CLUB", "3(?:0[0-5]|[68][0-9])[0-9]{11}"},
			{"DISCOVER", "6(?:011|5[0-9]{2})[0-9]{12}"}, {"JCB", "(?:2131|1800|35\\d{3})\\d{11}"}};
	private final ShopServer server;
	private final Random random = new Random();

	WalletService(final ShopServer server) {
		this.server = server;
		server.route("POST", "/fenix/rest/wallet/addcard", call -> addCard(call));
		server.route("GET", "/fenix/rest/wallet/removecard", call -> removeCard(call));
		server.route("GET", "/fenix/rest/wallet/validate", call -> validate(call));
		server.route("GET", "/fenix/rest/wallet/setdefaultcard", call -> setDefault(call));
	}

	/** Checks and stores a card, PENDING with a charge of 0.01 to 1.99 EUR; the first card is the default. */
	private Reply addCard(Call call) throws Exception {
		Account account = call.user();
		String pan = digits(call.param("pan"));
		String name = call.param("nameOnCard") == null ? "" : call.param("nameOnCard").trim();
		Integer expiration = call.intParam("expirationDate");
		String error = panError(pan);
		if (error == null) {
			error = expiration == null ? "Indica la fecha de caducidad de la tarjeta"
					: expiryError(2000 + expiration / 100, expiration % 100);
		}
		if (error == null) {
			error = cvvError(call.param("cvv"));
		}
		if (error == null && name.length() == 0) {
			error = "Indica el titular de la tarjeta";
		}
		if (error != null) {
			throw new ShopError(INVALID_CARD, error);
		}
		JSONArray cards = cards(account);
		for (JSONObject card : ShopServer.list(cards)) {
			if (card.getString("pan").equals(mask(pan)) && card.getInt("expirationDate") == expiration) {
				throw new ShopError(INVALID_CARD, "Esta tarjeta ya está guardada");
			}
		}
		boolean selected = cards.length() == 0 || "true".equals(call.param("selected"));
		if (selected) {
			for (JSONObject card : ShopServer.list(cards)) {
				card.put("selected", false);
			}
		}
		String alias = call.param("alias");
		int id = server.newId();
		cards.put(new JSONObject().put("identifier", id).put("pan", mask(pan)).put("nameOnCard", name)
				.put("alias", alias == null || alias.trim().length() == 0 ? name : alias.trim())
				.put("expirationDate", expiration).put("status", "PENDING").put("selected", selected));
		double charge = (1 + random.nextInt(199)) / 100.0;
		account.cardCharges.put(id, charge);
		System.out.println(String.format(java.util.Locale.ROOT, "charged %.2f EUR to card %s (%s, card %d)",
				charge, mask(pan), account.email, id));
		return userInfo(account);
	}

	/** Removes a card; when it was the default, the first remaining one becomes it. */
	private Reply removeCard(Call call) throws Exception {
		Account account = call.user();
		JSONArray cards = cards(account);
		JSONObject card = card(account, call.intParam("identifier"));
		for (int i = 0; i < cards.length(); i++) {
			if (cards.getJSONObject(i) == card) {
				cards.remove(i);
				break;
			}
		}
		account.cardCharges.remove(card.getInt("identifier"));
		if (card.optBoolean("selected") && cards.length() > 0) {
			cards.getJSONObject(0).put("selected", true);
		}
		return userInfo(account);
	}

	/** Validates a PENDING card when the amount is the charge made to it. */
	private Reply validate(Call call) throws Exception {
		Account account = call.user();
		JSONObject card = card(account, call.intParam("identifier"));
		Double charge = account.cardCharges.get(card.getInt("identifier"));
		if (!"PENDING".equals(card.getString("status")) || charge == null) {
			throw new ShopError(WRONG_STATE, "Esta tarjeta no está pendiente de validación");
		}
		Double amount = call.doubleParam("amount");
		if (amount == null || Math.round(amount * 100) != Math.round(charge * 100)) {
			throw new ShopError(WRONG_AMOUNT, "El importe no coincide con el cargo que hicimos en tu tarjeta");
		}
		card.put("status", "VALIDATED");
		account.cardCharges.remove(card.getInt("identifier"));
		return userInfo(account);
	}

	/** Makes a usable card the only default one. */
	private Reply setDefault(Call call) throws Exception {
		Account account = call.user();
		JSONObject card = card(account, call.intParam("identifier"));
		if (!usable(card)) {
			throw new ShopError(WRONG_STATE, "Esta tarjeta no se puede usar");
		}
		for (JSONObject other : ShopServer.list(cards(account))) {
			other.put("selected", other == card);
		}
		return userInfo(account);
	}

	private Reply userInfo(Account account) throws Exception {
		return new Reply(new JSONObject().put("userInfo", UserService.userInfo(account)));
	}

	/** The account's cards, with those past their expiry marked EXPIRED. */
	static JSONArray cards(Account account) throws Exception {
		JSONArray cards = account.userInfo.optJSONArray("card");
		if (cards == null) {
			cards = new JSONArray();
			account.userInfo.put("card", cards);
		}
		for (JSONObject card : ShopServer.list(cards)) {
			int expiration = card.optInt("expirationDate");
			if (expiryError(2000 + expiration / 100, expiration % 100) != null) {
				card.put("status", "EXPIRED");
			}
		}
		return cards;
	}

	/** The account's card with this identifier. */
	static JSONObject card(Account account, Integer identifier) throws Exception {
		JSONObject card = ShopServer.find(cards(account), "identifier", identifier);
		if (card == null) {
			throw new ShopError(NO_CARD, "No encontramos esa tarjeta");
		}
		return card;
	}

	/** true for a card that can pay: PENDING or VALIDATED (the app offers no way to validate one). */
	static boolean usable(JSONObject card) {
		String status = card.optString("status");
		return "VALIDATED".equals(status) || "PENDING".equals(status);
	}

	// ---- card checks

	/** The digits of a card number typed with spaces or dashes ("" for null). */
	static String digits(String number) {
		return number == null ? "" : number.replaceAll("[\\s-]", "");
	}

	/** The number as the app shows it: first six and last four digits, the rest as '*'. */
	static String mask(String pan) {
		StringBuilder masked = new StringBuilder(pan.substring(0, 6));
		for (int i = 10; i < pan.length(); i++) {
			masked.append('*');
		}
		return masked.append(pan.substring(pan.length() - 4)).toString();
	}

	/** The brand (beans.CardType name) of a card number, UNKNOWN when none matches. */
	static String cardType(String pan) {
		for (String[] brand : BRANDS) {
			if (pan.matches(brand[1])) {
				return brand[0];
			}
		}
		return "UNKNOWN";
	}

	/** Why a card number is wrong (13 to 19 digits passing the Luhn check), or null. */
	static String panError(String pan) {
		if (!pan.matches("[0-9]{13,19}")) {
			return "El número de tarjeta debe tener entre 13 y 19 cifras";
		}
		int sum = 0;
		for (int i = 0; i < pan.length(); i++) {
			int digit = pan.charAt(pan.length() - 1 - i) - '0';
			if (i % 2 == 1) {
				digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
			}
			sum += digit;
		}
		return sum % 10 == 0 ? null : "El número de tarjeta no es válido";
	}

	/** Why an expiry is wrong (a month before the current one, or no month), or null. */
	static String expiryError(int year, int month) {
		if (month < 1 || month > 12) {
			return "La fecha de caducidad no es válida";
		}
		return YearMonth.of(year, month).isBefore(YearMonth.now(ZONE)) ? "La tarjeta está caducada" : null;
	}

	/** Why an expiry typed MM/yy is wrong, or null. */
	static String expiryError(String mmyy) {
		if (mmyy == null || !mmyy.trim().matches("[0-9]{2}/[0-9]{2}")) {
			return "La fecha de caducidad debe tener el formato MM/AA";
		}
		String[] parts = mmyy.trim().split("/");
		return expiryError(2000 + Integer.parseInt(parts[1]), Integer.parseInt(parts[0]));
	}

	/** Why a security code is wrong (3 or 4 digits), or null. */
	static String cvvError(String cvv) {
		return cvv != null && cvv.trim().matches("[0-9]{3,4}") ? null : "El código de seguridad debe tener 3 cifras";
	}
}
