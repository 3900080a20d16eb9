/*
 * Implements the area list lookup. It resolves the method type, puts provider and city in a query
 * map, and runs the request through RestRequestFactory with no path map, because the path has no
 * placeholder. It checks the status and parses the body into an AreasDto.
 */
package com.lorberix.mrs.client.android.sdk.location.apiImpl;

import com.lorberix.mrs.client.android.sdk.common.network.RestResponse;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.BaseImpl;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclConfiguration;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;
import com.lorberix.mrs.client.android.sdk.common.network.RestRequestFactory;
import com.lorberix.mrs.client.android.sdk.location.api.Areas;
import com.lorberix.mrs.client.android.sdk.location.dto.AreasDto;

import java.util.HashMap;

public class AreasImpl extends BaseImpl implements Areas {
  
  protected AreasImpl(MclConfiguration configuration) {
    super(configuration);
  }
  
  @Override
  public AreasDto getAreas(String providerID, Integer cityID) throws MclException {
    
    int methodType = getMethodType(
      "com.lorberix.mrs.client.android.sdk.location.api.Areas",
      "getAreas"
    );
    
    HashMap<String, String> queryParametersMap = new HashMap<String, String>();
    queryParametersMap.put("providerID", providerID);
    // A null cityID becomes the text "null" through String.valueOf, while a null providerID is
    // stored as null.
    queryParametersMap.put("cityID", String.valueOf(cityID));
    
    RestResponse restResponse = RestRequestFactory.createRestRequest(
      methodType,
      configuration,
      (Areas.PATH),
      null,
      queryParametersMap,
      null,
      true
    ).execute();
    
    if(!isSuccessStatus(
      restResponse.getStatusLine().getStatusCode(),
      "com.lorberix.mrs.client.android.sdk.location.api.Areas",
      "getAreas")){
      
      // If throwIfError returns instead of throwing, control falls through and the body is still
      // parsed.
      throwIfError(restResponse);
    }
    
    return withHeaders(AreasDto.fromJson(readResponseBody(restResponse)), restResponse);
  }
}
