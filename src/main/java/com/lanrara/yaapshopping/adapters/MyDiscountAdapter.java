/*
 * Fills a ListView with the user's discount offers, one row per ListOffer, and swaps the list for
 * a no-data view when there is nothing to show. updateList stores the list and refreshes it.
 * getView then binds each row from that shared list, and its helpers parse the offer's status
 * string into OfferStatus to pick the status label and decide whether the distance shows. The
 * distance text carries its row position as a tag, and onClick reads that tag to open a map route
 * to the store and send tracking events.
 */
package com.lanrara.yaapshopping.adapters;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrara.yaapshopping.R;
import com.lanrara.yaapshopping.beans.offer.OfferStatus;
import com.lanrara.yaapshopping.business.data.ListOffer;
import com.lanrara.yaapshopping.event.YaapTagManager;
import com.lanrara.yaapshopping.ui.TagActionBarActivity;
import com.lanrara.yaapshopping.ui.UIUtils;
import com.lanrara.yaapshopping.utils.Constants;
import com.lanrara.yaapshopping.utils.Utils;

import java.util.List;

public class MyDiscountAdapter extends BaseAdapter implements View.OnClickListener
{
	/**
	 * Log tag for the click messages written in onClick.
	 */
	private static final String TAG = MyDiscountAdapter.class.getSimpleName();
	private Activity mActivity;
	/**
	 * Backing list, null until updateList is called; getCount reports 0 while it is null.
	 */
	private List<ListOffer> mList;
	private ListView mListView;
	/**
	 * Shown in place of mListView whenever notifyDataSetChanged finds the list null or empty.
	 */
	private View mViewNoData;
	
	public MyDiscountAdapter(Activity activity, ListView listView, View viewNoData){
		mActivity = activity;
		this.mListView = listView;
		this.mViewNoData = viewNoData;
	}
	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		// A position at or past the end yields null rather than an exception.
		return (mList != null && mList.size() > position) ? mList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled and a reused view keeps its old state, so every binding step below
		// must set its fields, visibility included, for each offer.
		if (convertView == null) {
			convertView = mActivity.getLayoutInflater().inflate(R.layout.my_discount_item, parent, false);
		}
		
		ImageView ivImage = (ImageView) convertView.findViewById(R.id.image);
		ImageView ivLogo = (ImageView) convertView.findViewById(R.id.logo);
		TextView tvShopName = (TextView) convertView.findViewById(R.id.shopName);
		TextView tvTitle = (TextView) convertView.findViewById(R.id.title);
		TextView tvStatus = (TextView) convertView.findViewById(R.id.status);
		View viewOfferEndContainer = convertView.findViewById(R.id.offerEndContainer);
		TextView tvOfferEnd = (TextView) convertView.findViewById(R.id.offerEnd);
		
		// Relies on updateList having set a non-null list; getCount keeps position below its size.
		ListOffer offer = mList.get(position);
		UIUtils.loadImage(mActivity, offer.getUrlImage(), ivImage, Constants.SHOP_DISPLAY_IMAGE_OPTIONS);
		UIUtils.loadImage(mActivity, offer.getStoreLogoUrl(), ivLogo, Constants.DISPLAY_IMAGE_OPTIONS_ROUNDED_FADE_IN);
		tvTitle.setText(offer.getTitle());
		tvShopName.setText(offer.getStoreName());
		
		// Distance and status each parse the status string on their own, so a status that fails to
		// parse hides both the distance container and the status label.
		displayDistance(convertView, offer, position);
		displayCouponStatus(offer, tvStatus);
		UIUtils.displayEndDate(mActivity, offer, viewOfferEndContainer, tvOfferEnd);
		
