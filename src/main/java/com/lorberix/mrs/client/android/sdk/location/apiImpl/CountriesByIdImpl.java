/*
 * Implements the single-country lookup. The provider ID goes into the query and the String country
 * ID fills the {countryID} placeholder. After the status check, the body is parsed into a
 * CountriesDto.
 */
package com.lorberix.mrs.client.android.sdk.location.apiImpl;

import com.lorberix.mrs.client.android.sdk.common.network.RestResponse;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.BaseImpl;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclConfiguration;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;
import com.lorberix.mrs.client.android.sdk.common.network.RestRequestFactory;
import com.lorberix.mrs.client.android.sdk.location.api.CountriesById;
import com.lorberix.mrs.client.android.sdk.location.dto.CountriesDto;

import java.util.HashMap;

public class CountriesByIdImpl extends BaseImpl implements CountriesById {
  
  protected CountriesByIdImpl(MclConfiguration configuration) {
    super(configuration);
  }
  
  @Override
  public CountriesDto getCountriesById(String providerID, String countryID) throws MclException {
    
    int methodType = getMethodType(
      "com.lorberix.mrs.client.android.sdk.location.api.CountriesById",
      "getCountriesById"
    );
    
    HashMap<String, String> queryParametersMap = new HashMap<String, String>();
    queryParametersMap.put("providerID", providerID);
    
    HashMap<String, String> pathParametersMap = new HashMap<String, String>();
    // The country ID is a String, so it is stored as given with no String.valueOf conversion, and
    // a null stays null.
    pathParametersMap.put("countryID", countryID);
    
    // The path map and the query map go in as separate arguments, and the path string is passed
    // unchanged from CountriesById.PATH.
    RestResponse restResponse = RestRequestFactory.createRestRequest(
      methodType,
      configuration,
      (CountriesById.PATH),
      pathParametersMap,
      queryParametersMap,
      null,
      true
    ).execute();
    
    if(!isSuccessStatus(
      restResponse.getStatusLine().getStatusCode(),
      "com.lorberix.mrs.client.android.sdk.location.api.CountriesById",
      "getCountriesById")){
      
      // If throwIfError returns without throwing, execution continues and the body is parsed
      // anyway.
      throwIfError(restResponse);
    }
    
    return withHeaders(CountriesDto.fromJson(readResponseBody(restResponse)), restResponse);
  }
}
