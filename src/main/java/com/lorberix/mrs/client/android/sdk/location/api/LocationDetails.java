/*
 * Declares a GET call that fetches details for one location, with a Boolean image flag, returned
 * wrapped in a DetailedLocationWrapperDto.
 */
package com.lorberix.mrs.client.android.sdk.location.api;

import com.lorberix.mrs.client.android.sdk.common.generated.MclException;
import com.lorberix.mrs.client.android.sdk.common.generated.request.Get;
import com.lorberix.mrs.client.android.sdk.common.generated.request.SuccessStatus;
import com.lorberix.mrs.client.android.sdk.location.dto.DetailedLocationWrapperDto;

/**
 * Api class for /mlsrs/1/locationdetails
 * To retrieve location details
 */
public interface LocationDetails {
  
  /**
   * Shares its response type with LocationDetailsById, which carries the location ID in the path
   * instead.
   */
  public static final String PATH = "/mlsrs/1/locationdetails";
  
  @SuccessStatus(value = 200)
  @Get
  DetailedLocationWrapperDto getLocationDetails(
    Integer locationId,
    Boolean imageURL) throws MclException;
  
}
