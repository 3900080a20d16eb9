/*
 * Declares a GET call that fetches cities for a provider and a country, returned as a CitiesDto,
 * with the country ID taken as a String rather than an Integer.
 */
package com.lorberix.mrs.client.android.sdk.location.api;

import com.lorberix.mrs.client.android.sdk.common.generated.MclException;
import com.lorberix.mrs.client.android.sdk.common.generated.request.Get;
import com.lorberix.mrs.client.android.sdk.common.generated.request.SuccessStatus;
import com.lorberix.mrs.client.android.sdk.location.dto.CitiesDto;

/**
 * Api class for /mlsrs/1/cities
 * To retrieve city data
 */
public interface Cities {
  
  public static final String PATH = "/mlsrs/1/cities";
  
  @SuccessStatus(value = 200)
  @Get
  CitiesDto getCities(
    String providerID,
    String countryID) throws MclException;
  
}
