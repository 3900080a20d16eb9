package com.lorberix.mrs.client.sdk.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import com.lorberix.mrs.client.android.sdk.common.network.CookieManager;
import com.lorberix.mrs.client.sdk.security.models.MclAuthenticationEnum;
import com.lorberix.mrs.client.sdk.security.models.MclInternalSession;
import com.lorberix.mrs.client.sdk.security.requests.MclCloseSessionRequest;
import com.lorberix.mrs.client.sdk.security.requests.MclGetSessionRequest;

import mrsstub.MrsServer;

import org.apache.http.Header;
import org.junit.Test;

/** Opening (by password, by GUID), refreshing and closing sessions, against the MRS stand-in. */
public class SessionJobsTest extends SecurityStubTest {

	private static MclGetSessionRequest byPassword(String email, String password) {
		MclGetSessionRequest request = sessionRequest(MclAuthenticationEnum.userid);
		request.getSessionRequestModel().setEmail(email);
		request.getSessionRequestModel().setPassword(password);
		return request;
	}

	private static MclGetSessionRequest byGuid(String guid) {
		MclGetSessionRequest request = sessionRequest(MclAuthenticationEnum.guid);
		request.getSessionRequestModel().setGuid(guid);
		return request;
	}

	@Test
	public void openByPasswordAndByGuidThenClose() {
		String email = signedInConsumer();
		String guid = addCredential("enc-1234");
		CookieManager.getInstance().emptyCookieJar();

		MclInternalSession session = ok(security.getSession(byPassword(email, "secret1"))).getSession().getSession();
		assertEquals(Integer.valueOf(900), session.getTimeout());
		assertEquals(Integer.valueOf(0), session.getNumOfAccounts());
		String opened = sessionCookie()[0].getValue();

		// by GUID while the consumer's session is live: refreshed, the same session
		ok(security.getSession(byGuid(guid)));
		assertEquals(opened, sessionCookie()[0].getValue());
		// without the cookie: a new session
		CookieManager.getInstance().emptyCookieJar();
		ok(security.getSession(byGuid(guid)));
		assertNotNull(sessionCookie());
		assertNotEquals(opened, sessionCookie()[0].getValue());

		// closing ends the session on the server: replaying its cookie gets 1020
		Header[] closed = sessionCookie();
		ok(security.closeSession(new MclCloseSessionRequest()));
		CookieManager.getInstance().setCookies("https://" + MrsServer.host() + "/", closed);
		assertEquals(1020, security.closeSession(new MclCloseSessionRequest()).getMclError().getCode());
	}

	@Test
	public void unknownGuidOrWrongPasswordGets1001() {
		String email = signedInConsumer();
		addCredential("enc-1234");
		assertEquals(1001, security.getSession(byGuid("not-registered")).getMclError().getCode());
		assertEquals(1001, security.getSession(byPassword(email, "wrong!")).getMclError().getCode());
	}
}
