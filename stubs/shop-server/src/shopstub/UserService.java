package shopstub;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import shopstub.ShopServer.Call;
import shopstub.ShopServer.Reply;
import shopstub.ShopServer.ShopError;

/**
 * The shopping stand-in's user calls: login, email check, registration (new users, Yaap Money and
 * Shopping 1.0 users), profile data, password, preferences, email validation and closing the
 * account. Mails can't be sent here: they are printed.
 */
class UserService {
	/** login codes (LoginResponse.ResponseType): not yet a Shopping 2.0 user, new terms to accept */
	static final int NOT_REGISTERED = 20013, NEW_TERMS = 20014;
	/** refusals: wrong data, unknown promotion code (a code of its own, with its text in the app), email already validated */
	static final int WRONG_DATA = 1, WRONG_PROMOTION_CODE = 20015, ALREADY_VALIDATED = 3;
	private static final Set<String> GENDERS =
			new HashSet<String>(Arrays.asList("TITLE", "MALE", "FEMALE", "NOT_DEFINED"));
	private final ShopServer server;

	UserService(final ShopServer server) throws Exception {
		this.server = server;
		for (Account account : server.accounts.values()) {
			complete(account);
		}
		server.route("GET", "/fenix/rest/user/login", call -> login(call));
		server.route("GET", "/fenix/rest/user/checkemail", call -> checkEmail(call));
		server.route("POST", "/fenix/rest/user/register", call -> register(call));
		server.route("POST", "/fenix/rest/user/registermoney",
				call -> completeRegister(call, Account.MONEY, Account.MONEY_SIN_PREGUNTA));
		server.route("POST", "/fenix/rest/user/registershopping", call -> completeRegister(call, Account.SHOPPING_OLD));
		server.route("POST", "/fenix/rest/user/modifydata", call -> modifyData(call));
		server.route("POST", "/fenix/rest/user/changepassword", call -> changePassword(call));
		server.route("GET", "/fenix/rest/user/forgotpassword", call -> forgotPassword(call));
		server.route("POST", "/fenix/rest/user/cancelaccount", call -> cancelAccount(call));
		server.route("GET", "/fenix/rest/user/resendemailvalidation", call -> resendEmailValidation(call));
		server.route("POST", "/fenix/rest/user/setpreferences", call -> setPreferences(call));
	}

	/**
	 * The user's UserInfo as the app reads it (a copy): its state follows the email validation,
	 * notification counts its unread notifications, and the names are always there ("" when
	 * unknown: the side menus join them as text, the older home's greeting reads the first name).
	 */
	static JSONObject userInfo(Account account) throws Exception {
		int unread = 0;
		for (JSONObject notification : account.notifications) {
			unread += notification.optBoolean("isNew") ? 1 : 0;
		}
		state(account);
		JSONObject info = new JSONObject(account.userInfo.toString()).put("notification", unread);
		for (String name : new String[] {"firstName", "lastName1", "lastName2"}) {
			if (!info.has(name)) {
				info.put(name, "");
			}
		}
		return info;
	}

	/** userState from the email validation: PENDING until validated, then ACTIVE (BLOQUED stays). */
	static void state(Account account) throws Exception {
		if (!"BLOQUED".equals(account.userInfo.optString("userState"))) {
			account.userInfo.put("userState", account.emailValidated ? "ACTIVE" : "PENDING");
		}
	}

	/** Fills what every user info has: identifier, cards, balls, preferences, benefits, state. */
	private void complete(Account account) throws Exception {
		JSONObject info = account.userInfo;
		if (!info.has("identifier")) {
			info.put("identifier", server.newId());
		}
		if (!info.has("card")) {
			info.put("card", new JSONArray());
		}
		if (!info.has("balls")) {
			info.put("balls", new JSONArray(server.data.getJSONArray("defaultBalls").toString()));
		}
		if (!info.has("preferences")) {
			info.put("preferences", new JSONObject().put("pushNotification", true).put("emailNotification", true)
					.put("categories", new JSONArray()));
		}
		if (!info.has("benefits")) {
			info.put("benefits", 0);
		}
		state(account);
	}

	/** Basic: the code by the account's type and terms; the Shopping 2.0 users get their userInfo. */
	private Reply login(Call call) throws Exception {
		Account account = call.user();
		switch (account.type) {
		case Account.MONEY:
		case Account.MONEY_SIN_PREGUNTA:
			return Reply.error(account.type, "Usuario de Yaap Money: completa tus datos");
		case Account.SHOPPING_OLD:
			return Reply.error(NOT_REGISTERED, "Usuario de Yaap Shopping 1.0: completa tu registro");
		default:
			JSONObject reply = new JSONObject().put("userInfo", userInfo(account));
			if (!account.termsAccepted) {
				reply.put("responseInfo", new JSONObject().put("code", NEW_TERMS)
						.put("description", "Debes aceptar los nuevos términos y condiciones"));
			}
			return new Reply(reply);
		}
	}

