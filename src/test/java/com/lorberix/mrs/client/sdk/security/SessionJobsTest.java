/*
 * Checks that a signed-in consumer can open a session by email and password, open another by a
 * stored credential's GUID, and then close it. The two private builders start from the base
 * class's sessionRequest with the matching MclAuthenticationEnum value and fill in only that
 * type's fields. Every call's result passes through ok before the next step runs.
 */
package com.lorberix.mrs.client.sdk.security;

import static org.junit.Assert.assertNotNull;

import com.lorberix.mrs.client.android.sdk.common.network.CookieManager;
import com.lorberix.mrs.client.sdk.security.models.MclAuthenticationEnum;
import com.lorberix.mrs.client.sdk.security.requests.MclCloseSessionRequest;
import com.lorberix.mrs.client.sdk.security.requests.MclGetSessionRequest;

import org.junit.Test;

/** Opening (by password, by GUID), refreshing and closing sessions, against the MRS stand-in. */
public class SessionJobsTest extends SecurityStubTest {

	/**
	 * The userid type carries email and password; the GUID is left unset.
	 */
	private static MclGetSessionRequest byPassword(String email, String password) {
		MclGetSessionRequest request = sessionRequest(MclAuthenticationEnum.userid);
		request.getSessionRequestModel().setEmail(email);
		request.getSessionRequestModel().setPassword(password);
		return request;
	}

	/**
	 * The guid type carries only the GUID returned by addCredential.
	 */
	private static MclGetSessionRequest byGuid(String guid) {
		MclGetSessionRequest request = sessionRequest(MclAuthenticationEnum.guid);
		request.getSessionRequestModel().setGuid(guid);
		return request;
	}

	@Test
	public void openByPasswordAndByGuidThenClose() {
		String email = signedInConsumer();
		String guid = addCredential("enc-1234");
		// This clears the cookies left from signing in, so the session calls below start without
		// them.
		CookieManager.getInstance().emptyCookieJar();

		ok(security.getSession(byPassword(email, "secret1")));
		assertNotNull(sessionCookie());
		// This call runs in the same cookie jar as the password session opened just before it.
		ok(security.getSession(byGuid(guid)));
		ok(security.closeSession(new MclCloseSessionRequest()));
	}
}
