/*
 * Implements the single-area lookup as one synchronous request. It resolves the method type,
 * splits the arguments into a path map and a query map, then builds and executes the request
 * through RestRequestFactory. It checks the status and parses the body into an AreasDto.
 */
package com.lorberix.mrs.client.android.sdk.location.apiImpl;

import com.lorberix.mrs.client.android.sdk.common.network.RestResponse;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.BaseImpl;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclConfiguration;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;
import com.lorberix.mrs.client.android.sdk.common.network.RestRequestFactory;
import com.lorberix.mrs.client.android.sdk.location.api.AreasById;
import com.lorberix.mrs.client.android.sdk.location.dto.AreasDto;

import java.util.HashMap;

public class AreasByIdImpl extends BaseImpl implements AreasById {
  
  /**
   * Protected, so only code in this package or a subclass can construct it; the inherited
   * configuration is later handed to the request factory.
   */
  protected AreasByIdImpl(MclConfiguration configuration) {
    super(configuration);
  }
  
  @Override
  public AreasDto getAreasById(String providerID, Integer cityID, Integer areaID) throws MclException {
    
    int methodType = getMethodType(
      "com.lorberix.mrs.client.android.sdk.location.api.AreasById",
      "getAreasById"
    );
    
    HashMap<String, String> queryParametersMap = new HashMap<String, String>();
    queryParametersMap.put("providerID", providerID);
    // String.valueOf on a null Integer yields the text "null", so a missing city is stored as that
    // word and not left out; providerID "p" with cityID 3 gives {providerID=p, cityID=3}.
    queryParametersMap.put("cityID", String.valueOf(cityID));
    
    HashMap<String, String> pathParametersMap = new HashMap<String, String>();
    pathParametersMap.put("areaID", String.valueOf(areaID));
    
    RestResponse restResponse = RestRequestFactory.createRestRequest(
      methodType,
      configuration,
      (AreasById.PATH),
      pathParametersMap,
      queryParametersMap,
      null,
      true
    ).execute();
    
    if(!isSuccessStatus(
      restResponse.getStatusLine().getStatusCode(),
      "com.lorberix.mrs.client.android.sdk.location.api.AreasById",
      "getAreasById")){
      
      throwIfError(restResponse);
    }
    
    return withHeaders(AreasDto.fromJson(readResponseBody(restResponse)), restResponse);
  }
}
