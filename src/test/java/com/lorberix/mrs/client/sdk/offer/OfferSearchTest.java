/*
 * Exercises three MclOfferManager reads. The first is an unfiltered offer search expected to list
 * OF001 first, and the second a preferred-offer search filtered only by offer type TYPE_E after
 * sign-in. The third asks for OF001's stores near a fixed point and expects exactly two. Every
 * request field is set, with empty strings for unused filters.
 */
package com.lorberix.mrs.client.sdk.offer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorberix.mrs.client.sdk.MrsStubTest;
import com.lorberix.mrs.client.sdk.offer.requests.MclGetOfferStoresRequest;
import com.lorberix.mrs.client.sdk.offer.requests.MclSearchOffersRequest;
import com.lorberix.mrs.client.sdk.offer.requests.MclSearchPreferredOffersRequest;

import org.junit.Before;
import org.junit.Test;

/** Searching offers and preferred offers, and an offer's stores, against the MRS stand-in. */
public class OfferSearchTest extends MrsStubTest {
	/** Puerta del Sol, Madrid */
	private static final String LAT = "40.4168";
	/**
	 * Passed as text, matching the string setters of the store request below.
	 */
	private static final String LONG = "-3.7038";
	private MclOfferManager offers;

	@Before
	public void manager() {
		offers = new MclOfferManager(configuration);
	}

	/** A search with no filter, sorting or location: every field set, as isValid wants. */
	private static MclSearchOffersRequest search() {
		MclSearchOffersRequest request = new MclSearchOffersRequest();
		request.setResultsSortBy("");
		request.setResultsSortOrder("");
		request.setRecordIndex(0L);
		request.setNumberOfRecordsToReturn(20L);
		request.setPaginationReference("");
		request.setSearchTerm("");
		request.setCategoryCode("");
		request.setRetailerName("");
		request.setStoreCode("");
		request.setOfferType("");
		request.setAreaCode("");
		request.setLocationLat("");
		request.setLocationLong("");
		request.setLocationRadius("");
		request.setIncludeSummary(false);
		request.setReturnSummaryOnly(false);
		return request;
	}

	@Test
	public void searchOffersPreferredOffersAndAnOffersStores() {
		// Runs before signedInConsumer(), so this search is sent without a signed-in consumer.
		assertEquals("OF001", ok(offers.searchOffers(search())).getOfferItemsResponseModel().getOfferItem()[0].getRetailerOfferCode());

		// A separate request class, so search()'s field-by-field setup is repeated here; only the
		// TYPE_E offer type differs from it.
		MclSearchPreferredOffersRequest request = new MclSearchPreferredOffersRequest();
		request.setResultsSortBy("");
		request.setResultsSortOrder("");
		request.setRecordIndex(0L);
		request.setNumberOfRecordsToReturn(20L);
		request.setPaginationReference("");
		request.setSearchTerm("");
		request.setCategoryCode("");
		request.setRetailerName("");
		request.setStoreCode("");
		request.setOfferType("TYPE_E");
		request.setAreaCode("");
		request.setLocationLat("");
		request.setLocationLong("");
		request.setLocationRadius("");
		request.setIncludeSummary(false);
		request.setReturnSummaryOnly(false);
		// Sign-in happens after the anonymous search above and before the preferred search is
		// sent.
		signedInConsumer();
		assertTrue(ok(offers.searchPreferredOffers(request)).getOfferItemsResponseModel().getOfferItem().length > 0);

		MclGetOfferStoresRequest stores = new MclGetOfferStoresRequest();
		stores.setRetailerOfferCode("OF001");
		stores.setAreaCode("");
		// Latitude goes through setCurrentLocationLat and longitude through setLocationLong, as
		// the request class names them.
		stores.setCurrentLocationLat(LAT);
		stores.setLocationLong(LONG);
		assertEquals(2, ok(offers.getOfferStores(stores)).getGetOfferStoresResponseModel().getOfferStores().getStore().length);
	}
}
