/*
 * Extends the shared offer detail with coupon-only content: a minimum-purchase line, the coupon
 * price, a stock and reservation status line, and a reserve button whose look and action follow
 * the offer status. The constructor fills all four once the base has built the views. Clicking an
 * enabled button sends a reserve or unreserve request through CouponManager, which reports back
 * through onCouponStatusChange. That callback stores the new status on the offer and redraws only
 * the button.
 */
package com.lanrara.yaapshopping.beans.offer;

import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.lanrara.yaapshopping.R;
import com.lanrara.yaapshopping.business.data.ListOffer;
import com.lanrara.yaapshopping.business.data.ListStore;
import com.lanrara.yaapshopping.managers.CouponManager;
import com.lanrara.yaapshopping.managers.CouponManager.CouponListener;
import com.lanrara.yaapshopping.utils.Utils;
import com.lanrara.yaapshopping.viewholders.offers.OfferCouponViewHolder;

public class OfferDetailCoupon extends OfferDetailBase implements OnClickListener, CouponListener {
	
	private static final String TAG = OfferDetailCoupon.class.getSimpleName();

	private OfferCouponViewHolder mCouponViewHolder;
	
	public OfferDetailCoupon(FragmentActivity pActivity, ViewGroup pContainer, ListStore pStore, ListOffer pOffer) {
		super(pActivity, pContainer, pStore, pOffer);
		// This cast is valid only when the base chose the coupon layout, that is, when the offer
		// type parsed to COUPON.
		mCouponViewHolder = (OfferCouponViewHolder) mOfferBaseViewHolder;
		
		displayCouponStatus();
		displayCouponButton();
		displayPrice();
		displayMinAmount();
	}
	
	private void displayMinAmount(){
		String[] priceArray = Utils.getPrice(mOffer.getMinAmount());
		// Index 0 is used as the whole part and index 1 as the two-digit fraction, joined with a
		// comma: ["12","50"] gives "12,50" and ["12","00"] gives "12". A whole part of "0" hides
		// the line even when the fraction is not "00".
		if ( priceArray != null && !"0".equals(priceArray[0])  ) {
			String price = priceArray[0];
			if (!"00".equals(priceArray[1])) {
				price += "," + priceArray[1];
			}
			String minAmount = mActivity.getString(R.string.coupon_min_amount);
			minAmount = minAmount.replace("{minAmount}", price);			
			mCouponViewHolder.tvMinAmount.setText(minAmount);						
		} else {
			mCouponViewHolder.tvMinAmount.setVisibility(View.GONE);
		}		
	}
	
    protected void displayPrice(){
    	String couponPrice = Utils.getCouponPrice(mActivity, mOffer, true);
    	// A null result from Utils.getCouponPrice hides the price view.
    	if (couponPrice == null) {
    		mOfferBaseViewHolder.price.setVisibility(View.GONE);
    	} else {
    		mOfferBaseViewHolder.price.setText(couponPrice);
    		mOfferBaseViewHolder.price.setVisibility(View.VISIBLE);
    	}
    }	

	private void displayCouponStatus() {
		Integer stock = mOffer.getStock();
		Integer reserved = mOffer.getItemCount();
		String couponStatusReserved = null;
		// A count of one uses the singular resource, and a larger count uses the plural with the
		// number formatted. Null, zero or negative counts add nothing.
		if (reserved != null) {
			if (reserved == 1) {
				couponStatusReserved = mActivity.getString(R.string.coupon_status_reserved_1);
			} else if (reserved > 1) {				
				couponStatusReserved = mActivity.getString(R.string.coupon_status_reserved);
				couponStatusReserved = couponStatusReserved.replace("{reserved}", Utils.getDecimalSeparatorNumber(reserved));		
			}
		}

		String couponStatusStock = null;
		// Stock is left out entirely for unlimited-stock promotions.
		if (!mOffer.isPromotionIlimitedStock() && stock != null) {
			if (stock == 1) {
				couponStatusStock = mActivity.getString(R.string.coupon_status_stock_1);
			} else if (stock > 1) {
				couponStatusStock = mActivity.getString(R.string.coupon_status_stock);
				couponStatusStock = couponStatusStock.replace("{stock}", Utils.getDecimalSeparatorNumber(stock));		
			}
		}
		
		String couponStatus;
		// Both parts are joined with the separator resource. For example, 3 reserved and 1 in
		// stock gives the plural reserved text, then the separator, then the singular stock text.
		// If neither part exists, the view is hidden.
		if ( couponStatusReserved != null ) {
			couponStatus = couponStatusReserved;
			if ( couponStatusStock != null ) {
				couponStatus += mActivity.getString(R.string.coupon_status_separator);
				couponStatus += couponStatusStock;
			}
		} else {
			couponStatus = couponStatusStock;
		}
		
		if (couponStatus == null) {
			mCouponViewHolder.tvCouponStatus.setVisibility(View.GONE);
		} else {
			mCouponViewHolder.tvCouponStatus.setVisibility(View.VISIBLE);
			mCouponViewHolder.tvCouponStatus.setText(couponStatus);
		}
	}

