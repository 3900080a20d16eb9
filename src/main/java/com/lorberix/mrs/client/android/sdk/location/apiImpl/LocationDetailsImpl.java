/*
 * Resolves the method type and fills a query map. It then executes the request through
 * RestRequestFactory with a null path map, checks the status code, and parses the body into a
 * DetailedLocationWrapperDto.
 */
package com.lorberix.mrs.client.android.sdk.location.apiImpl;

import com.lorberix.mrs.client.android.sdk.common.network.RestResponse;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.BaseImpl;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclConfiguration;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;
import com.lorberix.mrs.client.android.sdk.common.network.RestRequestFactory;
import com.lorberix.mrs.client.android.sdk.location.api.LocationDetails;
import com.lorberix.mrs.client.android.sdk.location.dto.DetailedLocationWrapperDto;

import java.util.HashMap;

/**
 * Implements LocationDetails against a fixed path, with the location and image flag in the query.
 */
public class LocationDetailsImpl extends BaseImpl implements LocationDetails {
  
  /**
   * Protected, so only code in this package or a subclass can build it.
   */
  protected LocationDetailsImpl(MclConfiguration configuration) {
    super(configuration);
  }
  
  @Override
  public DetailedLocationWrapperDto getLocationDetails(Integer locationId, Boolean imageURL) throws MclException {
    
    int methodType = getMethodType(
      "com.lorberix.mrs.client.android.sdk.location.api.LocationDetails",
      "getLocationDetails"
    );
    
    // The path has no placeholder, so the location and the image flag go in the query.
    HashMap<String, String> queryParametersMap = new HashMap<String, String>();
    // The argument is named locationId but stored under the key "locationID"; for 42 and true the
    // map becomes {locationID=42, imageURL=true}, in no fixed order since it is a HashMap.
    queryParametersMap.put("locationID", String.valueOf(locationId));
    // A null flag becomes the text "null" and is not left out.
    queryParametersMap.put("imageURL", String.valueOf(imageURL));
    
    RestResponse restResponse = RestRequestFactory.createRestRequest(
      methodType,
      configuration,
      (LocationDetails.PATH),
      null,
      queryParametersMap,
      null,
      true
    ).execute();
    
    if(!isSuccessStatus(
      restResponse.getStatusLine().getStatusCode(),
      "com.lorberix.mrs.client.android.sdk.location.api.LocationDetails",
      "getLocationDetails")){
      
      // If throwIfError returns without throwing, the body is still parsed below.
      throwIfError(restResponse);
    }
    
    return withHeaders(DetailedLocationWrapperDto.fromJson(readResponseBody(restResponse)), restResponse);
  }
}
