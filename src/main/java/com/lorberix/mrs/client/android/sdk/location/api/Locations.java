/*
 * Declares a GET call that fetches locations from eleven inputs: provider, country, city, area and
 * type IDs, a latitude, a longitude and an Integer radius, image and detail flags, and a locale.
 */
package com.lorberix.mrs.client.android.sdk.location.api;

import com.lorberix.mrs.client.android.sdk.common.generated.MclException;
import com.lorberix.mrs.client.android.sdk.common.generated.request.Get;
import com.lorberix.mrs.client.android.sdk.common.generated.request.SuccessStatus;
import com.lorberix.mrs.client.android.sdk.location.dto.LocationsWrapperDto;

/**
 * Api class for /mlsrs/1/locations
 * To retrieve location data
 */
public interface Locations {
  
  public static final String PATH = "/mlsrs/1/locations";
  
  /**
   * All eleven parameters are boxed, so any of them may be passed as null.
   */
  @SuccessStatus(value = 200)
  @Get
  LocationsWrapperDto getLocations(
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
    String locale) throws MclException;
  
}