		return convertView;
	}



	/**
	 * A null or unknown status name makes valueOf throw. The distance container is then hidden,
	 * so a reused row does not keep its previous distance.
	 */
	private void displayDistance(View convertView, ListOffer offer, int position) {
		OfferStatus offerStatus;
		try{
			offerStatus = OfferStatus.valueOf(offer.getStatus());
		}
		catch (Exception e) {
			convertView.findViewById(R.id.distanceContainer).setVisibility(View.GONE);
			return; //hide the distance
		}
		
		View viewDistanceContainer = convertView.findViewById(R.id.distanceContainer);
		
		// A NOT_RESERVED offer shows no distance even when the store distance is known.
		if(offerStatus == OfferStatus.NOT_RESERVED){
			viewDistanceContainer.setVisibility(View.GONE);
		}
		else{
			TextView tvDistance = (TextView) convertView.findViewById(R.id.distance);
			String distance = Utils.getDistanceToShopText(mActivity, offer.getStoreDistance());
			// A null text from Utils.getDistanceToShopText hides the container, the same as the
			// not-reserved case.
			if(distance == null){
				viewDistanceContainer.setVisibility(View.GONE);
			}
			else{
				viewDistanceContainer.setVisibility(View.VISIBLE);
				tvDistance.setText(distance);
				// This position tag is how onClick finds the offer, so it is set again on every
				// bind of a recycled row.
				tvDistance.setTag(position);
				tvDistance.setOnClickListener(this);
			}

		}
	}
	
	
	/**
	 * Maps the parsed status to a label and a colour; for example REDEEMED gives
	 * coupon_status_redeemed in red_yaap_2. A status that fails to parse, or any value outside the
	 * four cases, hides the label.
	 */
	private void displayCouponStatus(ListOffer offer, TextView tvStatus){
		OfferStatus offerStatus;
		try{
			offerStatus = OfferStatus.valueOf(offer.getStatus());
		}
		catch (Exception e) {
			tvStatus.setVisibility(View.GONE);
			return; 
		}
		
		int buttonTextId;
		int buttonTextColorId;
		switch (offerStatus) {
		case PENDING:
			buttonTextId = R.string.coupon_status_pending;
			buttonTextColorId = R.color.green_yaap_1;
			break;
		case EXPIRED:
			buttonTextId = R.string.coupon_status_expired;
			buttonTextColorId = R.color.grey_yaap_2;
			break;
		case REDEEMED:
			buttonTextId = R.string.coupon_status_redeemed;
			buttonTextColorId = R.color.red_yaap_2;
			break;
		case NOT_RESERVED:
			buttonTextId = R.string.coupon_status_not_reserved;
			buttonTextColorId = R.color.yellow_yaap_dark;
			break;
		default:
			tvStatus.setVisibility(View.GONE);
			return;
		}
		
		tvStatus.setText(buttonTextId);
		tvStatus.setTextColor(mActivity.getResources().getColor(buttonTextColorId));
		// Visibility is set again because a recycled row may have had its label hidden by an
		// earlier offer.
		tvStatus.setVisibility(View.VISIBLE);
	}



	/**
	 * Replaces the whole backing list and refreshes; passing null or an empty list brings up the
	 * no-data view.
	 */
	public void updateList(List<ListOffer> list){
		mList = list;
		notifyDataSetChanged();
	}
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		
		// Only the empty case changes visibility; a non-empty list leaves both views as they are.
		if(mList == null || mList.size() == 0){
			mViewNoData.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		}
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//click on the distance
		case R.id.distance:
			//Launch the mapRoute Activity
			Log.i(TAG, "Click distance");
			// The tag set in displayDistance is the adapter position of the tapped row.
			int position = (Integer)v.getTag();
			ListOffer offer = mList.get(position);
			// Without both coordinates the tap does nothing: no route and no tracking events.
			if(offer.getStoreLocationLat() != null && offer.getStoreLocationLong() != null) {
				String buttonName;
				// The activity is cast to TagActionBarActivity to get the screen name, so this
				// adapter must be given such an activity.
				YaapTagManager.getInstance().sendButtonClick(mActivity, YaapTagManager.mydiscounts_button_navigate_address, ((TagActionBarActivity)mActivity).getScreenName());
				Utils.mapRoute(mActivity, offer.getStoreLocationLat(), offer.getStoreLocationLong());
				buttonName = YaapTagManager.mydiscounts_screen_navigate_address;
				// Fills the screen-name template: {offerId} gets the offer identifier,
				// {categoryId} the literal text "null", and {shopId} the store name, or "null"
				// when it is missing.
				buttonName = buttonName.replace("{offerId}", offer.getIdentifier()).replace("{categoryId}", "null");
				buttonName = buttonName.replace("{shopId}", offer.getStoreName() == null ? "null" : offer.getStoreName());			
				YaapTagManager.getInstance().sendOpenScreen(mActivity, buttonName);
			}
			break;
			
		default:
			Log.i(TAG, "Click not processed");
			break;
		}
		
	}

}
