/*
 * Declares a GET call that fetches one provider by its String ID and returns the same ProvidersDto
 * type as the argument-free list call.
 */
package com.lorberix.mrs.client.android.sdk.location.api;

import com.lorberix.mrs.client.android.sdk.common.generated.MclException;
import com.lorberix.mrs.client.android.sdk.common.generated.request.Get;
import com.lorberix.mrs.client.android.sdk.common.generated.request.SuccessStatus;
import com.lorberix.mrs.client.android.sdk.location.dto.ProvidersDto;

/**
 * Api class for /mlsrs/1/providers/{providerID}
 * To retrieve provider data through providerID
 */
public interface LocationProvidersById {
  
  /**
   * The {providerID} placeholder matches the path-parameter key that the implementation fills, and
   * this call sends no query parameters.
   */
  public static final String PATH = "/mlsrs/1/providers/{providerID}";
  
  @SuccessStatus(value = 200)
  @Get
  ProvidersDto getLocationProvidersById(
    String providerID) throws MclException;
  
}
