/*
 * Carries the filters for a personalised offer search: paging through count and skip, location by
 * province or centre coordinates, and text, category and type filters. Every field is a reference
 * type, so any that are null are left out of the parameters built by JSONRequest.
 */
package com.lanrara.yaapshopping.business.request.offer;

import com.lanrara.yaapshopping.business.request.JSONRequest;

import java.util.List;

/**
 * Clase para enviar los datos a través de internet
 */
public class GetPersonalizedOffersRequest extends JSONRequest
{
	public Integer count;
	public Integer skip;
	public Integer province;
	public Integer maxDistance;
	public Boolean favourites;
	public Boolean views;
	public Integer offerType;
	/**
	 * In the query-string form each element is sent as its own repeated parameter.
	 */
	public List<String> category;
	public List<String> subcategory;
	public String storeName;
	public String description;
	public String filterType;
	public Double centerLatitude;
	public Double centerLongitude;
	public String promotionId;

	public GetPersonalizedOffersRequest(Integer count, Integer skip, Integer province, Integer maxDistance, Boolean favourites, 
	        Boolean views, Integer offerType, List<String> category, List<String> subcategory, String storeName, String description, 
	        String filterType, String promotionId)
	{
	    // Delegates with null coordinates, so centerLatitude and centerLongitude are not sent.
	    this(count, skip, province, maxDistance, favourites, views, offerType, category, subcategory, storeName, description, 
	            filterType, promotionId, null, null);		
	}
	
    public GetPersonalizedOffersRequest(Integer count, Integer skip, Integer province, Integer maxDistance, Boolean favourites, 
            Boolean views, Integer offerType, List<String> category, List<String> subcategory, String storeName, String description, 
            String filterType, String promotionId, Double latitude, Double longitude)
    {
        this.count = count;
        this.skip = skip;
        this.province = province;
        this.maxDistance = maxDistance;
        this.favourites = favourites;
        this.views = views;
        this.offerType = offerType;
        this.category = category;
        this.subcategory = subcategory;
        this.storeName = storeName;
        this.description = description;
        this.filterType = filterType;
        // The latitude and longitude arguments are stored in centerLatitude and centerLongitude,
        // and those field names are the parameter names sent.
        this.centerLatitude = latitude;
        this.centerLongitude = longitude;
        this.promotionId = promotionId;
    }
}
