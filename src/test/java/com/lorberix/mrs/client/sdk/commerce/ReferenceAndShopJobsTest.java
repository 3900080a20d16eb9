/*
 * Queries the commerce calls for fixed reference lists, one retailer's details with its stores
 * ordered by distance from a given point, and details for chosen stores with their distances from
 * a fixed point. Coordinates go into merchant requests as text from String.valueOf and into shop
 * requests as numbers in MclCoordinate. Counts, names and distances are those the tests expect the
 * server to return; an unknown retailer or store code gives 1032.
 */
package com.lorberix.mrs.client.sdk.commerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lorberix.mrs.client.sdk.MrsStubTest;
import com.lorberix.mrs.client.sdk.commerce.models.MclCoordinate;
import com.lorberix.mrs.client.sdk.commerce.models.MclDistanceUnitsEnum;
import com.lorberix.mrs.client.sdk.commerce.models.MclGetShopDetails;
import com.lorberix.mrs.client.sdk.commerce.models.MclMerchantDetails;
import com.lorberix.mrs.client.sdk.commerce.models.MclRetailerStore;
import com.lorberix.mrs.client.sdk.commerce.requests.MclAreasRequest;
import com.lorberix.mrs.client.sdk.commerce.requests.MclCancelVoucherReasonsRequest;
import com.lorberix.mrs.client.sdk.commerce.requests.MclCategoriesRequest;
import com.lorberix.mrs.client.sdk.commerce.requests.MclMerchantDetailsRequest;
import com.lorberix.mrs.client.sdk.commerce.requests.MclPreferencesRequest;
import com.lorberix.mrs.client.sdk.commerce.requests.MclShopDetailsListRequest;
import com.lorberix.mrs.client.sdk.commerce.requests.MclTitlesRequest;

import org.junit.Test;

/** Reference lists, merchant details and shop details, against the MRS stand-in (no session needed). */
public class ReferenceAndShopJobsTest extends MrsStubTest {
	/** Puerta del Sol, Madrid. */
	private static final double SOL_LAT = 40.4168, SOL_LONG = -3.7038;

	/**
	 * String.valueOf(40.4168) gives "40.4168"; this request carries the coordinates as text.
	 */
	private MclMerchantDetailsRequest merchant(String retailerCode, double latitude, double longitude) {
		MclMerchantDetailsRequest request = new MclMerchantDetailsRequest();
		request.setRetailerCode(retailerCode);
		request.setLocationLat(String.valueOf(latitude));
		request.setLocationLong(String.valueOf(longitude));
		return request;
	}

	/**
	 * Each shop request measures from SOL_LAT, SOL_LONG; only the store codes vary.
	 */
	private MclShopDetailsListRequest shops(String... storeCodes) {
		MclCoordinate from = new MclCoordinate();
		from.setLatitude(SOL_LAT);
		from.setLongitude(SOL_LONG);
		MclGetShopDetails body = new MclGetShopDetails();
		body.setStoreCode(storeCodes);
		body.setCoordinate(from);
		MclShopDetailsListRequest request = new MclShopDetailsListRequest();
		request.setGetShopDetails(body);
		return request;
	}

	@Test
	public void referenceLists() {
		assertEquals("SR", ok(commerce.titles(new MclTitlesRequest())).getTitles().getTitles()[0].getTitleCode());
		assertEquals("Madrid", ok(commerce.areas(new MclAreasRequest())).getAreas().getAreas()[0].getAreaName());
		assertEquals(13, ok(commerce.categories(new MclCategoriesRequest())).getCategories().getCategories().length);
		// Index 1 is checked, so the order of the preference list matters.
		assertEquals("BOLETIN", ok(commerce.preferences(new MclPreferencesRequest())).getPreferences().getPreferences()[1]
				.getPreferenceCode());
		assertEquals(3, ok(commerce.cancelVoucherReasons(new MclCancelVoucherReasonsRequest())).getCancelVoucherReasons()
				.getCancelVoucherReasons().length);
	}

	@Test
	public void merchantDetailsListStoresNearestFirstWithTheirDistance() {
		MclMerchantDetails fromSol = ok(commerce.merchantDetails(merchant("R001", SOL_LAT, SOL_LONG))).getMerchantDetails();
		assertEquals("Moda Centro", fromSol.getRetailerName());
		assertNotNull(fromSol.getRetailerImageUrl()[0].getImageUrl());
		MclRetailerStore[] stores = fromSol.getRetailerStores();
		assertEquals("S001", stores[0].getStoreCode());
		// Distances are in kilometres, checked within 0.005: S001 at about 0.028 km comes before
		// the next store at about 2.228 km.
		assertEquals(0.028, stores[0].getStoreLocation().getDistance(), 0.005);
		assertEquals(2.228, stores[1].getStoreLocation().getDistance(), 0.005);
		assertEquals(MclDistanceUnitsEnum.KILOMETRE, stores[0].getStoreLocation().getDistanceUnits());
		assertEquals("28013", stores[0].getStoreAddress().getPostCode());

		// standing at the Serrano store puts it first, at no distance
		MclRetailerStore nearest = ok(commerce.merchantDetails(merchant("R001", 40.4300, -3.6840))).getMerchantDetails()
				.getRetailerStores()[0];
		assertEquals("S002", nearest.getStoreCode());
		// Exactly zero at the store's own coordinates, with no tolerance.
		assertEquals(0.0, nearest.getStoreLocation().getDistance(), 0.0);

		// An unknown retailer gives 1032 rather than empty details.
		assertEquals(1032, commerce.merchantDetails(merchant("R999", SOL_LAT, SOL_LONG)).getMclError().getCode());
	}

	@Test
	public void shopDetailsListGivesTheAskedStoresWithDistances() {
		// The two stores come back in the order asked, S005 then S003, although S003 is nearer, so
		// this list follows the request, not distance.
		MclRetailerStore[] stores = ok(commerce.shopDetailsList(shops("S005", "S003"))).getShopDetails().getRetailerStore();
		assertEquals(2, stores.length);
		assertEquals("Libros Norte Fuencarral", stores[0].getStoreName());
		assertEquals("S003", stores[1].getStoreCode());
		assertTrue(stores[1].getStoreLocation().getDistance() < stores[0].getStoreLocation().getDistance());
		// One unknown code among known ones fails the whole call with 1032 instead of returning
		// S001 alone.
		assertEquals(1032, commerce.shopDetailsList(shops("S001", "S999")).getMclError().getCode());
	}
}
