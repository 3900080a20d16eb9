/*
 * Implements the single-provider lookup. The provider ID fills the {providerID} placeholder and no
 * query map is built. After the status check, the body is parsed into a ProvidersDto.
 */
package com.lorberix.mrs.client.android.sdk.location.apiImpl;

import com.lorberix.mrs.client.android.sdk.common.network.RestResponse;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.BaseImpl;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclConfiguration;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;
import com.lorberix.mrs.client.android.sdk.common.network.RestRequestFactory;
import com.lorberix.mrs.client.android.sdk.location.api.LocationProvidersById;
import com.lorberix.mrs.client.android.sdk.location.dto.ProvidersDto;

import java.util.HashMap;

public class LocationProvidersByIdImpl extends BaseImpl implements LocationProvidersById {
  
  protected LocationProvidersByIdImpl(MclConfiguration configuration) {
    super(configuration);
  }
  
  @Override
  public ProvidersDto getLocationProvidersById(String providerID) throws MclException {
    
    // The literal interface and method names are not checked by the compiler, so renaming either
    // leaves them stale; the same pair goes to isSuccessStatus.
    int methodType = getMethodType(
      "com.lorberix.mrs.client.android.sdk.location.api.LocationProvidersById",
      "getLocationProvidersById"
    );
    
    HashMap<String, String> pathParametersMap = new HashMap<String, String>();
    // The String ID is stored as given and a null stays null; for "p" the map is {providerID=p}.
    pathParametersMap.put("providerID", providerID);
    
    // Null is passed where the query map would go, so only the path map carries input.
    RestResponse restResponse = RestRequestFactory.createRestRequest(
      methodType,
      configuration,
      (LocationProvidersById.PATH),
      pathParametersMap,
      null,
      null,
      true
    ).execute();
    
    if(!isSuccessStatus(
      restResponse.getStatusLine().getStatusCode(),
      "com.lorberix.mrs.client.android.sdk.location.api.LocationProvidersById",
      "getLocationProvidersById")){
      
      throwIfError(restResponse);
    }
    
    return withHeaders(ProvidersDto.fromJson(readResponseBody(restResponse)), restResponse);
  }
}
