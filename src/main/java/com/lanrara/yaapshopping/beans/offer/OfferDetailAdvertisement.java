/*
 * Shows an offer detail for any offer type other than COUPON or UNIVERSAL_COUPON, adding a price
 * row once the base constructor has built the advertisement layout.
 */
package com.lanrara.yaapshopping.beans.offer;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.lanrara.yaapshopping.business.data.ListOffer;
import com.lanrara.yaapshopping.business.data.ListStore;
import com.lanrara.yaapshopping.utils.Utils;
import com.lanrara.yaapshopping.viewholders.offers.OfferAdvertisementViewHolder;

public class OfferDetailAdvertisement extends OfferDetailBase {

	private static final String TAG = OfferDetailAdvertisement.class.getSimpleName();

	public OfferDetailAdvertisement(FragmentActivity pActivity, ViewGroup pContainer, ListStore pStore, ListOffer pOffer) {
		super(pActivity, pContainer, pStore, pOffer);
		displayPrice();
	}
	
    protected void displayPrice(){
		// This cast holds only when the base chose the advertisement layout, which it does for
		// every offer type except COUPON and UNIVERSAL_COUPON.
		OfferAdvertisementViewHolder advertisementViewHolder = (OfferAdvertisementViewHolder) mOfferBaseViewHolder;
		// An award value of zero or below hides the whole price row instead of showing a zero
		// price.
		if ( mOffer.getAwardValue() <= 0 ) {
			advertisementViewHolder.priceContainer.setVisibility(View.GONE);
		} else {
			advertisementViewHolder.priceContainer.setVisibility(View.VISIBLE);
			String price = Utils.getPriceString(mOffer.getAwardValue());			
			advertisementViewHolder.price.setText(price);
		}		
	}
}
