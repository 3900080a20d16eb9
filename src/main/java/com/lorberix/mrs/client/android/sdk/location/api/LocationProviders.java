/*
 * Declares a GET call that takes no filter arguments and fetches provider data as a ProvidersDto,
 * with 200 declared as its success status.
 */
package com.lorberix.mrs.client.android.sdk.location.api;

import com.lorberix.mrs.client.android.sdk.common.generated.MclException;
import com.lorberix.mrs.client.android.sdk.common.generated.request.Get;
import com.lorberix.mrs.client.android.sdk.common.generated.request.SuccessStatus;
import com.lorberix.mrs.client.android.sdk.location.dto.ProvidersDto;

/**
 * Api class for /mlsrs/1/providers
 * To retrieve all provider data
 */
public interface LocationProviders {

  public static final String PATH = "/mlsrs/1/providers";

  @SuccessStatus(value = 200)
  @Get
  ProvidersDto getLocationProviders() throws MclException;
  
}
