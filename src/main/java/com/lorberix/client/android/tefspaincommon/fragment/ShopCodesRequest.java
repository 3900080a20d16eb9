/*
 * Asks the commerce service for the details of one or more shop codes and returns the details from
 * the checked response. The constructors differ only in how the codes array is built. If
 * setLocation was given a point before execute, that point goes into the request body as a
 * coordinate.
 */
package com.lorberix.client.android.tefspaincommon.fragment;

import android.location.Location;

import com.lorberix.client.android.tefspaincommon.network.Request;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;
import com.lorberix.mrs.client.sdk.commerce.MclCommerceManager;
import com.lorberix.mrs.client.sdk.commerce.models.MclCoordinate;
import com.lorberix.mrs.client.sdk.commerce.models.MclGetShopDetails;
import com.lorberix.mrs.client.sdk.commerce.models.MclShopDetails;
import com.lorberix.mrs.client.sdk.commerce.requests.MclShopDetailsListRequest;
import com.lorberix.mrs.client.sdk.offer.models.MclOfferStoreInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;

/**
 * The details of shops by their codes (CommerceManager.shopDetailsList), with distances from the
 * location when one is set.
 */
public class ShopCodesRequest extends Request<MclShopDetails> {

    private final String[] storeCodes;
    private Double latitude;
    private Double longitude;

    public ShopCodesRequest(String storeCode) {
        this.storeCodes = new String[] {storeCode};
    }

    public ShopCodesRequest(Set<String> storeCodes) {
        this.storeCodes = storeCodes.toArray(new String[storeCodes.size()]);
    }

    /**
     * The codes are gathered in first-seen order, and null stores, null codes and repeats are
     * skipped. For example, stores with codes A, null, A and B give the array [A, B].
     */
    public ShopCodesRequest(MclOfferStoreInfo[] stores) {
        Collection<String> codes = new ArrayList<String>();
        for (MclOfferStoreInfo store : stores) {
            if (store != null && store.getStoreCode() != null && !codes.contains(store.getStoreCode())) {
                codes.add(store.getStoreCode());
            }
        }
        this.storeCodes = codes.toArray(new String[codes.size()]);
    }

    public void setLocation(Location location) {
        latitude = location == null ? null : location.getLatitude();
        longitude = location == null ? null : location.getLongitude();
    }

    @Override
    public MclShopDetails execute() throws MclException {
        MclGetShopDetails body = new MclGetShopDetails();
        body.setStoreCode(storeCodes);
        // The coordinate is attached only when both values are set. Without it the body carries
        // the codes alone.
        if (latitude != null && longitude != null) {
            MclCoordinate from = new MclCoordinate();
            from.setLatitude(latitude);
            from.setLongitude(longitude);
            body.setCoordinate(from);
        }
        MclShopDetailsListRequest request = new MclShopDetailsListRequest();
        // The code list and coordinate travel inside an MclGetShopDetails body, which is wrapped
        // in the list request.
        request.setGetShopDetails(body);
        return checked(new MclCommerceManager(getConfiguration()).shopDetailsList(request)).getShopDetails();
    }

    @Override
    protected Object[] key() {
        return new Object[] {storeCodes, latitude, longitude};
    }
}
