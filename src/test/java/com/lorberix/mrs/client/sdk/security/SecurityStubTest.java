/*
 * Shared base for the security tests. Before each test it builds an MclSecurityManager from the
 * inherited configuration, and its builders fill credentials, session requests and answers with
 * fixed issuer, client and key values. Subclasses combine these with the security field;
 * addCredential is the one helper here that sends a request.
 */
package com.lorberix.mrs.client.sdk.security;

import com.lorberix.mrs.client.android.sdk.common.network.CookieManager;
import com.lorberix.mrs.client.sdk.MrsStubTest;
import com.lorberix.mrs.client.sdk.security.models.MclAnswer;
import com.lorberix.mrs.client.sdk.security.models.MclAuthenticationEnum;
import com.lorberix.mrs.client.sdk.security.models.MclCredential;
import com.lorberix.mrs.client.sdk.security.models.MclSessionRequestModel;
import com.lorberix.mrs.client.sdk.security.requests.MclAddCredentialsRequest;
import com.lorberix.mrs.client.sdk.security.requests.MclGetSessionRequest;

import java.util.UUID;

import mrsstub.MrsServer;

import org.apache.http.Header;
import org.junit.Before;

/** Base of the security tests: the manager and builders of its requests. */
public abstract class SecurityStubTest extends MrsStubTest {
	protected MclSecurityManager security;

	@Before
	public void createManager() {
		security = new MclSecurityManager(configuration);
	}

	/** The session cookie the SDK holds for the stand-in, or null. */
	protected static Header[] sessionCookie() {
		// The lookup URL is https, the host MrsServer.host() reports, and a trailing slash, so it
		// follows whatever host the stub runs on.
		return CookieManager.getInstance().getCookies("https://" + MrsServer.host() + "/");
	}

	protected static MclCredential credential(String encryptedPasscode, String guid) {
		MclCredential credential = new MclCredential();
		credential.setEncryptedPasscode(encryptedPasscode);
		// The twk is derived from the passcode, so two credentials with the same passcode get the
		// same twk; pin length 4 and key version 1 are fixed for all.
		credential.setTwk("twk-" + encryptedPasscode);
		credential.setPinLength(4);
		credential.setKeyVersion("1");
		credential.setGuid(guid);
		return credential;
	}

	/** Adds a credential with this passcode for the signed-in consumer; returns its new GUID. */
	protected String addCredential(String encryptedPasscode) {
		// Each call makes a new random GUID, so repeated calls add separate credentials.
		String guid = UUID.randomUUID().toString();
		MclAddCredentialsRequest request = new MclAddCredentialsRequest();
		request.setCredential(credential(encryptedPasscode, guid));
		ok(security.addCredentials(request));
		return guid;
	}

	/**
	 * The model carries no guid or passcode; callers such as byPasscode fill those afterwards for
	 * the passcode type.
	 */
	protected static MclGetSessionRequest sessionRequest(MclAuthenticationEnum type) {
		MclSessionRequestModel model = new MclSessionRequestModel();
		model.setIssuerName("issuer");
		model.setClientVersion("1.0");
		model.setClientType("tests");
		model.setAuthenticationType(type);
		MclGetSessionRequest request = new MclGetSessionRequest();
		request.setSessionRequestModel(model);
		return request;
	}

	protected static MclAnswer answer(String questionID, String text) {
		MclAnswer answer = new MclAnswer();
		answer.setQuestionID(questionID);
		answer.setAnswer(text);
		return answer;
	}
}
