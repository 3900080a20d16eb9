/*
 * Declares a GET call that fetches data for one area ID, alongside provider and city, and returns
 * the same AreasDto type as the list call.
 */
package com.lorberix.mrs.client.android.sdk.location.api;

import com.lorberix.mrs.client.android.sdk.common.generated.MclException;
import com.lorberix.mrs.client.android.sdk.common.generated.request.Get;
import com.lorberix.mrs.client.android.sdk.common.generated.request.SuccessStatus;
import com.lorberix.mrs.client.android.sdk.location.dto.AreasDto;

/**
 * Api class for /mlsrs/1/areas/{areaID}
 * To retrieve area data through areaID
 */
public interface AreasById {
  
  /**
   * The {areaID} placeholder matches the path-parameter key that the implementation fills.
   */
  public static final String PATH = "/mlsrs/1/areas/{areaID}";
  
  @SuccessStatus(value = 200)
  @Get
  AreasDto getAreasById(
    String providerID,
    Integer cityID,
    Integer areaID) throws MclException;
  
}
