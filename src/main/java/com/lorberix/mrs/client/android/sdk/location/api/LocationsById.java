/*
 * Declares a GET call for one location by ID that takes the same first ten inputs as Locations but
 * ends with the location ID instead of a locale.
 */
package com.lorberix.mrs.client.android.sdk.location.api;

import com.lorberix.mrs.client.android.sdk.common.generated.MclException;
import com.lorberix.mrs.client.android.sdk.common.generated.request.Get;
import com.lorberix.mrs.client.android.sdk.common.generated.request.SuccessStatus;
import com.lorberix.mrs.client.android.sdk.location.dto.LocationsWrapperDto;

/**
 * Api class for /mlsrs/1/locations/{locationID}
 * To retrieve location data through locationID
 */
public interface LocationsById {
  
  /**
   * {locationID} is the only placeholder, so the other ten arguments are left for the
   * implementation to place outside the path.
   */
  public static final String PATH = "/mlsrs/1/locations/{locationID}";
  
  @SuccessStatus(value = 200)
  @Get
  LocationsWrapperDto getLocationsById(
    String providerID,
    String countryID,
    Integer cityID,
    Integer areaID,
    Integer locationTypeID,
    Double latitude,
    Double longitude,
    Integer radius,
    Boolean withImages,
    Boolean withDetails,
    Integer locationID) throws MclException;
}
