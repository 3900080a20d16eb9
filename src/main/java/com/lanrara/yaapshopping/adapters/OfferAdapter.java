/*
 * Feeds a RecyclerView with one of three lists taken from a single store: products, advertisement
 * offers (campaigns) or coupon offers (discounts). The constructor pulls all three lists from the
 * store once. mListType picks which list getItemCount, getItemViewType and onBindViewHolder use,
 * and changeList switches it and refreshes. Every row of a list shares one view type, which
 * decides the layout and the view holder. Tapping a row sends tracking events and opens
 * OfferFragment in the frame container with the store and the row position, added to the back
 * stack.
 */
package com.lanrara.yaapshopping.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanrara.yaapshopping.R;
import com.lanrara.yaapshopping.beans.OfferType;
import com.lanrara.yaapshopping.business.data.ListOffer;
import com.lanrara.yaapshopping.business.data.ListStore;
import com.lanrara.yaapshopping.business.data.Product;
import com.lanrara.yaapshopping.event.YaapTagManager;
import com.lanrara.yaapshopping.fragments.BaseFragment;
import com.lanrara.yaapshopping.fragments.OfferFragment;
import com.lanrara.yaapshopping.ui.FontsOverride;
import com.lanrara.yaapshopping.ui.TagActionBarActivity;
import com.lanrara.yaapshopping.ui.UIUtils;
import com.lanrara.yaapshopping.utils.Constants;
import com.lanrara.yaapshopping.utils.Utils;
import com.lanrara.yaapshopping.viewholders.offers.OfferAdvertisementViewHolder;
import com.lanrara.yaapshopping.viewholders.offers.OfferBaseViewHolder;
import com.lanrara.yaapshopping.viewholders.offers.OfferCouponViewHolder;

import java.util.List;

public class OfferAdapter extends RecyclerView.Adapter<OfferBaseViewHolder> implements View.OnClickListener
{
	/**
	 * View types follow the list type, not the item: campaigns use advertisement, discounts use
	 * coupon, and products use product.
	 */
	private static final int VIEW_TYPE_ADVERTISEMENT = 1;
	private static final int VIEW_TYPE_COUPON = 2;
	private static final int VIEW_TYPE_PRODUCT = 3;
	
	private FragmentActivity mActivity;
	/**
	 * The whole store is handed to OfferFragment on a click.
	 */
	private ListStore mStore;
	private List<ListOffer> mCampaigns;
	private List<ListOffer> mDiscounts;
	private List<Product> mProducts;
	/**
	 * Selects the list shown; when it is null, getItemCount returns 0 and nothing is bound.
	 */
	private ListType mListType;

	public enum ListType {PRODUCTS, CAMPAIGNS, DISCOUNTS}
	
	
	public OfferAdapter(FragmentActivity activity, ListStore store, ListType listTypeSelected) {
		mActivity = activity;
		mStore = store;
		mListType = listTypeSelected;
		mProducts = store.getProducts();
		mCampaigns = store.getOffers(OfferType.ADVERTISEMENT);
		// Universal and regular coupons share the discounts list.
		mDiscounts = store.getOffers(OfferType.UNIVERSAL_COUPON, OfferType.COUPON);
	}

	@Override
	public int getItemViewType(int position) {
		// The result is the same for every position; CAMPAIGNS and a null list type both fall to
		// VIEW_TYPE_ADVERTISEMENT.
		int viewType = VIEW_TYPE_ADVERTISEMENT;
		
		if(mListType != null){
			switch (mListType) {
			case DISCOUNTS:
				viewType = VIEW_TYPE_COUPON; 
				break;
			case PRODUCTS:
				viewType = VIEW_TYPE_PRODUCT;
				break;
			default:
				break;
			}
		}
		
		return viewType;
	}

	@Override
	public OfferBaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		 View layoutView;
		 LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
		 OfferBaseViewHolder holder;
		 
		 switch (viewType) {
		case VIEW_TYPE_COUPON:
			layoutView = from.inflate(R.layout.offer_list_item_coupon, viewGroup, false);
			holder = new OfferCouponViewHolder(layoutView);
			break;
		case VIEW_TYPE_PRODUCT:
			layoutView = from.inflate(R.layout.product_list_item, viewGroup, false);
			// Products reuse OfferAdvertisementViewHolder on their own layout, which is why
			// displayProduct can cast the holder to that type.
			holder = new OfferAdvertisementViewHolder(layoutView);
			break;
		case VIEW_TYPE_ADVERTISEMENT:
		default:
			layoutView = from.inflate(R.layout.offer_list_item_advertisement, viewGroup, false);
			holder = new OfferAdvertisementViewHolder(layoutView);
			break;
		}
		
