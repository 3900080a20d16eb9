package shopstub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * One user of the shopping stand-in and what the services keep for it. JSON values hold the wire
 * form of the app's beans (field names of UserInfo, Card, Product ...).
 */
class Account {
	/** user types, as USER_CHECK_EMAIL answers them (beans.UserType) */
	static final int NEW_USER = 20020, SHOPPING = 20021, SHOPPING_OLD = 20022, MONEY = 20023,
			SHOPPING_MONEY = 20024, MONEY_SIN_PREGUNTA = 20025;

	String email;
	String password;
	int type = SHOPPING;
	/** true once the user accepted the current terms (false: login answers 20014) */
	boolean termsAccepted = true;
	boolean emailValidated;
	Integer securityQuestionId;
	String securityAnswer;
	/** UserInfo: identifier, firstName, lastName1, lastName2, zipCode, birthDate, gender, card[], balls[], notification, preferences, userState, benefits */
	JSONObject userInfo = new JSONObject();
	/** idStore of the shops the user follows */
	Set<String> favourites = new LinkedHashSet<String>();
	/** rating given per idStore */
	Map<String, Integer> ratings = new LinkedHashMap<String, Integer>();
	/** idStore of the check-ins */
	List<String> checkins = new ArrayList<String>();
	/** identifier of the offers reserved as coupons */
	Set<String> coupons = new LinkedHashSet<String>();
	/** the user's bookings: Product JSON with the booking's data */
	List<JSONObject> bookings = new ArrayList<JSONObject>();
	/** the user's notifications: Notification JSON */
	List<JSONObject> notifications = new ArrayList<JSONObject>();
	/** the charge (EUR) made to each PENDING card, by card identifier, until WALLET_VALIDATE_CARD confirms it */
	Map<Integer, Double> cardCharges = new LinkedHashMap<Integer, Double>();
	/** the last postal code checked for a delivery (DATA_CHECK_ZIP_CODE_IS_DELIVERABLE), for shipping coupons */
	String deliveryZipCode;

	Account() {
	}

	/**
	 * An account seeded from the data file: email, password, type, userInfo, favourites, securityQuestionId,
	 * securityAnswer, termsAccepted and emailValidated (both true when missing).
	 */
	Account(JSONObject seed) throws Exception {
		email = seed.getString("email");
		password = seed.getString("password");
		type = seed.optInt("type", SHOPPING);
		userInfo = seed.optJSONObject("userInfo") != null ? seed.getJSONObject("userInfo") : new JSONObject();
		termsAccepted = seed.optBoolean("termsAccepted", true);
		emailValidated = seed.optBoolean("emailValidated", true);
		for (int i = 0; seed.has("favourites") && i < seed.getJSONArray("favourites").length(); i++) {
			favourites.add(seed.getJSONArray("favourites").getString(i));
		}
		if (seed.has("securityQuestionId")) {
			securityQuestionId = seed.getInt("securityQuestionId");
			securityAnswer = seed.optString("securityAnswer");
		}
	}
}
