/*
 * Declares a GET call that fetches countries for a provider, whose ID is the only input, with 200
 * declared as the success status.
 */
package com.lorberix.mrs.client.android.sdk.location.api;

import com.lorberix.mrs.client.android.sdk.common.generated.MclException;
import com.lorberix.mrs.client.android.sdk.common.generated.request.Get;
import com.lorberix.mrs.client.android.sdk.common.generated.request.SuccessStatus;
import com.lorberix.mrs.client.android.sdk.location.dto.CountriesDto;

/**
 * Api class for /mlsrs/1/countries
 * To retrieve country data
 */
public interface Countries {
  
  public static final String PATH = "/mlsrs/1/countries";
  
  @SuccessStatus(value = 200)
  @Get
  CountriesDto getCountries(
    String providerID) throws MclException;
  
}
