package com.lorberix.mrs.client.sdk.offer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorberix.mrs.client.sdk.MrsStubTest;
import com.lorberix.mrs.client.sdk.offer.models.MclDistanceUnitsEnum;
import com.lorberix.mrs.client.sdk.offer.models.MclOfferInfo;
import com.lorberix.mrs.client.sdk.offer.models.MclOfferItemsResponseModel;
import com.lorberix.mrs.client.sdk.offer.models.MclOfferStoreInfo;
import com.lorberix.mrs.client.sdk.offer.models.MclSearchSummary;
import com.lorberix.mrs.client.sdk.offer.models.MclSummaryItem;
import com.lorberix.mrs.client.sdk.offer.requests.MclGetOfferStoresRequest;
import com.lorberix.mrs.client.sdk.offer.requests.MclSearchOffersRequest;
import com.lorberix.mrs.client.sdk.offer.requests.MclSearchPreferredOffersRequest;
import com.lorberix.mrs.client.sdk.commerce.models.MclConsumerCategories;
import com.lorberix.mrs.client.sdk.commerce.models.MclConsumerCategory;
import com.lorberix.mrs.client.sdk.commerce.requests.MclUpdateCategoriesRequest;

import org.junit.Before;
import org.junit.Test;

/** Searching offers (filters, distance, sorting, paging, summary) and an offer's stores, against the MRS stand-in. */
public class OfferSearchTest extends MrsStubTest {
	/** Puerta del Sol, Madrid */
	private static final String LAT = "40.4168";
	private static final String LONG = "-3.7038";
	private MclOfferManager offers;

	@Before
	public void manager() {
		offers = new MclOfferManager(configuration);
	}

