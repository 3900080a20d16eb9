/*
 * Declares a GET call that fetches data for one city ID, scoped by provider and country, and
 * returns the same CitiesDto type as the list call.
 */
package com.lorberix.mrs.client.android.sdk.location.api;

import com.lorberix.mrs.client.android.sdk.common.generated.MclException;
import com.lorberix.mrs.client.android.sdk.common.generated.request.Get;
import com.lorberix.mrs.client.android.sdk.common.generated.request.SuccessStatus;
import com.lorberix.mrs.client.android.sdk.location.dto.CitiesDto;

/**
 * Api class for /mlsrs/1/cities/{cityID}
 * To retrieve city data through cityID
 */
public interface CitiesById {
  
  /**
   * The {cityID} placeholder matches the path-parameter key that the implementation fills from the
   * cityID argument.
   */
  public static final String PATH = "/mlsrs/1/cities/{cityID}";
  
  @SuccessStatus(value = 200)
  @Get
  CitiesDto getCitiesById(
    String providerID,
    String countryID,
    Integer cityID) throws MclException;
  
}
