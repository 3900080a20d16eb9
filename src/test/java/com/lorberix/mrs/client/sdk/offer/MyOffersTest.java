package com.lorberix.mrs.client.sdk.offer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorberix.mrs.client.sdk.MrsStubTest;
import com.lorberix.mrs.client.sdk.offer.models.MclOfferActionRequestModel;
import com.lorberix.mrs.client.sdk.offer.models.MclOfferInfo;
import com.lorberix.mrs.client.sdk.offer.requests.MclListMyOffersRequest;
import com.lorberix.mrs.client.sdk.offer.requests.MclRemoveFromMyOffersRequest;
import com.lorberix.mrs.client.sdk.offer.requests.MclSaveToMyOffersRequest;
import com.lorberix.mrs.client.sdk.offer.requests.MclSearchOffersRequest;

import org.junit.Before;
import org.junit.Test;

/** Saving, listing and removing my offers, against the MRS stand-in. */
public class MyOffersTest extends MrsStubTest {
	private MclOfferManager offers;

	@Before
	public void manager() {
		offers = new MclOfferManager(configuration);
	}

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
		ok(offers.saveToMyOffers(save("OF005")));
		MclOfferInfo[] mine = myOffers();
		// sorted by start date: OF005 (2024-01-10) before OF003 (2024-04-10)
		assertEquals("OF005", mine[0].getRetailerOfferCode());
		assertEquals("OF003", mine[1].getRetailerOfferCode());
		assertTrue(mine[1].getIsFavourite());
		assertEquals(0.34, mine[1].getOfferStores().getStore()[0].getStoreLocation().getDistance(), 0.01);

		// the search marks saved offers as favourites for this consumer only
		MclSearchOffersRequest search = OfferSearchTest.search();
		search.setStoreCode("S003");
		MclOfferInfo[] found = ok(offers.searchOffers(search)).getOfferItemsResponseModel().getOfferItem();
		assertEquals("OF003", found[0].getRetailerOfferCode());
		assertTrue(found[0].getIsFavourite());
		assertFalse(found[1].getIsFavourite());

		ok(offers.removeFromMyOffers(remove("OF003")));
		assertEquals(1, myOffers().length);
		assertEquals(1032, offers.removeFromMyOffers(remove("OF003")).getMclError().getCode());
	}

	@Test
	public void unknownOffersAndNoSessionAreRefused() {
		assertEquals(1020, offers.saveToMyOffers(save("OF001")).getMclError().getCode());
		signedInConsumer();
		assertEquals(1032, offers.saveToMyOffers(save("OF999")).getMclError().getCode());
		assertEquals(1032, offers.removeFromMyOffers(remove("OF999")).getMclError().getCode());
		assertEquals(0, myOffers().length);
	}
}
