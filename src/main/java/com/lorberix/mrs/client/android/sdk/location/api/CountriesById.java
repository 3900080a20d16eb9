/*
 * Declares a GET call that fetches one country by its String ID for a provider and returns the
 * same CountriesDto type as the list call.
 */
package com.lorberix.mrs.client.android.sdk.location.api;

import com.lorberix.mrs.client.android.sdk.common.generated.MclException;
import com.lorberix.mrs.client.android.sdk.common.generated.request.Get;
import com.lorberix.mrs.client.android.sdk.common.generated.request.SuccessStatus;
import com.lorberix.mrs.client.android.sdk.location.dto.CountriesDto;

/**
 * Api class for /mlsrs/1/countries/{countryID}
 * To retrieve country data through countryID
 */
public interface CountriesById {
  
  /**
   * The {countryID} placeholder matches the path-parameter key that the implementation fills.
   */
  public static final String PATH = "/mlsrs/1/countries/{countryID}";
  
  @SuccessStatus(value = 200)
  @Get
  CountriesDto getCountriesById(
    String providerID,
    String countryID) throws MclException;
  
}
