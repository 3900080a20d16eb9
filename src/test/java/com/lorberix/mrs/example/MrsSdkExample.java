/*
 * Walks through a caller's use of the SDK from start to end under Robolectric, printing each
 * outcome instead of asserting. It registers a new consumer, validates the handset code the server
 * holds for that email, and logs in with the same password. It then searches offers, adds a card
 * and lists the vault. The commerce, offer and vault managers all share one MclConfiguration built
 * from the Robolectric application and the server's host. The order matters: the handset code is
 * looked up by the email just registered, and the later calls run after the login.
 */
package com.lorberix.mrs.example;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclConfiguration;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclError;
import com.lorberix.mrs.client.android.sdk.common.network.MclSSLEnvironment;
import com.lorberix.mrs.client.android.sdk.common.network.SocketFactoryManager;
import com.lorberix.mrs.client.sdk.commerce.MclCommerceManager;
import com.lorberix.mrs.client.sdk.commerce.models.MclEmailLoginRequestModel;
import com.lorberix.mrs.client.sdk.commerce.models.MclHandsetVerification;
import com.lorberix.mrs.client.sdk.commerce.models.MclLoginResponseModel;
import com.lorberix.mrs.client.sdk.commerce.models.MclRegisterConsumer;
import com.lorberix.mrs.client.sdk.commerce.requests.MclLoginWithEmailAndPasswordRequest;
import com.lorberix.mrs.client.sdk.commerce.requests.MclRegisterConsumerRequest;
import com.lorberix.mrs.client.sdk.commerce.requests.MclValidateHvcRequest;
import com.lorberix.mrs.client.sdk.offer.MclOfferManager;
import com.lorberix.mrs.client.sdk.offer.models.MclOfferInfo;
import com.lorberix.mrs.client.sdk.offer.requests.MclSearchOffersRequest;
import com.lorberix.mrs.client.sdk.vault.MclVaultManager;
import com.lorberix.mrs.client.sdk.vault.models.MclAccountDetail;
import com.lorberix.mrs.client.sdk.vault.requests.MclAddAccountRequest;
import com.lorberix.mrs.client.sdk.vault.requests.MclGetAccountListRequest;

import mrsstub.MrsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The SDK's example: a caller's calls against the MRS stand-in. It needs an Android Context, so it
 * runs under Robolectric: mvn -q test -Dtest=MrsSdkExample -Dtef.tests.skip=true
 */
@RunWith(RobolectricTestRunner.class)
public class MrsSdkExample {

	@Test
	public void run() throws Exception {
		// the stand-in, and trust in its self-signed certificate
		MrsServer server = MrsServer.shared();
		// The trust manager is set before any manager is built or any request is sent.
		SocketFactoryManager.setTrustManager(MrsServer.trustManager());

		MclConfiguration configuration = new MclConfiguration(RuntimeEnvironment.getApplication(), MrsServer.host(),
				"example", null, 60000L, "example", MclSSLEnvironment.getByValue("test"));
		// Every manager below is built from this same configuration.
		MclCommerceManager commerce = new MclCommerceManager(configuration);

		// The millisecond suffix gives each run a new email, so repeated runs against the shared
		// server don't register the same address twice.
		String email = "example" + System.currentTimeMillis() + "@example.com";
		MclRegisterConsumer consumer = new MclRegisterConsumer();
		consumer.setAlias("Ejemplo");
		consumer.setEmail(email);
		consumer.setMsisdn("+34600111222");
		consumer.setDateOfBirth("1985-05-20");
		consumer.setPassword("secreto1");
		consumer.setConfirmPassword("secreto1");
		consumer.setAcceptTermsAndConditionsFlag(true);
		consumer.setAreaCode("MAD");
		MclRegisterConsumerRequest register = new MclRegisterConsumerRequest();
		register.setRegisterConsumer(consumer);
		// Only the error part of the response is printed; print reports "ok" when it is null.
		print("register", commerce.registerConsumer(register).getMclError());

		MclHandsetVerification code = new MclHandsetVerification();
		// The code is read from the server by the email registered above, so it must follow
		// registration.
		code.setHvcCode(server.handsetCode(email)); // the code the stand-in sent by "SMS"
		MclValidateHvcRequest validate = new MclValidateHvcRequest();
		validate.setHandsetVerification(code);
		print("validate handset code " + code.getHvcCode(), commerce.validateHvc(validate).getMclError());

		MclEmailLoginRequestModel credentials = new MclEmailLoginRequestModel();
		credentials.setEmail(email);
		credentials.setPassword("secreto1");
		MclLoginWithEmailAndPasswordRequest login = new MclLoginWithEmailAndPasswordRequest();
		login.setEmailLoginRequestModel(credentials);
		// The login reuses the registered email and password "secreto1".
		MclLoginResponseModel session = commerce.loginWithEmailAndPassword(login).getLoginResponseModel();
		System.out.println("log in: consumer " + session.getConsumerId() + ", alias " + session.getAlias()
				+ ", state " + session.getConsumerState().getConsumerStateEnum());

		// Only the category, area code and paging carry values: records from index 0, at most 5.
		// The other string filters are empty, and no summary is asked for.
		MclSearchOffersRequest search = new MclSearchOffersRequest();
		search.setResultsSortBy("");
		search.setResultsSortOrder("");
		search.setRecordIndex(0L);
		search.setNumberOfRecordsToReturn(5L);
		search.setPaginationReference("");
		search.setSearchTerm("");
		search.setCategoryCode("FDDK");
		search.setRetailerName("");
		search.setStoreCode("");
		search.setOfferType("");
		search.setAreaCode("MAD");
		search.setLocationLat("");
		search.setLocationLong("");
		search.setLocationRadius("");
		search.setIncludeSummary(false);
		search.setReturnSummaryOnly(false);
		// Each returned offer is printed by its retailer offer code and short description.
		for (MclOfferInfo offer : new MclOfferManager(configuration).searchOffers(search).getOfferItemsResponseModel().getOfferItem()) {
			System.out.println("offer " + offer.getRetailerOfferCode() + ": " + offer.getOfferShortDescription());
		}

		MclVaultManager vault = new MclVaultManager(configuration);
		MclAccountDetail card = new MclAccountDetail();
		card.setAlias("Mi Visa");
		card.setNameOnCard("EJEMPLO");
		card.setPan("4111111111111111");
		card.setCardExpiryDate("1299");
		card.setCvv("123");
		MclAddAccountRequest add = new MclAddAccountRequest();
		add.setAccountDetail(card);
		// The card is added after the login and printed through the same print helper.
		print("add card", vault.addAccount(add).getMclError());
		for (MclAccountDetail account : vault.getAccountList(new MclGetAccountListRequest()).getAccountList().getAccountDetail()) {
			// Boolean.TRUE.equals prints ", default" only for a flag that is TRUE, so a null flag
			// prints nothing instead of failing to unbox.
			System.out.println("card " + account.getAlias() + ": " + account.getPan() + ", " + account.getAccountStatus().getStatusEnum()
					+ (Boolean.TRUE.equals(account.getDefaultAccount()) ? ", default" : ""));
		}
	}

	/**
	 * Turns a call's error into one line. A null error prints "add card: ok"; otherwise it prints
	 * "error" followed by the error's code and message.
	 */
	private static void print(String call, MclError error) {
		System.out.println(call + ": " + (error == null ? "ok" : "error " + error.getCode() + " " + error.getMessage()));
	}
}
