/*
 * Implements the single-city lookup. Provider and country go into the query map and the city ID
 * fills the {cityID} path placeholder. After the status check, the response body is parsed into a
 * CitiesDto.
 */
package com.lorberix.mrs.client.android.sdk.location.apiImpl;

import com.lorberix.mrs.client.android.sdk.common.network.RestResponse;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.BaseImpl;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclConfiguration;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;
import com.lorberix.mrs.client.android.sdk.common.network.RestRequestFactory;
import com.lorberix.mrs.client.android.sdk.location.api.CitiesById;
import com.lorberix.mrs.client.android.sdk.location.dto.CitiesDto;

import java.util.HashMap;

public class CitiesByIdImpl extends BaseImpl implements CitiesById {
  
  protected CitiesByIdImpl(MclConfiguration configuration) {
    super(configuration);
  }
  
  @Override
  public CitiesDto getCitiesById(String providerID, String countryID, Integer cityID) throws MclException {
  
    // These literals are not checked by the compiler, so renaming the interface or the method
    // leaves them stale; the same pair is passed to isSuccessStatus below.
    int methodType = getMethodType(
      "com.lorberix.mrs.client.android.sdk.location.api.CitiesById",
      "getCitiesById"
    );
    
    HashMap<String, String> queryParametersMap = new HashMap<String, String>();
    queryParametersMap.put("providerID", providerID);
    queryParametersMap.put("countryID", countryID);
    
    HashMap<String, String> pathParametersMap = new HashMap<String, String>();
    // For cityID 12 the path map is {cityID=12}; a null cityID becomes the text "null".
    pathParametersMap.put("cityID", String.valueOf(cityID));
    
    RestResponse restResponse = RestRequestFactory.createRestRequest(
      methodType,
      configuration,
      (CitiesById.PATH),
      pathParametersMap,
      queryParametersMap,
      null,
      true
    ).execute();
    
    // Only a non-success status reaches throwIfError; a success status skips straight to parsing.
    if(!isSuccessStatus(
      restResponse.getStatusLine().getStatusCode(),
      "com.lorberix.mrs.client.android.sdk.location.api.CitiesById",
      "getCitiesById")){
      
      throwIfError(restResponse);
    }
    
    return withHeaders(CitiesDto.fromJson(readResponseBody(restResponse)), restResponse);
  }
}
