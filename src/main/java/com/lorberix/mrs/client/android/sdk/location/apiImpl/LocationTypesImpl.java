/*
 * Requests location types filtered by provider, country, city, area and brand from
 * /mlsrs/1/locationtypes, with every filter sent as a query parameter and no path parameters. The
 * request is built by RestRequestFactory and executed, its status is checked, and the body is
 * parsed into a LocationTypesDto returned through withHeaders with the response.
 */
package com.lorberix.mrs.client.android.sdk.location.apiImpl;

import com.lorberix.mrs.client.android.sdk.common.network.RestResponse;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.BaseImpl;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclConfiguration;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;
import com.lorberix.mrs.client.android.sdk.common.network.RestRequestFactory;
import com.lorberix.mrs.client.android.sdk.location.api.LocationTypes;
import com.lorberix.mrs.client.android.sdk.location.dto.LocationTypesDto;

import java.util.HashMap;

public class LocationTypesImpl extends BaseImpl implements LocationTypes {

	protected LocationTypesImpl(MclConfiguration incomingConfiguration){
		super(incomingConfiguration);		
	}
	
	@Override
	public LocationTypesDto getLocationTypes(String providerId, String countryId, Integer cityId, Integer areaId, String brandId)	
		throws MclException{		
			
		final int method = getMethodType("com.lorberix.mrs.client.android.sdk.location.api.LocationTypes", "getLocationTypes");
		// Every key is put whatever its value: null Strings stay null entries, but a null cityId
		// or areaId is turned into the text "null" by String.valueOf(Object), e.g. cityId 3 gives
		// "3".
		HashMap<String, String> queryParams = new HashMap<String, String>();
		queryParams.put("providerID", providerId);
		queryParams.put("countryID", countryId);
		queryParams.put("cityID", String.valueOf(cityId));
		queryParams.put("areaID", String.valueOf(areaId));
		queryParams.put("brandID", brandId);
		
		// urlParams is null because this path has no placeholder to fill.
		RestResponse response = RestRequestFactory.createRestRequest(method,
			configuration,
			"/mlsrs/1/locationtypes", null, queryParams, null, true).execute();

			
		if(!isSuccessStatus(response.getStatus().getCode(), "com.lorberix.mrs.client.android.sdk.location.api.LocationTypes", "getLocationTypes")){
			throwIfError(response);
		}

		
		// The body is parsed only after isSuccessStatus has been checked, and the DTO is paired
		// with the same response through withHeaders.
		return withHeaders(LocationTypesDto.fromJson(readResponseBody(response)), response);
	}
	
}