	private void displayCouponButton() {
		OfferStatus offerStatus;
		// A status string that matches no enum name, or is null, makes valueOf throw; the button
		// text is then hidden.
		try {
			offerStatus = OfferStatus.valueOf(mOffer.getStatus());
		} catch (Exception e) {
			mCouponViewHolder.tvCouponButton.setVisibility(View.GONE);
			return;
		}
		// Every status starts from a disabled grey button, and only PENDING, NOT_RESERVED and
		// CANCELLED change these defaults and enable it.
		boolean buttonEnabled = false;
		int textoId;
		int buttonBgId = R.drawable.button_disabled;
		int buttonTextColor = R.color.grey_yaap_2;
		switch (offerStatus) {
		case COMING_SOON:
			textoId = R.string.button_coupon_next_coming;
			break;
		case EXPIRED:
			textoId = R.string.button_coupon_expired;
			break;
		case SPENT:
			textoId = R.string.button_coupon_spent;
			break;
		case PENDING:
			buttonEnabled = true;
			textoId = R.string.button_coupon_pending;
			buttonBgId = R.drawable.unfollow_2_selector;
			buttonTextColor = R.color.white;
			break;
		case REDEEMED:
			textoId = R.string.button_coupon_redeemed;
			break;
		case NOT_RESERVED:
		case CANCELLED:
			buttonEnabled = true;
			textoId = R.string.button_coupon_not_reserved;
			buttonBgId = R.drawable.follow_2_selector;
			buttonTextColor = R.color.green_yaap_1;
			break;
		default:
			mCouponViewHolder.viewReserveContainer.setVisibility(View.GONE);
			return;
		}

		// The status goes into the view's tag so onClick can choose between reserve and unreserve.
		// Disabled states clear both the listener and the tag, which also removes a listener left
		// by an earlier redraw.
		if (buttonEnabled) {
			mCouponViewHolder.viewReserveContainer.setOnClickListener(this);
			mCouponViewHolder.viewReserveContainer.setTag(offerStatus);
		} else {
			mCouponViewHolder.viewReserveContainer.setOnClickListener(null);
			mCouponViewHolder.viewReserveContainer.setTag(null);
		}
		mCouponViewHolder.tvCouponButton.setText(textoId);
		mCouponViewHolder.tvCouponButton.setBackgroundResource(buttonBgId);
		mCouponViewHolder.tvCouponButton.setTextColor(mActivity.getResources().getColor(buttonTextColor));
		mCouponViewHolder.viewReserveContainer.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View pV) {
		Log.i(TAG, "Click on offer " + mOffer.getIdentifier());
		// The tag is set only while this listener is attached, so it holds the status captured at
		// the last redraw.
		OfferStatus offerStatus = (OfferStatus) pV.getTag();
		boolean reserve;
		switch (offerStatus) {
		case NOT_RESERVED:
		case CANCELLED:
			reserve = true;
			break;
		case PENDING:
			reserve = false;
			break;
		default:
			return;
		}
		// A new manager is made per click, with this object as the listener for the result.
		CouponManager couponManager = new CouponManager(mActivity, this);
		if (reserve) {
			couponManager.reserve(mOffer, mStore);
		} else {
			couponManager.unreserve(mOffer, mStore);
		}
	}

	@Override
	public void onCouponStatusChange(OfferStatus pOfferStatus, View pView, boolean pIsButtonActive) {
		// Only the new status is used; the view and button-active arguments are ignored. The
		// redraw re-attaches or clears the click listener to match.
		mOffer.setStatus(pOfferStatus.toString());
		displayCouponButton();
	}
}
