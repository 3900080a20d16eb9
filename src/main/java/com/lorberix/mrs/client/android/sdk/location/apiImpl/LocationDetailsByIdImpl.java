/*
 * Implements the by-ID detail lookup. The image flag goes into the query and the location ID fills
 * the {locationID} placeholder. After the status check, the body is parsed into a
 * DetailedLocationWrapperDto, which is returned through withHeaders.
 */
package com.lorberix.mrs.client.android.sdk.location.apiImpl;

import com.lorberix.mrs.client.android.sdk.common.network.RestResponse;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.BaseImpl;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclConfiguration;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;
import com.lorberix.mrs.client.android.sdk.common.network.RestRequestFactory;
import com.lorberix.mrs.client.android.sdk.location.api.LocationDetailsById;
import com.lorberix.mrs.client.android.sdk.location.dto.DetailedLocationWrapperDto;

import java.util.HashMap;

public class LocationDetailsByIdImpl extends BaseImpl implements LocationDetailsById {
  
  /**
   * Protected, so construction is limited to this package and to subclasses.
   */
  protected LocationDetailsByIdImpl(MclConfiguration configuration) {
    super(configuration);
  }
  
  @Override
  public DetailedLocationWrapperDto getLocationDetailsById(Boolean imageURL, Integer locationID) throws MclException {
    
    int methodType = getMethodType(
      "com.lorberix.mrs.client.android.sdk.location.api.LocationDetailsById",
      "getLocationDetailsById"
    );
    
    HashMap<String, String> queryParametersMap = new HashMap<String, String>();
    // String.valueOf turns a Boolean into "true" or "false", and a null flag into the text "null".
    queryParametersMap.put("imageURL", String.valueOf(imageURL));
    
    HashMap<String, String> pathParametersMap = new HashMap<String, String>();
    // For locationID 42 the path map is {locationID=42}, which matches the {locationID}
    // placeholder in LocationDetailsById.PATH.
    pathParametersMap.put("locationID", String.valueOf(locationID));
    
    RestResponse restResponse = RestRequestFactory.createRestRequest(
      methodType,
      configuration,
      (LocationDetailsById.PATH),
      pathParametersMap,
      queryParametersMap,
      null,
      true
    ).execute();
    
    if(!isSuccessStatus(
      restResponse.getStatusLine().getStatusCode(),
      "com.lorberix.mrs.client.android.sdk.location.api.LocationDetailsById",
      "getLocationDetailsById")){
      
      // If throwIfError returns instead of throwing, control reaches the parse below.
      throwIfError(restResponse);
    }
    
    return withHeaders(DetailedLocationWrapperDto.fromJson(readResponseBody(restResponse)), restResponse);
  }
}
