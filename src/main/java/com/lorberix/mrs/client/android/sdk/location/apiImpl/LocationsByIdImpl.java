/*
 * Fetches one location by id from /mlsrs/1/locations/{locationID}, with query filters for
 * provider, country, city, area and location type, a longitude/latitude point with radius, and the
 * imageURL and includeDetails flags. The flow matches the other location calls: fill the two maps,
 * create and execute the request, and check the status. The body is then parsed into a
 * LocationsWrapperDto returned through withHeaders.
 */
package com.lorberix.mrs.client.android.sdk.location.apiImpl;

import com.lorberix.mrs.client.android.sdk.common.network.RestResponse;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.BaseImpl;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclConfiguration;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;
import com.lorberix.mrs.client.android.sdk.common.network.RestRequestFactory;
import com.lorberix.mrs.client.android.sdk.location.api.LocationsById;
import com.lorberix.mrs.client.android.sdk.location.dto.LocationsWrapperDto;

import java.util.HashMap;

public class LocationsByIdImpl extends BaseImpl implements LocationsById {

	protected LocationsByIdImpl(MclConfiguration incomingConfiguration){
		super(incomingConfiguration);		
	}
	
	@Override
	public LocationsWrapperDto getLocationsById(String providerId, String countryId, Integer  cityId, Integer areaId, Integer locationTypeId, Double longitude, Double latitude, Integer radius, Boolean imageUrl, Boolean includeDetails, Integer locationId)	
		throws MclException{		
			
		final int method = getMethodType("com.lorberix.mrs.client.android.sdk.location.api.LocationsById", "getLocationsById");
		HashMap<String, String> queryParams = new HashMap<String, String>();
		queryParams.put("providerID", providerId);
		queryParams.put("countryID", countryId);
		// Numeric filters are null-checked so that a missing value is stored as a null entry
		// instead of the text "null"; e.g. cityId 12 gives "12", and a null cityId gives null.
		queryParams.put("cityID", ( cityId != null ) ? String.valueOf( cityId) : null);
		queryParams.put("areaID", ( areaId != null ) ? String.valueOf( areaId) : null);
		queryParams.put("locationTypeID", ( locationTypeId != null ) ? String.valueOf( locationTypeId) : null);
		
		// Doubles use Java's default text form, so longitude 8.5 is sent as "8.5" and 10 as
		// "10.0".
		queryParams.put("longitude", ( longitude != null ) ? String.valueOf( longitude) : null);
		queryParams.put("latitude", ( latitude != null ) ? String.valueOf( latitude) : null);
		// The two Boolean flags have no null check: true gives "true", and a null flag gives the
		// text "null".
		queryParams.put("imageURL", String.valueOf(imageUrl));
		queryParams.put("radius", ( radius != null ) ? String.valueOf( radius) : null);
		queryParams.put("includeDetails", String.valueOf(includeDetails));

		HashMap<String, String> urlParams = new HashMap<String, String>();

		// locationId is not null-checked, so a null id fills the {locationID} placeholder with
		// "null"; 42 gives ".../locations/42".
		urlParams.put("locationID", String.valueOf(locationId));
				
		RestResponse response = RestRequestFactory.createRestRequest(method,
			configuration,
			"/mlsrs/1/locations/{locationID}", urlParams, queryParams, null, true).execute();

			
		if(!isSuccessStatus(response.getStatus().getCode(), "com.lorberix.mrs.client.android.sdk.location.api.LocationsById", "getLocationsById")){
			throwIfError(response);
		}
		
		
		// Parsing uses the body of the response that passed the status check, and withHeaders
		// receives that same response.
		return withHeaders(LocationsWrapperDto.fromJson(readResponseBody(response)), response);
	}
	
}
