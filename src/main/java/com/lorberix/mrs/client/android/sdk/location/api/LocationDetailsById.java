/*
 * Declares a GET call that fetches details for one location by ID, with the image flag placed
 * first in the parameter list, the reverse of LocationDetails.
 */
package com.lorberix.mrs.client.android.sdk.location.api;

import com.lorberix.mrs.client.android.sdk.common.generated.MclException;
import com.lorberix.mrs.client.android.sdk.common.generated.request.Get;
import com.lorberix.mrs.client.android.sdk.common.generated.request.SuccessStatus;
import com.lorberix.mrs.client.android.sdk.location.dto.DetailedLocationWrapperDto;

/**
 * Api class for /mlsrs/1/locationdetails/{locationID}
 * To retrieve location data by ID
 */
public interface LocationDetailsById {
  
  /**
   * The {locationID} placeholder matches the path-parameter key that the implementation fills,
   * while imageURL goes into the query.
   */
  public static final String PATH = "/mlsrs/1/locationdetails/{locationID}";
  
  @SuccessStatus(value = 200)
  @Get
  DetailedLocationWrapperDto getLocationDetailsById(
    Boolean imageURL,
    Integer locationID) throws MclException;
  
}
