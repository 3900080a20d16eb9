/*
 * Drives MclLegalManager through one signed-in consumer's acceptance of four things: the general
 * legal text, the "yaap" application's notification, its SMS opt-in, and the batch of outstanding
 * notifications. Each step reads the current item to learn its version, sends back an acceptance
 * carrying that version, then reads again and asserts the accepted flag. The helpers build
 * acceptances and wrap the two notification reads, and every response passes through the inherited
 * ok before its fields are read.
 */
package com.lorberix.mrs.client.sdk.legal;

import static org.junit.Assert.assertTrue;

import com.lorberix.mrs.client.sdk.MrsStubTest;
import com.lorberix.mrs.client.sdk.legal.models.MclAcceptance;
import com.lorberix.mrs.client.sdk.legal.models.MclGeneralLegalNotification;
import com.lorberix.mrs.client.sdk.legal.models.MclLegalNotification;
import com.lorberix.mrs.client.sdk.legal.models.MclLegalNotificationCollection;
import com.lorberix.mrs.client.sdk.legal.requests.MclGetLegalNotificationAllRequest;
import com.lorberix.mrs.client.sdk.legal.requests.MclGetLegalNotificationRequest;
import com.lorberix.mrs.client.sdk.legal.requests.MclGetLegalRequest;
import com.lorberix.mrs.client.sdk.legal.requests.MclGetSmsOptInRequest;
import com.lorberix.mrs.client.sdk.legal.requests.MclUpdateLegalNotificationOutstandingRequest;
import com.lorberix.mrs.client.sdk.legal.requests.MclUpdateLegalNotificationRequest;
import com.lorberix.mrs.client.sdk.legal.requests.MclUpdateLegalRequest;
import com.lorberix.mrs.client.sdk.legal.requests.MclUpdateSmsOptInRequest;

import org.junit.Before;
import org.junit.Test;

/** Legal texts, notifications and the SMS opt-in, and their acceptance, against the MRS stand-in. */
public class LegalJobsTest extends MrsStubTest {
	/**
	 * Replaced by legal() before every test from the inherited configuration, so no manager is
	 * shared between tests.
	 */
	private MclLegalManager legal;

	@Before
	public void legal() {
		legal = new MclLegalManager(configuration);
	}

	/**
	 * Every acceptance sent in this test pairs true with a version just read from the server, so
	 * the update names the version the server returned.
	 */
	private static MclAcceptance acceptance(boolean accepted, String version) {
		MclAcceptance acceptance = new MclAcceptance();
		acceptance.setAccepted(accepted);
		acceptance.setVersion(version);
		return acceptance;
	}

	/**
	 * Used twice in the test: once to get the version to accept and once, after the update, to
	 * read the accepted flag back.
	 */
	private MclLegalNotification notification(String applicationName) {
		MclGetLegalNotificationRequest request = new MclGetLegalNotificationRequest();
		request.setApplicationName(applicationName);
		return ok(legal.getLegalNotification(request)).getLegalNotification();
	}

	/**
	 * Fixed to the "yaap" application; the result is unwrapped down to the bare array so callers
	 * can edit and resend its elements.
	 */
	private MclGeneralLegalNotification[] all() {
		MclGetLegalNotificationAllRequest request = new MclGetLegalNotificationAllRequest();
		request.setApplicationName("yaap");
		return ok(legal.getLegalNotificationAll(request)).getLegalNotificationCollection().getLegalNotification();
	}

	@Test
	public void legalTextNotificationsAndSmsOptInAreAccepted() {
		signedInConsumer();
		MclUpdateLegalRequest update = new MclUpdateLegalRequest();
		// The version is fetched by a separate getLegal call inside the builder, so this step
		// sends two requests before the assertion reads a third time.
		update.setAcceptance(acceptance(true, ok(legal.getLegal(new MclGetLegalRequest())).getLegalNotification().getVersion()));
		ok(legal.updateLegal(update));
		assertTrue(ok(legal.getLegal(new MclGetLegalRequest())).getLegalNotification().getAccepted());

		MclUpdateLegalNotificationRequest accept = new MclUpdateLegalNotificationRequest();
		accept.setAcceptance(acceptance(true, notification("yaap").getVersion()));
		ok(legal.updateLegalNotification(accept));
		assertTrue(notification("yaap").getAccepted());

		MclGetSmsOptInRequest get = new MclGetSmsOptInRequest();
		get.setApplicationName("yaap");
		MclUpdateSmsOptInRequest optIn = new MclUpdateSmsOptInRequest();
		optIn.setAcceptance(acceptance(true, ok(legal.getSmsOptIn(get)).getSmsOptIn().getVersion()));
		ok(legal.updateSmsOptIn(optIn));
		assertTrue(ok(legal.getSmsOptIn(get)).getSmsOptIn().getAccepted());

		// the outstanding ones are sent back accepted
		MclGeneralLegalNotification[] outstanding = all();
		// Each notification in the array is changed in place, its change control replaced by an
		// acceptance with the same version, and that same array is then sent back as the
		// collection.
		for (MclGeneralLegalNotification notification : outstanding) {
			notification.setChangeControl(acceptance(true, notification.getChangeControl().getVersion()));
		}
		MclLegalNotificationCollection collection = new MclLegalNotificationCollection();
		collection.setLegalNotification(outstanding);
		MclUpdateLegalNotificationOutstandingRequest accepted = new MclUpdateLegalNotificationOutstandingRequest();
		accepted.setLegalNotificationCollection(collection);
		ok(legal.updateLegalNotificationOutstanding(accepted));
		// all() is called again rather than reusing outstanding, so the assertions check what the
		// server now returns and not the objects edited above; an empty array passes this loop
		// with no assertion.
		for (MclGeneralLegalNotification notification : all()) {
			assertTrue(notification.getChangeControl().getAccepted());
		}
	}
}
