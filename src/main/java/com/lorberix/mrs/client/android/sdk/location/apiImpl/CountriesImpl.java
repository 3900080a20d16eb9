/*
 * Implements the country list lookup with the provider ID as its only query parameter and no path
 * map. After a status check, the body is parsed into a CountriesDto.
 */
package com.lorberix.mrs.client.android.sdk.location.apiImpl;

import com.lorberix.mrs.client.android.sdk.common.network.RestResponse;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.BaseImpl;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclConfiguration;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;
import com.lorberix.mrs.client.android.sdk.common.network.RestRequestFactory;
import com.lorberix.mrs.client.android.sdk.location.api.Countries;
import com.lorberix.mrs.client.android.sdk.location.dto.CountriesDto;

import java.util.HashMap;

public class CountriesImpl extends BaseImpl implements Countries {
  
  protected CountriesImpl(MclConfiguration configuration) {
    super(configuration);
  }
  
  @Override
  public CountriesDto getCountries(String providerID) throws MclException {
    
    // The literal interface and method names are not checked by the compiler, so renaming either
    // leaves them stale; the same pair is given to isSuccessStatus.
    int methodType = getMethodType(
      "com.lorberix.mrs.client.android.sdk.location.api.Countries",
      "getCountries"
    );
    
    HashMap<String, String> queryParametersMap = new HashMap<String, String>();
    // For providerID "p" the query map is {providerID=p}, and a null ID is stored as null.
    queryParametersMap.put("providerID", providerID);
    
    RestResponse restResponse = RestRequestFactory.createRestRequest(
      methodType,
      configuration,
      (Countries.PATH),
      null,
      queryParametersMap,
      null,
      true
    ).execute();
    
    if(!isSuccessStatus(
      restResponse.getStatusLine().getStatusCode(),
      "com.lorberix.mrs.client.android.sdk.location.api.Countries",
      "getCountries")){
      
      throwIfError(restResponse);
    }
    
    // The body is read and parsed first, then handed together with the response to withHeaders.
    return withHeaders(CountriesDto.fromJson(readResponseBody(restResponse)), restResponse);
  }
}
