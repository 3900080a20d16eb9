/*
 * Checks the my-offers round trip for a signed-in consumer: saving offer OF003 makes it the first
 * listed item, and removing it leaves the list empty. Small helpers build the save and remove
 * requests, and the list is read through one fixed query.
 */
package com.lorberix.mrs.client.sdk.offer;

import static org.junit.Assert.assertEquals;

import com.lorberix.mrs.client.sdk.MrsStubTest;
import com.lorberix.mrs.client.sdk.offer.models.MclOfferActionRequestModel;
import com.lorberix.mrs.client.sdk.offer.models.MclOfferInfo;
import com.lorberix.mrs.client.sdk.offer.requests.MclListMyOffersRequest;
import com.lorberix.mrs.client.sdk.offer.requests.MclRemoveFromMyOffersRequest;
import com.lorberix.mrs.client.sdk.offer.requests.MclSaveToMyOffersRequest;

import org.junit.Before;
import org.junit.Test;

/** Saving, listing and removing my offers, against the MRS stand-in. */
public class MyOffersTest extends MrsStubTest {
	private MclOfferManager offers;

	@Before
	public void manager() {
		offers = new MclOfferManager(configuration);
	}

	/**
	 * The offer code goes inside an MclOfferActionRequestModel, whereas the remove request takes
	 * the code directly.
	 */
	private MclSaveToMyOffersRequest save(String code) {
		MclSaveToMyOffersRequest request = new MclSaveToMyOffersRequest();
		MclOfferActionRequestModel model = new MclOfferActionRequestModel();
		model.setRetailerOfferCode(code);
		request.setOfferActionRequestModel(model);
		return request;
	}

	private MclRemoveFromMyOffersRequest remove(String code) {
		MclRemoveFromMyOffersRequest request = new MclRemoveFromMyOffersRequest();
		request.setRetailerOfferCode(code);
		return request;
	}

	/**
	 * Always asks for the first ten records sorted by start date ascending at a fixed latitude and
	 * longitude; the test relies on OF003 sitting at index 0, and on an empty array rather than
	 * null after removal, since .length on null would throw.
	 */
	private MclOfferInfo[] myOffers() {
		MclListMyOffersRequest request = new MclListMyOffersRequest();
		request.setResultsSortBy("START_DATE");
		request.setResultsSortOrder("ASCENDING");
		request.setRecordIndex(0L);
		request.setNumberOfRecordsToReturn(10L);
		request.setPaginationReference("");
		request.setLocationLat("40.4168");
		request.setLocationLong("-3.7038");
		return ok(offers.listMyOffers(request)).getOfferItemsResponseModel().getOfferItem();
	}

	@Test
	public void saveListAndRemove() {
		signedInConsumer();
		ok(offers.saveToMyOffers(save("OF003")));
		assertEquals("OF003", myOffers()[0].getRetailerOfferCode());

		ok(offers.removeFromMyOffers(remove("OF003")));
		assertEquals(0, myOffers().length);
	}
}