	/** The code is the account's type (UserType), NEW_USER for an unknown email. */
	private Reply checkEmail(Call call) throws Exception {
		Account account = server.account(email(call.param("emailAddress")));
		return account == null ? Reply.error(Account.NEW_USER, "Usuario nuevo")
				: Reply.error(account.type, "Usuario ya registrado");
	}

	/** A new Shopping user, PENDING until its email is validated; a known email answers its type. */
	private Reply register(Call call) throws Exception {
		String email = email(call.param("emailAddress"));
		Account known = server.account(email);
		if (known != null) {
			return Reply.error(known.type, "El correo electrónico ya está registrado");
		}
		if (!"1".equals(call.param("termsAndConditions"))) {
			throw new ShopError(NEW_TERMS, "Debes aceptar los términos y condiciones");
		}
		String code = call.param("promotionCode");
		if (code != null && code.trim().length() > 0
				&& ShopServer.find(server.data.getJSONArray("promotionCodes"), "code",
						code.trim().toUpperCase()) == null) {
			throw new ShopError(WRONG_PROMOTION_CODE, "El código promocional no es válido");
		}
		Account account = new Account();
		account.email = email;
		account.password = password(call);
		account.securityQuestionId = question(call, true);
		account.securityAnswer = call.param("securityQuestionAnswer").trim();
		profile(call, account.userInfo);
		complete(account);
		server.addAccount(account);
		System.out.println("validation mail to " + email);
		return new Reply(new JSONObject().put("userInfo", userInfo(account)));
	}

	/**
	 * Basic: a Yaap Money user (registermoney) or a Shopping 1.0 user (registershopping) completes
	 * its data: password, security question (required when it has none) and profile fields. It
	 * becomes a Shopping 2.0 user: SHOPPING_MONEY or SHOPPING.
	 */
	private Reply completeRegister(Call call, int... types) throws Exception {
		Account account = call.user();
		if (Arrays.stream(types).noneMatch(type -> type == account.type)) {
			return Reply.error(account.type, "Este usuario no puede completar este registro");
		}
		String password = password(call);
		Integer question = question(call, account.securityQuestionId == null);
		profile(call, account.userInfo);
		account.password = password;
		if (question != null) {
			account.securityQuestionId = question;
			account.securityAnswer = call.param("securityQuestionAnswer").trim();
		}
		account.type = account.type == Account.SHOPPING_OLD ? Account.SHOPPING : Account.SHOPPING_MONEY;
		account.termsAccepted = true;
		return new Reply(new JSONObject().put("userInfo", userInfo(account)));
	}

	/**
	 * Basic: updates the profile fields sent, the security question and the email: a new email
	 * must be free; the account then goes by it and its email is unvalidated again.
	 */
	private Reply modifyData(Call call) throws Exception {
		Account account = call.user();
		String email = call.param("emailAddress");
		if (email != null && !email.trim().equalsIgnoreCase(account.email)) {
			email = email(email);
			Account other = server.account(email);
			if (other != null) {
				return Reply.error(other.type, "El correo electrónico ya está registrado");
			}
		} else {
			email = null;
		}
		Integer question = question(call, false);
		profile(call, account.userInfo);
		if (question != null) {
			account.securityQuestionId = question;
			account.securityAnswer = call.param("securityQuestionAnswer").trim();
		}
		if (email != null) {
			server.accounts.remove(account.email.toLowerCase());
			account.email = email;
			account.emailValidated = false;
			server.addAccount(account);
			System.out.println("validation mail to " + email);
		}
		return new Reply(new JSONObject().put("userInfo", userInfo(account)));
	}

	private Reply changePassword(Call call) throws Exception {
		Account account = call.user();
		account.password = password(call);
		return Reply.ok();
	}

	/** Public: "mails" the password to a known email. */
	private Reply forgotPassword(Call call) throws Exception {
		Account account = server.account(email(call.param("emailAddress")));
		if (account == null) {
			throw new ShopError(Account.NEW_USER, "Este correo electrónico no está registrado");
		}
		System.out.println("password reminder mail to " + account.email + ": tu contraseña es "
				+ account.password);
		return Reply.ok();
	}

	/** Basic, JSON {identifier, reason}: the account is removed (its credentials get 401 after). */
	private Reply cancelAccount(Call call) throws Exception {
		Account account = call.user();
		JSONObject reason = call.json == null ? null
				: ShopServer.find(server.data.getJSONArray("cancellationReasons"), "identifier",
						call.json.opt("identifier"));
		if (reason == null) {
			throw new ShopError(WRONG_DATA, "Elige un motivo de baja");
		}
		server.accounts.remove(account.email.toLowerCase());
		System.out.println("account closed: " + account.email + " (" + reason.getString("reason") + ")");
		return Reply.ok();
	}

