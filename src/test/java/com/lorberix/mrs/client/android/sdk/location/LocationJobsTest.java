/*
 * Drives MclLocationManager against the server set up by MrsStubTest, checking how each query
 * filter narrows what comes back: providers, countries by provider, cities by country, areas by
 * city, and locations by place or by distance from a point. Successful calls go through ok(),
 * which fails the test with the error code and message. Calls expected to miss skip ok() and check
 * for 1032, the code each test expects for an id the server does not know. Counts, names and ids
 * are those the tests expect the server to hold, so changing that data means changing these
 * assertions.
 */
package com.lorberix.mrs.client.android.sdk.location;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lorberix.mrs.client.android.sdk.location.apiImpl.MclLocationManager;
import com.lorberix.mrs.client.android.sdk.location.apiImpl.models.MclCountry;
import com.lorberix.mrs.client.android.sdk.location.apiImpl.models.MclLocation;
import com.lorberix.mrs.client.android.sdk.location.apiImpl.models.MclLocationDetailsWrapper;
import com.lorberix.mrs.client.android.sdk.location.apiImpl.models.MclLocationType;
import com.lorberix.mrs.client.android.sdk.location.apiImpl.models.MclLocationsWrapper;
import com.lorberix.mrs.client.android.sdk.location.apiImpl.requests.MclGetAreasRequest;
import com.lorberix.mrs.client.android.sdk.location.apiImpl.requests.MclGetCitiesRequest;
import com.lorberix.mrs.client.android.sdk.location.apiImpl.requests.MclGetCountriesRequest;
import com.lorberix.mrs.client.android.sdk.location.apiImpl.requests.MclGetLocationDetailsRequest;
import com.lorberix.mrs.client.android.sdk.location.apiImpl.requests.MclGetLocationRequest;
import com.lorberix.mrs.client.android.sdk.location.apiImpl.requests.MclGetLocationTypeByIdRequest;
import com.lorberix.mrs.client.android.sdk.location.apiImpl.requests.MclGetLocationTypeRequest;
import com.lorberix.mrs.client.android.sdk.location.apiImpl.requests.MclGetLocationsByIdRequest;
import com.lorberix.mrs.client.android.sdk.location.apiImpl.requests.MclGetProvidersRequest;
import com.lorberix.mrs.client.android.sdk.location.apiImpl.responses.MclGetProvidersResponse;
import com.lorberix.mrs.client.sdk.MrsStubTest;

import org.junit.Before;
import org.junit.Test;

/** Providers, countries, cities, areas, locations and location types, against the MRS stand-in. */
public class LocationJobsTest extends MrsStubTest {
	private MclLocationManager locations;

	@Before
	public void createManager() {
		locations = new MclLocationManager(configuration);
	}

	/**
	 * Reduces locations to their ids so order and membership can be checked in one
	 * assertArrayEquals; an empty array gives an empty array, a null one throws
	 * NullPointerException.
	 */
	private static int[] ids(MclLocation[] found) {
		int[] ids = new int[found.length];
		for (int i = 0; i < found.length; i++) {
			ids[i] = found[i].getId();
		}
		return ids;
	}

	@Test
	public void providersCountriesCitiesAndAreas() {
		// Without a providerId both providers come back; with one, only that provider.
		assertEquals(2, ok(locations.getProviders(new MclGetProvidersRequest())).getProviders().length);
		MclGetProvidersRequest provider = new MclGetProvidersRequest();
		provider.setProviderId("OSM");
		MclGetProvidersResponse osm = ok(locations.getProviders(provider));
		assertEquals("Mapas abiertos", osm.getProviders()[0].getName());
		// with the headers of the server's response
		assertEquals("application/json;charset=UTF-8", osm.getHeaders().get("Content-type"));

		// a provider's countries are those it serves
		MclGetCountriesRequest countries = new MclGetCountriesRequest();
		countries.setProviderId("OSM");
		assertEquals(2, ok(locations.getCountries(countries)).getCountries().length);
		countries.setProviderId("TEF");
		MclCountry[] served = ok(locations.getCountries(countries)).getCountries();
		assertEquals(1, served.length);
		assertEquals("ESP", served[0].getIso());
		// The country filter is added to the same TEF request; PT is not among TEF's countries, so
		// the call is expected to fail with 1032 rather than return an empty list.
		countries.setCountryId("PT");
		assertEquals(1032, locations.getCountries(countries).getMclError().getCode());

		MclGetCitiesRequest cities = new MclGetCitiesRequest();
		cities.setProviderId("TEF");
		cities.setCountryId("ES");
		assertEquals(2, ok(locations.getCities(cities)).getCities().length);
		// City 3 is unknown under TEF in ES, giving 1032 where the unfiltered call found two
		// cities.
		cities.setCityId(3);
		assertEquals(1032, locations.getCities(cities).getMclError().getCode());

		MclGetAreasRequest areas = new MclGetAreasRequest();
		areas.setProviderId("TEF");
		areas.setCityId(1);
		assertEquals(2, ok(locations.getAreas(areas)).getAreas().length);
		// The area id narrows the result to the one area whose name is checked.
		areas.setAreaId(12);
		assertEquals("Chamberí", ok(locations.getAreas(areas)).getAreas()[0].getName());
	}

