/*
 * Declares a GET call that fetches location types from provider and country IDs, a page number and
 * page size, and a locale string, and returns a LocationTypesDto.
 */
package com.lorberix.mrs.client.android.sdk.location.api;

import com.lorberix.mrs.client.android.sdk.common.generated.MclException;
import com.lorberix.mrs.client.android.sdk.common.generated.request.Get;
import com.lorberix.mrs.client.android.sdk.common.generated.request.SuccessStatus;
import com.lorberix.mrs.client.android.sdk.location.dto.LocationTypesDto;

/**
 * Api class for /mlsrs/1/locationtypes
 * To retrieve location type data
 */
public interface LocationTypes {
  
  public static final String PATH = "/mlsrs/1/locationtypes";
  
  /**
   * All parameters are boxed types, so callers can pass null for any of them.
   */
  @SuccessStatus(value = 200)
  @Get
  LocationTypesDto getLocationTypes(
    String providerID,
    String countryID,
    Integer page,
    Integer pageSize,
    String locale) throws MclException;
  
}
