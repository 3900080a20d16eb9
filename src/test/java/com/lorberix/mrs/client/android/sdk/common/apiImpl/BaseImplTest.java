/*
 * Exercises BaseImpl on its own, with no server: the HTTP method and accepted status it reports
 * for a named manager method, the -5000 code for an interface name it cannot resolve, how an error
 * body becomes an MclException, and how a gzipped body is read. Each response is built by hand
 * from HttpCore message objects wrapped in RestResponse, so no network is involved.
 */
package com.lorberix.mrs.client.android.sdk.common.apiImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lorberix.mrs.client.android.sdk.common.generated.MclException;
import com.lorberix.mrs.client.android.sdk.common.network.RestRequestFactory;
import com.lorberix.mrs.client.android.sdk.common.network.RestResponse;

import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.http.HttpVersion;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHttpResponse;
import org.junit.Test;

/** The rules every manager call rests on: method and success status, error and body reading. */
public class BaseImplTest {
	/**
	 * Fully qualified interface names passed as the manager to look up; the tests expect every
	 * method name used with them to resolve.
	 */
	private static final String COMMERCE = "com.lorberix.mrs.client.sdk.commerce.CommerceManager";
	private static final String VAULT = "com.lorberix.mrs.client.sdk.vault.VaultManager";
	private static final String CLIENT = "com.lorberix.mrs.client.sdk.client.ClientManager";

	/**
	 * JUnit 4 creates a new test object for each test method, so each test gets its own instance.
	 */
	private final BaseImpl impl = new BaseImpl(null);

	/**
	 * Sets no headers, only the status, an empty reason phrase and the raw bytes, so the gzip test
	 * expects the body to be unpacked without any Content-Encoding header.
	 */
	private static RestResponse response(int status, byte[] body) throws Exception {
		BasicHttpResponse http = new BasicHttpResponse(HttpVersion.HTTP_1_1, status, "");
		http.setEntity(new ByteArrayEntity(body));
		return new RestResponse(http);
	}

	@Test
	public void methodAndSuccessStatusComeFromTheInterfaceAnnotations() throws Exception {
		assertEquals(RestRequestFactory.HTTP_POST, impl.getMethodType(COMMERCE, "loginWithEmailAndPassword"));
		assertEquals(RestRequestFactory.HTTP_PUT, impl.getMethodType(CLIENT, "updateDeviceInformation"));
		assertEquals(RestRequestFactory.HTTP_DELETE, impl.getMethodType(VAULT, "deleteAccountDetails"));
		assertEquals(RestRequestFactory.HTTP_GET, impl.getMethodType(CLIENT, "getClientUpgrade"));

		// 204 is accepted for deleteAccountDetails but 200 is not, so the accepted status is set
		// per method rather than being any 2xx.
		assertTrue(impl.isSuccessStatus(204, VAULT, "deleteAccountDetails"));
		assertFalse(impl.isSuccessStatus(200, VAULT, "deleteAccountDetails"));
		assertTrue(impl.isSuccessStatus(201, VAULT, "addAccount"));
	}

	@Test
	public void unknownInterfaceIsError5000() {
		try {
			// An unknown interface must surface as MclException with -5000; fail() throws
			// AssertionError, which this catch does not take, so a missing exception fails the
			// test.
			impl.getMethodType("com.lorberix.NoSuchManager", "x");
			fail();
		} catch (MclException e) {
			assertEquals(-5000, e.getCode());
		}
	}

	@Test
	public void errorBodyBecomesTheResponseError() throws Exception {
		// errorCode arrives as a JSON string and is expected as the int 1002; the parameters array
		// comes back as key/value pairs through an MclError built from the exception.
		String body = "{\"error\":{\"errorCode\":\"1002\",\"errorMsg\":\"Invalid credentials\","
				+ "\"providerErrorMsgParameters\":[{\"key\":\"attempts\",\"value\":\"2\"}]}}";
		try {
			impl.throwIfError(response(401, body.getBytes("UTF-8")));
			fail();
		} catch (MclException e) {
			MclError error = new MclError(e);
			assertEquals(1002, error.getCode());
			assertEquals("Invalid credentials", error.getMessage());
			assertEquals("attempts", error.getErrorMessageParameters()[0].getKey());
		}
		// a non-numeric code is error -5000
		try {
			// Status 500 here and 401 above: in both cases the error is expected to come from the
			// body.
			impl.throwIfError(response(500, "{\"error\":{\"errorCode\":\"x\"}}".getBytes("UTF-8")));
			fail();
		} catch (MclException e) {
			assertEquals(-5000, e.getCode());
		}
	}

	@Test
	public void bodyIsReadTwiceAndGzipIsUnpacked() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		GZIPOutputStream gzip = new GZIPOutputStream(bytes);
		// The newline inside the JSON lets the test see it removed: both reads return the text
		// without it.
		gzip.write("{\"a\":\n1}".getBytes("UTF-8"));
		gzip.close();
		RestResponse response = response(200, bytes.toByteArray());
		// Reading twice must give the same text, so the test requires that the first read does not
		// leave the body consumed.
		assertEquals("{\"a\":1}", impl.readResponseBody(response));
		assertEquals("{\"a\":1}", impl.readResponseBody(response));
	}
}
