/*
 * Declares one GET call that fetches areas for a provider and a city and returns them as an
 * AreasDto.
 */
package com.lorberix.mrs.client.android.sdk.location.api;

import com.lorberix.mrs.client.android.sdk.common.generated.MclException;
import com.lorberix.mrs.client.android.sdk.common.generated.request.Get;
import com.lorberix.mrs.client.android.sdk.common.generated.request.SuccessStatus;
import com.lorberix.mrs.client.android.sdk.location.dto.AreasDto;

/**
 * Api class for /mlsrs/1/areas
 * To retrieve area data
 */
public interface Areas {
  
  public static final String PATH = "/mlsrs/1/areas";
  
  /**
   * The annotations set 200 as the success status and GET as the verb, and the method may throw
   * MclException.
   */
  @SuccessStatus(value = 200)
  @Get
  AreasDto getAreas(
    String providerID,
    Integer cityID) throws MclException;
  
}