	@Test
	public void locationsFilterByPlaceAndRadius() {
		MclGetLocationRequest request = new MclGetLocationRequest();
		request.setProviderId("TEF");
		request.setCityId(1L);
		MclLocation[] inMadrid = ok(locations.getLocations(request)).getLocationsWrapper().getLocations();
		// Filtering by provider and city gives locations 101, 102 and 103, in that order.
		assertArrayEquals(new int[] {101, 102, 103}, ids(inMadrid));

		// within 1 km of Puerta del Sol: the restaurant 2 km north is left out
		request = new MclGetLocationRequest();
		request.setLatitude(40.4169);
		request.setLongitude(-3.7035);
		request.setRadius(1000);
		// Asks for the locationDetails array that the later assertions read.
		request.setIncludeDetails(true);
		MclLocationsWrapper near = ok(locations.getLocations(request)).getLocationsWrapper();
		assertArrayEquals(new int[] {101, 102}, ids(near.getLocations()));
		// Coordinates come back as a single latitude,longitude string with four decimals, not as
		// two numbers.
		assertEquals("40.4200,-3.7025", near.getLocations()[0].getCoordinates());
		assertEquals("Tienda", near.getLocations()[0].getType());
		assertEquals("Madrid", near.getLocationDetails()[1].getAddress().getCity().getName());
		// No image URL is expected here; the details call below asks for one with setImageUrl.
		assertNull(near.getImageUrl());

		// Adding an unknown area to the radius query gives 1032, so the filters combine instead of
		// one replacing another.
		request.setAreaId(99L);
		assertEquals(1032, locations.getLocations(request).getMclError().getCode());
	}

	@Test
	public void locationAndTypeByIdAndDetails() {
		MclGetLocationsByIdRequest byId = new MclGetLocationsByIdRequest();
		byId.setLocationId("201");
		byId.setIncludeDetails(true);
		MclLocationsWrapper found = ok(locations.getLocationsById(byId)).getLocationsWrapper();
		assertEquals("Tienda Passeig de Gràcia", found.getLocations()[0].getName());
		assertEquals("Eixample", found.getLocationDetails()[0].getAddress().getArea().getName());
		// An unknown location id gives 1032, not an empty wrapper.
		byId.setLocationId("999");
		assertEquals(1032, locations.getLocationsById(byId).getMclError().getCode());

		MclGetLocationDetailsRequest details = new MclGetLocationDetailsRequest();
		details.setLocationId(101);
		// The image URL is expected on the wrapper, not on the location detail.
		details.setImageUrl(true);
		MclLocationDetailsWrapper shop = ok(locations.getLocationDetails(details)).getLocationDetailsWrapper();
		assertEquals("Gran Vía 28", shop.getLocationDetail().getAddress().getAddressLine());
		assertEquals("ESP", shop.getLocationDetail().getAddress().getCountry().getIso());
		assertEquals("horario", shop.getLocationDetail().getProperties()[0].getType());
		assertEquals("https://img.mrs.example/locations/", shop.getImageUrl());
		// the SDK's call without an id sends the -1 in its query, which names no location
		details.setLocationId(MclLocationManager.INVALID_REQUEST_ID);
		assertEquals(1032, locations.getLocationDetails(details).getMclError().getCode());

		// the types of the locations in the area; one type by id
		MclGetLocationTypeRequest types = new MclGetLocationTypeRequest();
		types.setProviderId("TEF");
		types.setCountryId("ES");
		types.setCityId(1);
		types.setAreaId(11);
		// Area 11 holds two types; the second is checked by name, so the order of the list
		// matters.
		MclLocationType[] inCentro = ok(locations.getLocationType(types)).getLocationTypes();
		assertEquals(2, inCentro.length);
		assertEquals("Cajero", inCentro[1].getName());
		MclGetLocationTypeByIdRequest type = new MclGetLocationTypeByIdRequest();
		type.setProviderId("TEF");
		type.setCountryId("ES");
		type.setCityId(1);
		type.setAreaId(12);
		type.setLocationTypeId(3);
		assertEquals("Restaurante", ok(locations.getLocationTypeById(type)).getLocationTypes()[0].getName());
		// Type 7 is unknown in area 12, so the by-id call fails with 1032.
		type.setLocationTypeId(7);
		assertEquals(1032, locations.getLocationTypeById(type).getMclError().getCode());
	}
}
