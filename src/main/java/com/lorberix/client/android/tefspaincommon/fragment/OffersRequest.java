/*
 * Asks for the offers of one store code and wraps each returned MclOfferInfo as a DiscountOffer in
 * an OfferList. The location, sort key and order are optional setters that must be called before
 * execute to take effect. Each of them is copied into the search request and also into key(). Any
 * value left null is sent as an empty string.
 */
package com.lorberix.client.android.tefspaincommon.fragment;

import android.location.Location;

import com.lorberix.client.android.tefspaincommon.model.DiscountOffer;
import com.lorberix.client.android.tefspaincommon.model.Offer;
import com.lorberix.client.android.tefspaincommon.model.OfferList;
import com.lorberix.client.android.tefspaincommon.network.Request;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;
import com.lorberix.mrs.client.sdk.offer.MclOfferManager;
import com.lorberix.mrs.client.sdk.offer.models.MclOfferInfo;
import com.lorberix.mrs.client.sdk.offer.models.MclOfferItemsResponseModel;
import com.lorberix.mrs.client.sdk.offer.requests.MclSearchOffersRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * The offers of one store (OfferManager.searchOffers by store code).
 */
public class OffersRequest extends Request<OfferList> {

    /**
     * The record count asked for in the single call that execute makes; offers beyond it are not
     * fetched.
     */
    private static final long ALL = 500;

    private final String storeCode;
    private Double latitude;
    private Double longitude;
    private String returnBy;
    private String order;

    public OffersRequest(String storeCode) {
        this.storeCode = storeCode;
    }

    public String getStoreCode() {
        return storeCode;
    }

    public void setLocation(Location location) {
        latitude = location == null ? null : location.getLatitude();
        longitude = location == null ? null : location.getLongitude();
    }

    /**
     * @param returnBy a sort key (MclSearchResultsReturnByEnum value)
     */
    public void setReturnBy(String returnBy) {
        this.returnBy = returnBy;
    }

    /**
     * @param order ASCENDING or DESCENDING
     */
    public void setOrder(String order) {
        this.order = order;
    }

    @Override
    public OfferList execute() throws MclException {
        // The request starts from the search that MapItem.newSearch builds, and the lines below
        // overwrite its store, count, sort and location fields.
        MclSearchOffersRequest request = MapItem.newSearch();
        request.setStoreCode(storeCode);
        request.setNumberOfRecordsToReturn(ALL);
        request.setResultsSortBy(returnBy == null ? "" : returnBy);
        request.setResultsSortOrder(order == null ? "" : order);
        request.setLocationLat(latitude == null ? "" : String.valueOf(latitude));
        request.setLocationLong(longitude == null ? "" : String.valueOf(longitude));
        // A null response model, or one without an item array, gives an empty OfferList rather
        // than null. Otherwise the offers keep the server's order.
        MclOfferItemsResponseModel model =
                checked(new MclOfferManager(getConfiguration()).searchOffers(request)).getOfferItemsResponseModel();
        List<Offer> offers = new ArrayList<Offer>();
        if (model != null && model.getOfferItem() != null) {
            for (MclOfferInfo item : model.getOfferItem()) {
                offers.add(new DiscountOffer(item));
            }
        }
        return new OfferList(offers);
    }

    @Override
    protected Object[] key() {
        // The sort key and order are in the key, so the same store sorted two ways gives two keys.
        return new Object[] {storeCode, latitude, longitude, returnBy, order};
    }
}