		return holder;
	}
	
	@Override
	public void onBindViewHolder(OfferBaseViewHolder offerViewHolder, int position) {
		// With no list type nothing is bound; fonts are overridden only after the fields are
		// filled.
		if(mListType != null){
			switch (mListType) {
			case CAMPAIGNS:
			case DISCOUNTS:
				displayOffer(offerViewHolder, position);
				break;
			case PRODUCTS:
				displayProduct(offerViewHolder, position);
				break;
			
			default:
				break;
			}
			
			FontsOverride.overrideFontsManualByStyle(offerViewHolder.rootView);
		}
		
	}
	
	
	@Override
	public int getItemCount() {
		int count = 0;
		
		if(mListType != null){
			List<?> list = null;
			switch (mListType) {
			case DISCOUNTS:
				list = mDiscounts;
				break;
				
			case PRODUCTS:
				list = mProducts;
				break;
			
			case CAMPAIGNS:
				list = mCampaigns;
				break;
				
			default:
				break;
			}
			
			// A null list from the store counts as empty.
			if(list != null){
				count = list.size();
			}
		}
		
		return count;
	}

	@Override
	public void onClick(View view) {
		// The tag was set in displayProduct or displayOffer and is the position within the current
		// list.
		int position = (Integer)view.getTag();
		reportBI(position);
		Bundle bundle = new Bundle();
		// Passes the list type by name, the position and the whole store rather than the single
		// item.
		bundle.putString("list_type", mListType.toString());
		bundle.putInt("item_position", position);
		bundle.putSerializable("item", mStore);
		bundle.putSerializable("origin_list_item", YaapTagManager.shop_detail);
		Fragment fragment = BaseFragment.newInstance(OfferFragment.class, bundle);
		
		FragmentTransaction ft = Utils.getFragmentTransaction(mActivity);
		// Replaces whatever is in R.id.frame; the OFFER back stack entry lets Back return to this
		// list.
		ft.replace(R.id.frame, fragment, Constants.BackStackName.OFFER.toString());
		ft.addToBackStack(Constants.BackStackName.OFFER.toString());
		ft.commit();
	}
	
	
	/**
	 * Builds a tracking button name from a template for the tapped item and sends it as a button
	 * click under the activity's screen name. Product taps also send a separate product click,
	 * with the position as text.
	 */
	private void reportBI(int position) {
		String buttonName="";
		String discount = "0";
		switch (mListType) {
		case DISCOUNTS:
			ListOffer offer = mDiscounts.get(position);
			// Get the Id off the offer
			String identifier = offer.getIdentifier();
			
			OfferType offerType = OfferType.parse(offer.getOfferType());
			
			
			// For a coupon, the discount is the first two parts from Utils.getPrice joined by a
			// dot; other types report "0".
			switch (offerType) {
			case UNIVERSAL_COUPON:
			case COUPON:
				String[] priceArray = Utils.getPrice(offer.getAwardValue());
				discount = priceArray[0] + "." + priceArray[1];
				break;
				
			case ADVERTISEMENT:
			default:
				discount = "0";
				break;
			}

			buttonName = YaapTagManager.shopDetail_view_campaign.replace("{offerId}", identifier).replace("{discount}", discount);
			// {order} is the zero-based position in the current list.
			buttonName = buttonName.replace("{order}", "" + position);
			break;
		case PRODUCTS:
			Product product = mProducts.get(position);
			 identifier = product.getIdentifier();
			buttonName = YaapTagManager.PRODUCT_LIST_DETAIL;
			buttonName = buttonName.replace("{productId}", product.getIdentifier());
			YaapTagManager.getInstance().sendProductClickTagManager(mActivity, mStore.getProducts().get(position), "", YaapTagManager.shop_detail, Integer.toString(position));
			break;
		case CAMPAIGNS:
			offer = mCampaigns.get(position);
			// Get the Id off the offer
			identifier = offer.getIdentifier();

			// Campaigns use the same template as discounts, with the discount fixed at "0".
			buttonName = YaapTagManager.shopDetail_view_campaign.replace("{offerId}", identifier).replace("{discount}", discount);
			buttonName = buttonName.replace("{order}", "" + position);
			break;
		default:
			return;
		}
		
		// The cast requires mActivity to be a TagActionBarActivity.
		YaapTagManager.getInstance().sendButtonClick(mActivity, buttonName, ((TagActionBarActivity)mActivity).getScreenName());
	}

	/**
	 * Switches the list shown; because the view type follows the list type, holders of the new
	 * type are obtained through onCreateViewHolder.
	 */
	public void changeList(ListType listType){
		mListType = listType;
		notifyDataSetChanged();
	}
	
	private void displayProduct(OfferBaseViewHolder offerViewHolder, int position) {
		Product product = mProducts.get(position);
		
		OfferAdvertisementViewHolder holder = (OfferAdvertisementViewHolder)offerViewHolder;
		UIUtils.loadImage(mActivity, product.getThumbnail(), holder.image, Constants.DEFAULT_DISPLAY_IMAGE_OPTIONS);
		
		if(TextUtils.isEmpty(product.getTitle())){
			holder.title.setVisibility(View.GONE);
		}
		else{
			holder.title.setVisibility(View.VISIBLE);
			holder.title.setText(product.getTitle());
		}
		
		holder.rootView.setTag(position);
		holder.rootView.setOnClickListener(this);
		
		// A null or non-positive price hides the price block; otherwise price2 shows the old price
		// next to the current one.
		if(product.getPrice() == null || product.getPrice() <= 0){
			holder.priceContainer.setVisibility(View.GONE);
		}
		else{
			holder.priceContainer.setVisibility(View.VISIBLE);
			holder.price.setText(Utils.getPriceString(product.getPrice()));
			holder.price2.setText(Utils.getPriceString(product.getOldPrice()));
		}
	}

	private void displayOffer(OfferBaseViewHolder offerViewHolder, int position){
		ListOffer offer;
		String imageUrl;
		// Any type other than CAMPAIGNS reads the discounts list; onBindViewHolder calls this only
		// for CAMPAIGNS and DISCOUNTS.
		if(mListType == ListType.CAMPAIGNS){
			offer = mCampaigns.get(position);
		}
		else{
			offer = mDiscounts.get(position);
		}

		imageUrl = offer.getUrlImage();
		UIUtils.loadImage(mActivity, imageUrl, offerViewHolder.image, Constants.DEFAULT_DISPLAY_IMAGE_OPTIONS);
		
		if(TextUtils.isEmpty(offer.getTitle())){
			offerViewHolder.title.setVisibility(View.GONE);
		}
		else{
			offerViewHolder.title.setVisibility(View.VISIBLE);
			offerViewHolder.title.setText(offer.getTitle());
		}
		
		offerViewHolder.rootView.setTag(position);
		offerViewHolder.rootView.setOnClickListener(this);
		
		// The holder's class, fixed by the view type, decides the extra fields: advertisement rows
		// show a price, coupon rows a discount label.
		if(offerViewHolder instanceof OfferAdvertisementViewHolder){
			displayAdvertisement(offerViewHolder, offer);
		}
		else if(offerViewHolder instanceof OfferCouponViewHolder){
			displayCoupon(offerViewHolder, offer);
		}
		
		UIUtils.displayEndDate(mActivity, offer, offerViewHolder.offerEndContainer, offerViewHolder.offerEnd);
	}
	
	private void displayAdvertisement(OfferBaseViewHolder offerBaseViewHolder, ListOffer offer){
		OfferAdvertisementViewHolder offerAdvertisementViewHolder = (OfferAdvertisementViewHolder)offerBaseViewHolder;
		
		// An award value of zero or less hides the price; otherwise only the main price shows and
		// price2 stays hidden.
		if(offer.getAwardValue() <= 0){
			offerAdvertisementViewHolder.priceContainer.setVisibility(View.GONE);
		}
		else{
			offerAdvertisementViewHolder.priceContainer.setVisibility(View.VISIBLE);
			offerAdvertisementViewHolder.price.setText(Utils.getPriceString(offer.getAwardValue()));
			offerAdvertisementViewHolder.price2.setVisibility(View.GONE);
		}
		
	}
	
	private void displayCoupon(OfferBaseViewHolder offerBaseViewHolder, ListOffer offer){
		String discount = Utils.getCouponPrice(mActivity, offer, true);
		
		// A null text from Utils.getCouponPrice hides the discount label.
		if(discount == null){
			offerBaseViewHolder.discount.setVisibility(View.GONE);
		}
		else{
			offerBaseViewHolder.discount.setText(discount);
			offerBaseViewHolder.discount.setVisibility(View.VISIBLE);
		}
	}


}
