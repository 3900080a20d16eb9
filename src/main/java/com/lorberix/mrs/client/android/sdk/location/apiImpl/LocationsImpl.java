/*
 * Searches locations at /mlsrs/1/locations by any mix of provider, country, city, area, location
 * type, position, radius and the imageURL and includeDetails flags. Unlike the by-id variant, each
 * of these filters goes into the query map only when it is non-null, so a call with all of them
 * null sends an empty query map. The request is then executed and status-checked, and the body is
 * parsed into a LocationsWrapperDto returned through withHeaders.
 */
package com.lorberix.mrs.client.android.sdk.location.apiImpl;

import com.lorberix.mrs.client.android.sdk.common.network.RestResponse;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.BaseImpl;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclConfiguration;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;
import com.lorberix.mrs.client.android.sdk.common.network.RestRequestFactory;
import com.lorberix.mrs.client.android.sdk.location.api.Locations;
import com.lorberix.mrs.client.android.sdk.location.dto.LocationsWrapperDto;

import java.util.HashMap;

public class LocationsImpl extends BaseImpl implements Locations {

	protected LocationsImpl(MclConfiguration incomingConfiguration){
		super(incomingConfiguration);		
	}
	
	@Override
	public LocationsWrapperDto getLocations(String providerId, String countryId, Integer  cityId, Integer areaId, Integer locationTypeId, Double longitude, Double latitude,  Integer radius, Boolean imageUrl, Boolean includeDetails, String brandId)	
		throws MclException{		
			
		final int method = getMethodType("com.lorberix.mrs.client.android.sdk.location.api.Locations", "getLocations");
		HashMap<String, String> queryParams = new HashMap<String, String>();
		// A skipped key leaves the filter off the request entirely rather than sending a null or
		// "null" value; e.g. passing only cityId 5 yields a map with the single entry cityID=5.
		if(providerId != null){
			queryParams.put("providerID", providerId);
		}
		if(countryId != null){
			queryParams.put("countryID", countryId);
		}
		if(cityId != null){
			queryParams.put("cityID", String.valueOf(cityId));
		}
		if(areaId != null){
			queryParams.put("areaID", String.valueOf(areaId));
		}
		if(locationTypeId != null){
			queryParams.put("locationTypeID", String.valueOf(locationTypeId));
		}
		if(longitude != null){
			// Longitude and latitude are added independently, so one can be sent without the
			// other; the doubles use Java's default form, e.g. 48.2 as "48.2".
			queryParams.put("longitude", String.valueOf(longitude));
		}
		if(latitude != null){
			queryParams.put("latitude", String.valueOf(latitude));
		}
		if(imageUrl != null){
			// The Boolean flags are sent only when set, as "true" or "false".
			queryParams.put("imageURL", String.valueOf(imageUrl));
		}
		if(radius != null){
			queryParams.put("radius", String.valueOf(radius));
		}
		if(includeDetails != null){
			queryParams.put("includeDetails", String.valueOf(includeDetails));
		}
		
		// urlParams is null since this path has no placeholder.
		RestResponse response = RestRequestFactory.createRestRequest(method,
			configuration,
			"/mlsrs/1/locations", null, queryParams, null, true).execute();

			
		if(!isSuccessStatus(response.getStatus().getCode(), "com.lorberix.mrs.client.android.sdk.location.api.Locations", "getLocations")){
			throwIfError(response);
		}

		
		// The body is read only after the status check, and the DTO is returned paired with the
		// response through withHeaders.
		return withHeaders(LocationsWrapperDto.fromJson(readResponseBody(response)), response);
	}
	
}
