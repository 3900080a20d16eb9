/*
 * Sends one request to /mlsrs/1/providers with no path, query or body parameters, using the
 * configuration held by BaseImpl and a method type looked up by interface and method name. The
 * status is checked before the body is read, and the parsed ProvidersDto is returned together with
 * the response through withHeaders.
 */
package com.lorberix.mrs.client.android.sdk.location.apiImpl;

import com.lorberix.mrs.client.android.sdk.common.network.RestResponse;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.BaseImpl;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclConfiguration;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;
import com.lorberix.mrs.client.android.sdk.common.network.RestRequestFactory;
import com.lorberix.mrs.client.android.sdk.location.api.LocationProviders;
import com.lorberix.mrs.client.android.sdk.location.dto.ProvidersDto;

public class LocationProvidersImpl extends BaseImpl implements LocationProviders {

	/**
	 * Protected, so instances come from this package or subclasses; the configuration goes to
	 * BaseImpl, which supplies the configuration field used in the request below.
	 */
	protected LocationProvidersImpl(MclConfiguration incomingConfiguration){
		super(incomingConfiguration);		
	}
	
	@Override
	public ProvidersDto getLocationProviders()	
		throws MclException{		
			
		RestResponse response = RestRequestFactory.createRestRequest(getMethodType("com.lorberix.mrs.client.android.sdk.location.api.LocationProviders", "getLocationProviders"),
			configuration,
			"/mlsrs/1/providers", null, null, null, true).execute();

			
		// The same interface and method name pair given to getMethodType is passed here, so both
		// lookups refer to one endpoint entry; throwIfError is reached only for a status that
		// isSuccessStatus rejects.
		if(!isSuccessStatus(response.getStatus().getCode(), "com.lorberix.mrs.client.android.sdk.location.api.LocationProviders", "getLocationProviders")){
			throwIfError(response);
		}

		
		return withHeaders(ProvidersDto.fromJson(readResponseBody(response)), response);
	}
	
}