	/** Basic: "mails" the validation link again while the account's email is not validated. */
	private Reply resendEmailValidation(Call call) throws Exception {
		Account account = call.user();
		String email = call.param("emailAddress");
		if (email != null && !email.trim().equalsIgnoreCase(account.email)) {
			throw new ShopError(WRONG_DATA, "El correo electrónico no es el de tu cuenta");
		}
		if (account.emailValidated) {
			throw new ShopError(ALREADY_VALIDATED, "Tu correo electrónico ya está verificado");
		}
		System.out.println("validation mail to " + account.email);
		return Reply.ok();
	}

	/** Basic, JSON {pushNotification, emailNotification, categories[{cat, sub[]}]} of known codes. */
	private Reply setPreferences(Call call) throws Exception {
		Account account = call.user();
		if (call.json == null) {
			throw new ShopError(WRONG_DATA, "Faltan las preferencias");
		}
		JSONArray categories = new JSONArray();
		Set<String> seen = new HashSet<String>();
		for (JSONObject liked : ShopServer.list(call.json.optJSONArray("categories"))) {
			String code = liked == null ? null : liked.optString("cat", null);
			JSONObject category = ShopServer.find(server.data.getJSONArray("categories"), "identifier", code);
			if (category == null || !seen.add(code)) {
				throw new ShopError(WRONG_DATA, "Categoría no válida: " + code);
			}
			JSONArray sub = liked.optJSONArray("sub") == null ? new JSONArray() : liked.getJSONArray("sub");
			for (int i = 0; i < sub.length(); i++) {
				if (ShopServer.find(category.optJSONArray("subcategory"), "identifier", sub.optString(i)) == null) {
					throw new ShopError(WRONG_DATA, "Subcategoría no válida: " + sub.optString(i));
				}
			}
			categories.put(new JSONObject().put("cat", code).put("sub", sub));
		}
		account.userInfo.put("preferences", new JSONObject()
				.put("pushNotification", call.json.optBoolean("pushNotification"))
				.put("emailNotification", call.json.optBoolean("emailNotification")).put("categories", categories));
		return new Reply(new JSONObject().put("userInfo", userInfo(account)));
	}

	// ---- the request's fields, checked

	private static String email(String email) throws ShopError {
		if (email == null || !email.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
			throw new ShopError(WRONG_DATA, "El correo electrónico no es válido");
		}
		return email.trim();
	}

	private static String password(Call call) throws ShopError {
		String password = call.param("password");
		if (password == null || password.trim().length() < 4) {
			throw new ShopError(WRONG_DATA, "La contraseña debe tener al menos 4 caracteres");
		}
		return password.trim();
	}

	/** The security question sent (an active one, with an answer); null when none is sent nor required. */
	private Integer question(Call call, boolean required) throws Exception {
		Integer id = call.intParam("securityQuestionId");
		String answer = call.param("securityQuestionAnswer");
		if (id == null && !required) {
			return null;
		}
		JSONObject question = ShopServer.find(server.data.getJSONArray("securityQuestions"), "identifier", id);
		if (question == null || !question.optBoolean("actived") || answer == null || answer.trim().isEmpty()) {
			throw new ShopError(WRONG_DATA, "Elige una pregunta de seguridad y escribe tu respuesta");
		}
		return id;
	}

	/**
	 * Checks the profile fields sent, then stores them in the user info: names and zipCode (an
	 * empty one clears it), province (with the zipCode), birthDate (yyyyMMdd), gender.
	 */
	private static void profile(Call call, JSONObject info) throws Exception {
		String zipCode = call.param("zipCode") == null ? null : call.param("zipCode").trim();
		if (zipCode != null && zipCode.length() > 0 && !zipCode.matches("\\d{5}")) {
			throw new ShopError(WRONG_DATA, "El código postal no es válido");
		}
		String birthDate = call.param("birthDate");
		if (birthDate != null) {
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
			format.setLenient(false);
			Date date = null;
			try {
				date = birthDate.matches("\\d{8}") ? format.parse(birthDate) : null;
			} catch (Exception e) {
				// not a date
			}
			if (date == null || date.after(new Date())) {
				throw new ShopError(WRONG_DATA, "La fecha de nacimiento no es válida");
			}
		}
		String gender = call.param("gender");
		if (gender != null && !GENDERS.contains(gender)) {
			throw new ShopError(WRONG_DATA, "El sexo no es válido");
		}
		for (String name : new String[] {"firstName", "lastName1", "lastName2", "zipCode"}) {
			String value = call.param(name);
			if (value != null) {
				info.put(name, value.trim().isEmpty() ? null : value.trim());
			}
		}
		if (zipCode != null) {
			Integer province = call.intParam("province");
			info.put("province", zipCode.isEmpty() ? null
					: province != null ? province : Integer.valueOf(zipCode.substring(0, 2)));
		}
		if (birthDate != null) {
			info.put("birthDate", Integer.parseInt(birthDate));
		}
		if (gender != null) {
			info.put("gender", gender);
		}
	}
}