	/** A search with no filter, sorting or location: every field set, as isValid wants. */
	static MclSearchOffersRequest search() {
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

	private MclOfferItemsResponseModel run(MclSearchOffersRequest request) {
		return ok(offers.searchOffers(request)).getOfferItemsResponseModel();
	}

	private static String[] codes(MclOfferInfo[] found) {
		String[] codes = new String[found.length];
		for (int i = 0; i < found.length; i++) {
			codes[i] = found[i].getRetailerOfferCode();
		}
		return codes;
	}

	@Test
	public void pagesAndFilters() {
		MclSearchOffersRequest request = search();
		request.setNumberOfRecordsToReturn(3L);
		request.setPaginationReference("p1");
		MclOfferItemsResponseModel first = run(request);
		assertArrayEquals(new String[] { "OF001", "OF002", "OF003" }, codes(first.getOfferItem()));
		assertEquals(8, first.getPaginationResult().getTotalNumberOfRecords().intValue());
		assertEquals("p1", first.getPaginationResult().getPaginationReference());
		request.setRecordIndex(6L);
		MclOfferItemsResponseModel last = run(request);
		assertArrayEquals(new String[] { "OF007", "OF008" }, codes(last.getOfferItem()));
		assertEquals(2, last.getPaginationResult().getNumberOfRecordsReturned().intValue());
		request.setRecordIndex(8L);
		assertEquals(4000, offers.searchOffers(request).getMclError().getCode());

		// a search term looks in descriptions and the retailer's name; filters add up
		request = search();
		request.setSearchTerm("café");
		assertArrayEquals(new String[] { "OF003", "OF004", "OF008" }, codes(run(request).getOfferItem()));
		request.setCategoryCode("SPRTS");
		assertArrayEquals(new String[] { "OF008" }, codes(run(request).getOfferItem()));
		request = search();
		request.setRetailerName("libros norte");
		request.setAreaCode("BCN");
		MclOfferInfo[] found = run(request).getOfferItem();
		assertArrayEquals(new String[] { "OF006", "OF007" }, codes(found));
		assertEquals(2, found[0].getOfferTotalStoreCount().intValue());
		assertEquals(1, found[0].getOfferAreaStoreCount().intValue());
	}

	@Test
	public void distanceAndSorting() {
		MclSearchOffersRequest request = search();
		request.setLocationLat(LAT);
		request.setLocationLong(LONG);
		request.setLocationRadius("2");
		request.setResultsSortBy("STORE_DISTANCE");
		request.setResultsSortOrder("DESCENDING");
		MclOfferInfo[] found = run(request).getOfferItem();
		// within 2 km: S001 (0.03 km), S003 (0.34 km), S004 (1.91 km); farthest first
		assertArrayEquals(new String[] { "OF008", "OF003", "OF004", "OF001", "OF002" }, codes(found));
		MclOfferStoreInfo store = found[0].getOfferStores().getStore()[0];
		assertEquals("S004", store.getStoreCode());
		assertEquals(1.91, store.getStoreLocation().getDistance(), 0.01);
		assertEquals(MclDistanceUnitsEnum.KILOMETRE, store.getStoreLocation().getDistanceUnits());

		request.setLocationRadius("");
		request.setResultsSortBy("EXPIRATION_DATE");
		request.setResultsSortOrder("ASCENDING");
		found = run(request).getOfferItem();
		assertEquals("OF007", found[0].getRetailerOfferCode());
		assertEquals("OF005", found[7].getRetailerOfferCode());

		request.setResultsSortBy("CHEAPEST");
		assertEquals(4000, offers.searchOffers(request).getMclError().getCode());
		request.setResultsSortBy("STORE_DISTANCE");
		request.setLocationLat("");
		assertEquals(4000, offers.searchOffers(request).getMclError().getCode());
	}

	@Test
	public void summaryCountsTheMatchingOffers() {
		MclSearchOffersRequest request = search();
		request.setOfferType("TYPE_F");
		request.setIncludeSummary(true);
		MclOfferItemsResponseModel result = run(request);
		assertEquals(3, result.getOfferItem().length);
		MclSearchSummary summary = result.getSearchSummary();
		assertEquals(3, summary.getItemCount().intValue());
		assertEquals("ARTS=1 FASH=1 FDDK=1 SPRTS=1", counts(summary.getCategorySummary().getSummaryItem()));
		assertEquals("BCN=1 MAD=3", counts(summary.getAreaSummary().getSummaryItem()));

		request.setReturnSummaryOnly(true);
		result = run(request);
		assertNull(result.getOfferItem());
		assertEquals(3, result.getSearchSummary().getItemCount().intValue());
	}

	private static String counts(MclSummaryItem[] items) {
		StringBuilder text = new StringBuilder();
		for (MclSummaryItem item : items) {
			text.append(text.length() == 0 ? "" : " ").append(item.getItemName()).append('=').append(item.getItemCount());
		}
		return text.toString();
	}

	@Test
	public void preferredOffersNeedASession() {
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
		assertEquals(1020, offers.searchPreferredOffers(request).getMclError().getCode());
		signedInConsumer();
		// a consumer without categories is offered every matching offer
		assertEquals(5, ok(offers.searchPreferredOffers(request)).getOfferItemsResponseModel().getOfferItem().length);

		// once it chooses a category, only offers of that category are preferred
		MclConsumerCategory moda = new MclConsumerCategory();
		moda.setCategoryCode("FASH");
		MclConsumerCategories chosen = new MclConsumerCategories();
		chosen.setConsumerCategories(new MclConsumerCategory[] { moda });
		MclUpdateCategoriesRequest update = new MclUpdateCategoriesRequest();
		update.setConsumerCategories(chosen);
		ok(commerce.updateCategories(update));
		MclOfferInfo[] preferred = ok(offers.searchPreferredOffers(request)).getOfferItemsResponseModel().getOfferItem();
		assertEquals(1, preferred.length);
		assertEquals("OF001", preferred[0].getRetailerOfferCode());
	}

	@Test
	public void offerStoresInAnAreaNearestFirst() {
		MclGetOfferStoresRequest request = new MclGetOfferStoresRequest();
		request.setRetailerOfferCode("OF001");
		request.setAreaCode("");
		request.setCurrentLocationLat("40.4300");
		request.setLocationLong("-3.6840");
		MclOfferStoreInfo[] stores = ok(offers.getOfferStores(request)).getGetOfferStoresResponseModel().getOfferStores().getStore();
		assertEquals("S002", stores[0].getStoreCode());
		assertEquals(0, stores[0].getStoreLocation().getDistance(), 0.001);
		assertTrue(stores[1].getStoreLocation().getDistance() > 2);

		request.setRetailerOfferCode("OF006");
		request.setAreaCode("BCN");
		stores = ok(offers.getOfferStores(request)).getGetOfferStoresResponseModel().getOfferStores().getStore();
		assertEquals(1, stores.length);
		assertEquals("S006", stores[0].getStoreCode());

		request.setRetailerOfferCode("OF999");
		assertEquals(1032, offers.getOfferStores(request).getMclError().getCode());
	}
}
