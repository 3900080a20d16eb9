package mrsstub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * One consumer of the MRS stand-in and everything the services keep for it. JSON values hold the
 * wire form of the SDK's models.
 */
class Consumer {
	/** consumerState: registered, handset code not validated yet */
	static final int REGISTERED = 1;
	/** consumerState: handset code validated */
	static final int ACTIVE = 2;
	/** consumerState: registered without a telephone number */
	static final int MSISDN_UNKNOWN = -1;
	/** consumerState: account cancelled; it can no longer sign in */
	static final int CANCELLED = 7;

	long id;
	String email;
	String password;
	String securityToken;
	String hvcCode;
	int state;
	/** wrong passwords in a row; at CommerceService.MAX_FAILED_LOGINS the consumer is locked */
	int failedLogins;
	/** MclConsumerPersonalSettings: title, firstName, lastName, dateOfBirth, email, msisdn, marketingOptIn, versionNumber */
	JSONObject personal = new JSONObject();
	/** MclConsumerAccountSettings: alias, profilePhotoUrl, area, language, versionNumber */
	JSONObject account = new JSONObject();
	/** MclConsumerPreference by preferenceCode */
	Map<String, JSONObject> preferences = new LinkedHashMap<String, JSONObject>();
	/** MclConsumerCategory list */
	List<JSONObject> categories = new ArrayList<JSONObject>();
	/** retailerOfferCode of the saved offers */
	Set<String> myOffers = new LinkedHashSet<String>();
	/** MclRedeemableItemDetails of the bought vouchers */
	List<JSONObject> redeemables = new ArrayList<JSONObject>();
	/** MclConsumedOfferSummary of the consumed offers */
	List<JSONObject> consumed = new ArrayList<JSONObject>();
	/** MclTransactionDetail of the card payments type E offers counted, by retailerOfferCode */
	Map<String, List<JSONObject>> cardTransactions = new LinkedHashMap<String, List<JSONObject>>();
	/** MclAccountDetail by alias, with the verification digits under "verificationDigits" */
	Map<String, JSONObject> accounts = new LinkedHashMap<String, JSONObject>();
	/** legal acceptances (MclAcceptance) by what was accepted */
	Map<String, JSONObject> acceptances = new LinkedHashMap<String, JSONObject>();
	/** security: answers by questionID, credential (MclCredential) and GUID */
	Map<String, String> answers = new LinkedHashMap<String, String>();
	JSONObject credential;
	String guid;

	String alias() {
		return account.optString("alias", null);
	}

	String msisdn() {
		return personal.optString("msisdn", null);
	}
}
