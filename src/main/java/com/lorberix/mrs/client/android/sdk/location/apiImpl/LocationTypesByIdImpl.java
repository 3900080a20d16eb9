/*
 * Requests one location type by id from /mlsrs/1/locationtypes/{locationTypeID}, filling the path
 * placeholder from locationTypeId and sending provider, country, city and area as query
 * parameters. RestRequestFactory builds the request, which is executed at once. The status is
 * checked, and the body is then parsed into a LocationTypesDto returned through withHeaders with
 * the response.
 */
package com.lorberix.mrs.client.android.sdk.location.apiImpl;

import com.lorberix.mrs.client.android.sdk.common.network.RestResponse;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.BaseImpl;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclConfiguration;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;
import com.lorberix.mrs.client.android.sdk.common.network.RestRequestFactory;
import com.lorberix.mrs.client.android.sdk.location.api.LocationTypesById;
import com.lorberix.mrs.client.android.sdk.location.dto.LocationTypesDto;

import java.util.HashMap;

public class LocationTypesByIdImpl extends BaseImpl implements LocationTypesById {

	protected LocationTypesByIdImpl(MclConfiguration incomingConfiguration){
		super(incomingConfiguration);		
	}
	
	@Override
	public LocationTypesDto getLocationTypesById(String providerId, String countryId, Integer cityId, Integer areaId, Integer locationTypeId)	
		throws MclException{		
			
		final int method = getMethodType("com.lorberix.mrs.client.android.sdk.location.api.LocationTypesById", "getLocationTypesById");
		// All four query keys are put even when a value is null; cityId and areaId pass through
		// String.valueOf(Object), so a null Integer becomes the text "null", while a null
		// providerId or countryId stays a null entry.
		HashMap<String, String> queryParams = new HashMap<String, String>();
		queryParams.put("providerID", providerId);
		queryParams.put("countryID", countryId);
		queryParams.put("cityID", String.valueOf(cityId));
		queryParams.put("areaID", String.valueOf(areaId));

		HashMap<String, String> urlParams = new HashMap<String, String>();
		// The key matches the {locationTypeID} placeholder in the path; a null locationTypeId
		// likewise becomes the text "null", e.g. 7 gives ".../locationtypes/7".
		urlParams.put("locationTypeID", String.valueOf(locationTypeId));
		RestResponse response = RestRequestFactory.createRestRequest(method,
			configuration,
			"/mlsrs/1/locationtypes/{locationTypeID}", urlParams, queryParams, null, true).execute();

			
		if(!isSuccessStatus(response.getStatus().getCode(), "com.lorberix.mrs.client.android.sdk.location.api.LocationTypesById", "getLocationTypesById")){
			throwIfError(response);
		}

		
		// Parsing comes after the status check, and the same response object feeds both
		// readResponseBody and withHeaders.
		return withHeaders(LocationTypesDto.fromJson(readResponseBody(response)), response);
	}
	
}
