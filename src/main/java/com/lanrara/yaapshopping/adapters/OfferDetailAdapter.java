/*
 * Pages one store's offers in a ViewPager: it picks the list once, at construction, from the list
 * type, then builds one detail view for each page the pager asks for. instantiateItem casts each
 * entry to the type that list holds and wraps it in the matching OfferDetail object. It adds that
 * object's root view to the container and returns it, so the same view is the page key in
 * isViewFromObject and destroyItem. onCouponStatusChange restyles a clicked reserve button for a
 * new coupon status and then runs a promotion check.
 */
package com.lanrara.yaapshopping.adapters;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrara.yaapshopping.R;
import com.lanrara.yaapshopping.beans.OfferType;
import com.lanrara.yaapshopping.beans.offer.OfferDetailAdvertisement;
import com.lanrara.yaapshopping.beans.offer.OfferDetailBase;
import com.lanrara.yaapshopping.beans.offer.OfferDetailCoupon;
import com.lanrara.yaapshopping.beans.offer.OfferDetailProduct;
import com.lanrara.yaapshopping.beans.offer.OfferDetailUniversalCoupon;
import com.lanrara.yaapshopping.beans.offer.OfferStatus;
import com.lanrara.yaapshopping.business.data.ListOffer;
import com.lanrara.yaapshopping.business.data.ListStore;
import com.lanrara.yaapshopping.business.data.Product;
import com.lanrara.yaapshopping.managers.BookingManager;
import com.lanrara.yaapshopping.managers.CouponManager;
import com.lanrara.yaapshopping.managers.PromotionManager;
import com.lanrara.yaapshopping.utils.Constants;

import java.util.List;

public class OfferDetailAdapter extends PagerAdapter implements Constants, CouponManager.CouponListener, BookingManager.PurchaseListener {

	private static final String TAG = OfferDetailAdapter.class.getSimpleName();
	
	protected FragmentActivity mActivity;
	private OfferAdapter.ListType mListType;
	protected ListStore mStore;
	/**
	 * Holds Product entries for PRODUCTS and ListOffer entries for CAMPAIGNS and DISCOUNTS; it
	 * stays null for any other list type, so getCount reports zero pages.
	 */
	private List<?> mOfferList;

	public OfferDetailAdapter(FragmentActivity activity, ListStore store, OfferAdapter.ListType listType) {
		mActivity = activity;
		mStore = store;
		mListType = listType;
		
		switch (mListType) {
		case PRODUCTS:
			mOfferList = mStore.getProducts();
			break;

		case CAMPAIGNS:
			mOfferList = mStore.getOffers(OfferType.ADVERTISEMENT);
			break;

		case DISCOUNTS:
			// DISCOUNTS asks the store for universal and plain coupons together, so one pager
			// mixes both kinds and instantiateItem has to tell them apart again.
			mOfferList = mStore.getOffers(OfferType.UNIVERSAL_COUPON, OfferType.COUPON);
			break;

		default:
			break;
		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		OfferDetailBase offerDetailBase;
		View rootView;
		
		// Any list type other than PRODUCTS and DISCOUNTS, CAMPAIGNS included, falls to default
		// and is built as an advertisement page from a ListOffer.
		switch (mListType) {
		case PRODUCTS:
			Product product = (Product) mOfferList.get(position);
			// Only the product page is also given its position in the list.
			OfferDetailProduct offerDetailProduct = new OfferDetailProduct(mActivity, container, mStore, product, position);
			rootView = offerDetailProduct.getRootView();
			break;

		case DISCOUNTS:
			ListOffer offer = (ListOffer) mOfferList.get(position);
			OfferType offerType = OfferType.parse(offer.getOfferType());
			// Only COUPON gets the plain coupon page; every other parsed type, UNIVERSAL_COUPON
			// included, uses the universal coupon page.
			switch (offerType) {
			case COUPON:
				offerDetailBase = new OfferDetailCoupon(mActivity, container, mStore, offer);
				break;

			default:
				offerDetailBase = new OfferDetailUniversalCoupon(mActivity, container, mStore, offer);
				break;
			}
			rootView = offerDetailBase.getRootView();
			break;
			
		default:
			offer = (ListOffer) mOfferList.get(position);
			offerDetailBase = new OfferDetailAdvertisement(mActivity, container, mStore, offer);
			rootView = offerDetailBase.getRootView();
			break;
		}
		// The adapter adds the page to the container itself, and destroyItem removes the same view
		// object it returned here.
		container.addView(rootView);
		return rootView;
	}

	@Override
	public int getCount() {
		return mOfferList == null ? 0 : mOfferList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
	
	@Override
	public void onCouponStatusChange(OfferStatus offerStatus, View clickedView, boolean isButtonActive) {
		// Starts as a disabled grey button; only NOT_RESERVED, CANCELLED and an active PENDING
		// switch it to enabled.
		int buttonText, buttonBG, textColor;
		buttonBG = R.drawable.button_disabled;
		boolean enableButton = false;
		textColor = R.color.grey_yaap_2;
		
		if (clickedView==null) return;
		View reserveContainer = clickedView.findViewById(R.id.reserveContainer);
		TextView reserveButton = (TextView) clickedView.findViewById(R.id.couponButton);
		// Example: PENDING with isButtonActive false gives the pending text in white on the
		// unfollow normal background, and the button stays disabled, so its click listener is
		// cleared.
		switch(offerStatus) {
		case COMING_SOON:
			buttonText = R.string.button_coupon_next_coming;
			break;
		case NOT_RESERVED:
		case CANCELLED:
			enableButton = true;
			buttonBG = R.drawable.follow_2_selector;
			buttonText = R.string.button_coupon_not_reserved;
			textColor = R.color.green_yaap_1;
			break;
		case EXPIRED:
			buttonText = R.string.button_coupon_expired;
			break;
		case PENDING:
			buttonText = R.string.button_coupon_pending;
			textColor = R.color.white;
			if (isButtonActive) {
				enableButton = true;
				buttonBG = R.drawable.unfollow_2_selector;
			} else {
				enableButton = false;
				buttonBG = R.drawable.unfollow_2_normal;
			}
			break;
		case REDEEMED:
			buttonText = R.string.button_coupon_redeemed;
			break;
		case SPENT:
			buttonText = R.string.button_coupon_spent;
			break;
		// unknown status, hide button
		default:
			// An unknown status hides the whole reserve container and returns before the restyle
			// and the promotion check.
			reserveContainer.setVisibility(View.GONE);
			return;
		}
		// When enabled, the status is stored as the container's tag and its existing click
		// listener is left in place; when disabled, the listener is removed so taps reach nothing.
		if (enableButton) {
			reserveContainer.setTag(offerStatus);
		} else {
			reserveContainer.setOnClickListener(null);
		}
		reserveButton.setText(buttonText);
		reserveButton.setBackgroundResource(buttonBG);
		// Resources.getColor turns the color resource id into the color value that setTextColor
		// expects.
		reserveButton.setTextColor(mActivity.getResources().getColor(textColor));
		
		// A new PromotionManager is created on every status change that reaches this point.
		PromotionManager promotionManager = new PromotionManager(mActivity);
		promotionManager.checkPromotions();
	}

}
