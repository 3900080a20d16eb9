/*
 * Builds the shared part of an offer detail screen. It inflates one of three layouts chosen by the
 * parsed offer type and wraps it in the matching view holder. It then fills the image, end date,
 * title, description and shop name, and wires clicks for the image, share button and shop name.
 * All of this runs inside the constructor, so a subclass can use mRootView and
 * mOfferBaseViewHolder only after super returns, which is where its own display code runs.
 * getRootView hands the finished view to the caller.
 */
package com.lanrara.yaapshopping.beans.offer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.lanrara.yaapshopping.R;
import com.lanrara.yaapshopping.activities.ImageFullScreenActivity;
import com.lanrara.yaapshopping.beans.OfferType;
import com.lanrara.yaapshopping.business.data.ListOffer;
import com.lanrara.yaapshopping.business.data.ListStore;
import com.lanrara.yaapshopping.event.YaapTagManager;
import com.lanrara.yaapshopping.ui.FontsOverride;
import com.lanrara.yaapshopping.ui.TagActionBarActivity;
import com.lanrara.yaapshopping.ui.UIUtils;
import com.lanrara.yaapshopping.utils.Constants;
import com.lanrara.yaapshopping.viewholders.offers.OfferAdvertisementViewHolder;
import com.lanrara.yaapshopping.viewholders.offers.OfferBaseViewHolder;
import com.lanrara.yaapshopping.viewholders.offers.OfferCouponViewHolder;
import com.lanrara.yaapshopping.viewholders.offers.OfferUniversalCouponViewHolder;

public abstract class OfferDetailBase {
	
	private static final String TAG = OfferDetailBase.class.getSimpleName();

	protected View mRootView;
	protected FragmentActivity mActivity;
	protected ListStore mStore;
	protected ListOffer mOffer;
	/**
	 * Holds the concrete holder picked in setData; subclasses cast it back to the type that
	 * matches the inflated layout.
	 */
	protected OfferBaseViewHolder mOfferBaseViewHolder;

	/**
	 * Serves only as the layout parent during inflation; inflating with false leaves the view
	 * unattached so the caller adds it.
	 */
	private ViewGroup mContainer;

	public OfferDetailBase(FragmentActivity pActivity, ViewGroup pContainer, ListStore pStore, ListOffer pOffer) {
		mActivity = pActivity;
		mContainer = pContainer;
		mStore = pStore;
		mOffer = pOffer;
		// setData must run before the font override, because mRootView stays null until a layout
		// has been inflated.
		setData();
		FontsOverride.overrideFontsManualByStyle(mRootView);
	}
	
	public View getRootView() {
		return mRootView;
	}

	private void setData() {
		LayoutInflater inflater = LayoutInflater.from(mActivity);
		OfferType offerType = OfferType.parse(mOffer.getOfferType());
		switch (offerType) {
		case COUPON:
			mRootView = inflater.inflate(R.layout.offer_detail_coupon, mContainer, false);
			mOfferBaseViewHolder = new OfferCouponViewHolder(mRootView);
			break;
		case UNIVERSAL_COUPON:
			mRootView = inflater.inflate(R.layout.offer_detail_universal_coupon, mContainer, false);
			mOfferBaseViewHolder = new OfferUniversalCouponViewHolder(mRootView);
			break;
		// Every offer type other than COUPON and UNIVERSAL_COUPON falls through to the
		// advertisement layout.
		default:
			mRootView = inflater.inflate(R.layout.offer_detail_advertisement, mContainer, false);
			mOfferBaseViewHolder = new OfferAdvertisementViewHolder(mRootView);
			break;
		}
		// For example, offer id "42" tags the root view "RESERVE-42".
		String tag = "RESERVE-{offerId}".replace("{offerId}", mOffer.getIdentifier());
		mRootView.setTag(tag);

		UIUtils.loadImage(mActivity, mOffer.getUrlImage(), mOfferBaseViewHolder.image, Constants.SHOP_DISPLAY_IMAGE_OPTIONS);
		UIUtils.displayEndDate(mActivity, mOffer, mOfferBaseViewHolder.offerEndContainer, mOfferBaseViewHolder.offerEnd);
		mOfferBaseViewHolder.title.setText(mOffer.getTitle());
		mOfferBaseViewHolder.description.setText(mOffer.getDescription());

		// A store identifier of -1 means there is no real store: the name is shown bare and gets
		// no click listener.
		boolean shopAvailable = mStore.getIdentifier() != -1;
		// With no store, the literal placeholder is the whole template, so the replace below
		// yields just the name, e.g. "Foo". With a store, the resource text wraps the name and may
		// carry markup that Html.fromHtml renders.
		String shopName = shopAvailable ? mActivity.getString(R.string.offer_detail_shop_name) : "{shopName}";
		shopName = shopName.replace("{shopName}", mStore.getName() == null ? "" : mStore.getName());
		mOfferBaseViewHolder.shopName.setText(Html.fromHtml(shopName));
		mOfferBaseViewHolder.image.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View pV) {
				displayImageFullScreen();
			}
		});
		
		mOfferBaseViewHolder.share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View pV) {
				shareOffer();				
			}
		});
	
		if (shopAvailable) {
			mOfferBaseViewHolder.shopName.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View pV) {
					// The activity must be a TagActionBarActivity or this cast throws; after the
					// analytics call, going back pops the fragment back stack at once.
					YaapTagManager.getInstance().sendButtonClick(mActivity, YaapTagManager.offer_return, ((TagActionBarActivity) mActivity).getScreenName());
					mActivity.getSupportFragmentManager().popBackStackImmediate();
				}
			});
		}
	}

	private void shareOffer() {
		String shareText = mActivity.getString(R.string.share_text);
		// String.replace rejects a null replacement, so a null store name or microsite URL
		// becomes empty when sharing.
		shareText = shareText.replace("{storeName}", mStore.getName() == null ? "" : mStore.getName());
		shareText = shareText.replace("{storeUrl}", mStore.getMicrositeURL() == null ? "" : mStore.getMicrositeURL());
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
		sendIntent.setType("text/plain");
		// Sending through a chooser lets the user pick which app receives the plain-text share.
		mActivity.startActivity(Intent.createChooser(sendIntent, mActivity.getResources().getText(R.string.share_shop)));
	}
	
	private void displayImageFullScreen() {
		// Logs the analytics click, then opens the full-screen viewer with the offer in the "item"
		// extra.
		YaapTagManager.getInstance().sendButtonClick(mActivity, YaapTagManager.offer_viewImage, ((TagActionBarActivity) mActivity).getScreenName());
		Bundle bundle = new Bundle();
		bundle.putSerializable("item", mOffer);
		Intent intent = new Intent(mActivity, ImageFullScreenActivity.class);
		intent.putExtra("item", mOffer);
		mActivity.startActivity(intent);

	}
}
