package com.lorberix.mrs.client.sdk.legal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lorberix.mrs.client.sdk.MrsStubTest;
import com.lorberix.mrs.client.sdk.legal.models.MclAcceptance;
import com.lorberix.mrs.client.sdk.legal.models.MclGeneralLegalNotification;
import com.lorberix.mrs.client.sdk.legal.models.MclLegalNotification;
import com.lorberix.mrs.client.sdk.legal.models.MclLegalNotificationCollection;
import com.lorberix.mrs.client.sdk.legal.models.MclNotificationNameEnum;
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
	private MclLegalManager legal;

	@Before
	public void legal() {
		legal = new MclLegalManager(configuration);
	}

	private static MclAcceptance acceptance(boolean accepted, String version) {
		MclAcceptance acceptance = new MclAcceptance();
		acceptance.setAccepted(accepted);
		acceptance.setVersion(version);
		return acceptance;
	}

	private MclLegalNotification notification(String applicationName) {
		MclGetLegalNotificationRequest request = new MclGetLegalNotificationRequest();
		request.setApplicationName(applicationName);
		return ok(legal.getLegalNotification(request)).getLegalNotification();
	}

	private MclGeneralLegalNotification[] all() {
		MclGetLegalNotificationAllRequest request = new MclGetLegalNotificationAllRequest();
		request.setApplicationName("yaap");
		return ok(legal.getLegalNotificationAll(request)).getLegalNotificationCollection().getLegalNotification();
	}

	@Test
	public void onlyTheCurrentLegalVersionCanBeAccepted() {
		signedInConsumer();
		MclLegalNotification text = ok(legal.getLegal(new MclGetLegalRequest())).getLegalNotification();
		assertFalse(text.getAccepted());
		assertTrue(text.getTermsAndConditions().length() > 0);

		MclUpdateLegalRequest update = new MclUpdateLegalRequest();
		update.setAcceptance(acceptance(true, "1.0"));
		assertEquals(4000, legal.updateLegal(update).getMclError().getCode());
		update.setAcceptance(acceptance(true, text.getVersion()));
		ok(legal.updateLegal(update));
		assertTrue(ok(legal.getLegal(new MclGetLegalRequest())).getLegalNotification().getAccepted());
	}

	@Test
	public void notificationsAreAcceptedOneByOneOrAllOutstanding() {
		// readable before registering, as the registration form does
		MclGeneralLegalNotification[] notifications = all();
		assertEquals(3, notifications.length);
		assertSame(MclNotificationNameEnum.TERMS_AND_CONDITIONS, notifications[0].getNotification()[0].getNotificationName());
		assertFalse(notifications[0].getChangeControl().getAccepted());
		MclGetLegalNotificationRequest unknown = new MclGetLegalNotificationRequest();
		unknown.setApplicationName("otra");
		assertEquals(1032, legal.getLegalNotification(unknown).getMclError().getCode());

		signedInConsumer();
		MclLegalNotification text = notification("yaap");
		assertEquals(notifications[0].getChangeControl().getVersion(), text.getVersion());
		assertEquals(notifications[0].getNotification()[0].getNotificationText(), text.getTermsAndConditions());
		MclUpdateLegalNotificationRequest accept = new MclUpdateLegalNotificationRequest();
		accept.setAcceptance(acceptance(true, text.getVersion()));
		ok(legal.updateLegalNotification(accept));
		assertTrue(notification("yaap").getAccepted());
		assertTrue(all()[0].getChangeControl().getAccepted());
		assertFalse(all()[1].getChangeControl().getAccepted());

		// the outstanding ones are sent back accepted; an unknown version refuses the whole lot
		MclGeneralLegalNotification[] outstanding = { notifications[1], notifications[2] };
		String smsVersion = notifications[2].getChangeControl().getVersion();
		outstanding[0].setChangeControl(acceptance(true, outstanding[0].getChangeControl().getVersion()));
		outstanding[1].setChangeControl(acceptance(true, "yaap-0"));
		MclLegalNotificationCollection collection = new MclLegalNotificationCollection();
		collection.setLegalNotification(outstanding);
		MclUpdateLegalNotificationOutstandingRequest update = new MclUpdateLegalNotificationOutstandingRequest();
		update.setLegalNotificationCollection(collection);
		assertEquals(4000, legal.updateLegalNotificationOutstanding(update).getMclError().getCode());
		assertFalse(all()[1].getChangeControl().getAccepted());
		outstanding[1].setChangeControl(acceptance(true, smsVersion));
		ok(legal.updateLegalNotificationOutstanding(update));
		for (MclGeneralLegalNotification notification : all()) {
			assertTrue(notification.getChangeControl().getAccepted());
		}
	}

	@Test
	public void smsOptInAndOut() {
		signedInConsumer();
		MclGetSmsOptInRequest get = new MclGetSmsOptInRequest();
		get.setApplicationName("yaap");
		String version = ok(legal.getSmsOptIn(get)).getSmsOptIn().getVersion();
		assertFalse(legal.getSmsOptIn(get).getSmsOptIn().getAccepted());

		MclUpdateSmsOptInRequest update = new MclUpdateSmsOptInRequest();
		update.setAcceptance(acceptance(true, version));
		ok(legal.updateSmsOptIn(update));
		assertTrue(ok(legal.getSmsOptIn(get)).getSmsOptIn().getAccepted());
		update.setAcceptance(acceptance(false, version));
		ok(legal.updateSmsOptIn(update));
		assertFalse(ok(legal.getSmsOptIn(get)).getSmsOptIn().getAccepted());
		// only the version of an SMS agreement is an opt-in
		update.setAcceptance(acceptance(true, notification("yaap").getVersion()));
		assertEquals(4000, legal.updateSmsOptIn(update).getMclError().getCode());
	}
}
