/*
 * Implements the city list lookup. The provider and country IDs go straight into the query map as
 * Strings, and no path map is given. After the status check, the body is parsed into a CitiesDto
 * and passed on to withHeaders together with the response.
 */
package com.lorberix.mrs.client.android.sdk.location.apiImpl;

import com.lorberix.mrs.client.android.sdk.common.network.RestResponse;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.BaseImpl;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclConfiguration;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;
import com.lorberix.mrs.client.android.sdk.common.network.RestRequestFactory;
import com.lorberix.mrs.client.android.sdk.location.api.Cities;
import com.lorberix.mrs.client.android.sdk.location.dto.CitiesDto;

import java.util.HashMap;

public class CitiesImpl extends BaseImpl implements Cities {
  
  protected CitiesImpl(MclConfiguration configuration) {
    super(configuration);
  }
  
  @Override
  public CitiesDto getCities(String providerID, String countryID) throws MclException {
  
    int methodType = getMethodType(
      "com.lorberix.mrs.client.android.sdk.location.api.Cities",
      "getCities"
    );
    
    HashMap<String, String> queryParametersMap = new HashMap<String, String>();
    queryParametersMap.put("providerID", providerID);
    // Both values are Strings, so neither passes through String.valueOf, and a null stays null in
    // the map.
    queryParametersMap.put("countryID", countryID);
    
    RestResponse restResponse = RestRequestFactory.createRestRequest(
      methodType,
      configuration,
      (Cities.PATH),
      null,
      queryParametersMap,
      null,
      true
    ).execute();
    
    if(!isSuccessStatus(
      restResponse.getStatusLine().getStatusCode(),
      "com.lorberix.mrs.client.android.sdk.location.api.Cities",
      "getCities")){
      
      throwIfError(restResponse);
    }
    
    // withHeaders receives the parsed DTO and the response together, and its result is what the
    // caller gets.
    return withHeaders(CitiesDto.fromJson(readResponseBody(restResponse)), restResponse);
  }
}
