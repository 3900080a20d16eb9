/*
 * Prepares every manager test: before each test it takes the shared MrsServer, makes
 * SocketFactoryManager trust it, empties the cookie jar and builds a fresh configuration and
 * commerce manager for the server's host. Subclasses chain the helpers: registration builds a
 * consumer, signedInConsumer registers, validates and logs one in, and ok returns a response
 * unchanged or fails the test with its error. Each test starts with an empty cookie jar, and tests
 * needing a session call signedInConsumer themselves.
 */
package com.lorberix.mrs.client.sdk;

import static org.junit.Assert.assertNull;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseResponse;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclConfiguration;
import com.lorberix.mrs.client.android.sdk.common.network.CookieManager;
import com.lorberix.mrs.client.android.sdk.common.network.MclSSLEnvironment;
import com.lorberix.mrs.client.android.sdk.common.network.SocketFactoryManager;
import com.lorberix.mrs.client.sdk.commerce.MclCommerceManager;
import com.lorberix.mrs.client.sdk.commerce.models.MclEmailLoginRequestModel;
import com.lorberix.mrs.client.sdk.commerce.models.MclHandsetVerification;
import com.lorberix.mrs.client.sdk.commerce.models.MclRegisterConsumer;
import com.lorberix.mrs.client.sdk.commerce.requests.MclLoginWithEmailAndPasswordRequest;
import com.lorberix.mrs.client.sdk.commerce.requests.MclRegisterConsumerRequest;
import com.lorberix.mrs.client.sdk.commerce.requests.MclValidateHvcRequest;

import java.util.concurrent.atomic.AtomicInteger;

import mrsstub.MrsServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Base of the tests that call the SDK's managers against the MRS stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class MrsStubTest {
	/**
	 * Static and shared by every test in the JVM, so aliases, numbers and emails differ between
	 * registrations even when the server is shared across tests.
	 */
	private static final AtomicInteger COUNT = new AtomicInteger();
	protected MrsServer server;
	protected MclConfiguration configuration;
	protected MclCommerceManager commerce;

	@Before
	public void connectToStandIn() throws Exception {
		server = MrsServer.shared();
		// Set before any manager is built, so the first call already uses the server's trust
		// manager.
		SocketFactoryManager.setTrustManager(MrsServer.trustManager());
		// Emptied so cookies from an earlier test do not reach this one.
		CookieManager.getInstance().emptyCookieJar();
		configuration = new MclConfiguration(RuntimeEnvironment.getApplication(), MrsServer.host(), "issuer", null,
				60000L, "tests", MclSSLEnvironment.getByValue("test"));
		commerce = new MclCommerceManager(configuration);
	}

	/** Fails the test with the error when the call did not succeed. */
	protected static <T extends MclBaseResponse> T ok(T response) {
		// The message is built only when there is an error, as code and message joined by a space,
		// so a failed assertNull names the server's error.
		assertNull(response.getMclError() == null ? null
				: response.getMclError().getCode() + " " + response.getMclError().getMessage(), response.getMclError());
		return response;
	}

	protected static MclRegisterConsumer registration(String email, String password) {
		MclRegisterConsumer consumer = new MclRegisterConsumer();
		// The alias and the msisdn end in the same count value: a call that brings the count to 3
		// gives alias3 and a number ending in 3.
		consumer.setAlias("alias" + COUNT.incrementAndGet());
		consumer.setEmail(email);
		consumer.setMsisdn("+346000000" + COUNT.get());
		consumer.setDateOfBirth("1990-01-01");
		consumer.setPassword(password);
		consumer.setConfirmPassword(password);
		consumer.setAcceptTermsAndConditionsFlag(true);
		consumer.setAreaCode("MAD");
		return consumer;
	}

	/** Registers a new consumer, validates its handset code and logs it in; returns its email. */
	protected String signedInConsumer() {
		// The email takes its own count value, so it differs from the alias number: starting at 0,
		// the email gets user1 and the registration alias2.
		String email = "user" + COUNT.incrementAndGet() + "@example.com";
		MclRegisterConsumerRequest register = new MclRegisterConsumerRequest();
		register.setRegisterConsumer(registration(email, "secret1"));
		ok(commerce.registerConsumer(register));
		MclValidateHvcRequest validate = new MclValidateHvcRequest();
		MclHandsetVerification code = new MclHandsetVerification();
		// The code is read from the server by email, so validation must follow registration of
		// that same email.
		code.setHvcCode(server.handsetCode(email));
		validate.setHandsetVerification(code);
		ok(commerce.validateHvc(validate));
		// Logs in with the password set at registration.
		login(email, "secret1");
		return email;
	}

	protected MclLoginWithEmailAndPasswordRequest loginRequest(String email, String password) {
		MclLoginWithEmailAndPasswordRequest request = new MclLoginWithEmailAndPasswordRequest();
		MclEmailLoginRequestModel model = new MclEmailLoginRequestModel();
		model.setEmail(email);
		model.setPassword(password);
		request.setEmailLoginRequestModel(model);
		return request;
	}

	/**
	 * Fails the test if login returns an error; the response itself is discarded.
	 */
	protected void login(String email, String password) {
		ok(commerce.loginWithEmailAndPassword(loginRequest(email, password)));
	}
}
