package com.lorberix.client.android.tefspaincommon.fragment;

import android.location.Location;

import com.lorberix.mrs.client.sdk.offer.models.MclSearchResultsOrderEnum;
import com.lorberix.mrs.client.sdk.offer.models.MclSearchResultsReturnByEnum;

import java.io.Serializable;

/**
 * What an offer search asks for: category, offer type, area (the location code), search term,
 * retailer (the query), sort key and order, and the point distances are measured from. Unset values
 * do not filter.
 */
public class OfferSearchQuery implements Serializable {

    private static final long serialVersionUID = 1L;

    private String category;
    private String offerType;
    private String location;
    private String searchTerm;
    private String query;
    private String returnBy;
    private String order;
    private Double latitude;
    private Double longitude;

    public OfferSearchQuery() {
    }

    public OfferSearchQuery(String category, String offerType, CharSequence location, CharSequence searchTerm) {
        this.category = category;
        this.offerType = offerType;
        this.location = location == null ? null : location.toString();
        this.searchTerm = searchTerm == null ? null : searchTerm.toString();
    }

    /**
     * Only offers of this retailer (its code).
     */
    public void setQuery(String query) {
        this.query = query;
    }

    public String getQuery() {
        return query;
    }

    public void setReturnBy(MclSearchResultsReturnByEnum returnBy) {
        this.returnBy = returnBy == null ? null : returnBy.getSearchResultsReturnByEnum();
    }

    public MclSearchResultsReturnByEnum getReturnBy() {
        return returnBy == null ? null : MclSearchResultsReturnByEnum.getInstance(returnBy);
    }

    public void setOrder(MclSearchResultsOrderEnum order) {
        this.order = order == null ? null : order.getSearchResultsOrderEnum();
    }

    public MclSearchResultsOrderEnum getOrder() {
        return order == null ? null : MclSearchResultsOrderEnum.getInstance(order);
    }

    public void setLocation(Location point) {
        latitude = point == null ? null : point.getLatitude();
        longitude = point == null ? null : point.getLongitude();
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public String getCategory() {
        return category;
    }

    public String getOfferType() {
        return offerType;
    }

    /**
     * @return the area code, or null when none is set
     */
    public String getAreaCode() {
        return location;
    }

    public String getSearchTerm() {
        return searchTerm;
    }

    /**
     * @return true when the area is known ("" for all areas): a search can then be sent
     */
    public boolean isValid() {
        return location != null;
    }

    private Object[] values() {
        return new Object[] {category, offerType, location, searchTerm, query, returnBy, order, latitude, longitude};
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof OfferSearchQuery && java.util.Arrays.equals(values(), ((OfferSearchQuery) o).values());
    }

    @Override
    public int hashCode() {
        return java.util.Arrays.hashCode(values());
    }

    @Override
    public String toString() {
        return java.util.Arrays.toString(values());
    }
}
