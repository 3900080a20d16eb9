/*
 * Declares a GET call that fetches one location type by ID and takes city and area IDs where the
 * list call takes paging and a locale.
 */
package com.lorberix.mrs.client.android.sdk.location.api;

import com.lorberix.mrs.client.android.sdk.common.generated.MclException;
import com.lorberix.mrs.client.android.sdk.common.generated.request.Get;
import com.lorberix.mrs.client.android.sdk.common.generated.request.SuccessStatus;
import com.lorberix.mrs.client.android.sdk.location.dto.LocationTypesDto;

/**
 * Api class for /mlsrs/1/locationtypes/{locationTypeID}
 * To retrieve location type data through locationtypeID
 */
public interface LocationTypesById {

  /**
   * {locationTypeID} is the only path placeholder, so the other four arguments are left for the
   * implementation to place.
   */
  public static final String PATH = "/mlsrs/1/locationtypes/{locationTypeID}";

  @SuccessStatus(value = 200)
  @Get
  LocationTypesDto getLocationTypesById(
    String providerID,
    String countryID,
    Integer cityID,
    Integer areaID,
    Integer locationTypeID) throws MclException;

}
