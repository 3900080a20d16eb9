/*
 * Builds the detail view for a universal coupon offer on top of the base offer detail. The
 * constructor fills the status label, the reserve button, the price and the minimum-spend text
 * from mOffer. Clicks on the reserve container and on the see-shops view go through onClick. A
 * reserve or unreserve request goes to a CouponManager, whose onCouponStatusChange callback stores
 * the new status in mOffer and redraws only the button. The button's tag holds the OfferStatus it
 * was drawn with, and processButtonReserve picks its action from that tag.
 */
package com.lanrara.yaapshopping.beans.offer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.lanrara.yaapshopping.R;
import com.lanrara.yaapshopping.business.data.ListOffer;
import com.lanrara.yaapshopping.business.data.ListStore;
import com.lanrara.yaapshopping.fragments.BaseFragment;
import com.lanrara.yaapshopping.fragments.ShopListPromoFragment;
import com.lanrara.yaapshopping.managers.CouponManager;
import com.lanrara.yaapshopping.utils.Constants;
import com.lanrara.yaapshopping.utils.Utils;
import com.lanrara.yaapshopping.viewholders.offers.OfferUniversalCouponViewHolder;

public class OfferDetailUniversalCoupon extends OfferDetailBase
	implements View.OnClickListener, CouponManager.CouponListener
{
	private static final String TAG = OfferDetailUniversalCoupon.class.getSimpleName();

	private OfferUniversalCouponViewHolder mCouponViewHolder;

    public OfferDetailUniversalCoupon(FragmentActivity activity, ViewGroup container, ListStore store, ListOffer offer)
    {
        super(activity, container, store, offer);
	    // The cast needs the holder to be an OfferUniversalCouponViewHolder once super() returns;
	    // any other holder type throws ClassCastException here, before any display call runs.
	    mCouponViewHolder = (OfferUniversalCouponViewHolder) mOfferBaseViewHolder;

	    // These display calls all read mCouponViewHolder, so they must come after the cast above.
	    displayCouponStatus();
	    displayCouponButton();
	    displayPrice();
	    displayMinAmount();

	    // Only the see-shops view gets its listener here; displayCouponButton sets or clears the
	    // reserve container's listener.
	    mCouponViewHolder.viewSeeShops.setOnClickListener(this);
    }

	private void displayMinAmount()
	{
		// Set min amount to spend via TextView
		String[] priceArray = Utils.getPrice(mOffer.getMinAmount());
		// Index 0 is treated as the whole part and index 1 as the decimal part, so the text is
		// hidden when there is no array or the whole part is "0".
		if ((priceArray == null) || ("0".equals(priceArray[0])))
		{
			mCouponViewHolder.tvMinAmount.setVisibility(View.GONE);

		}
		else
		{
			String price = priceArray[0];
			// A "00" decimal part is dropped and any other is joined with a comma: {"15","00"}
			// gives "15" and {"15","50"} gives "15,50".
			if (!("00".equals(priceArray[1])))
			{
				price += ("," + priceArray[1]);
			}

			String minAmount = mActivity.getString(R.string.coupon_min_amount).replace("{minAmount}", price);
			mCouponViewHolder.tvMinAmount.setText(minAmount);
		}
	}

	/**
     * Set or hide the value of price if no price exists
     */
    protected void displayPrice()
    {
	    // Utils.getCouponPrice returns null when there is no price to show; visibility is set in
	    // both branches, so a redraw can reveal the view again.
	    String couponPrice = Utils.getCouponPrice(mActivity, mOffer, true);
        if (couponPrice == null)
        {
            mOfferBaseViewHolder.price.setVisibility(View.GONE);
        }
        else
        {
            mOfferBaseViewHolder.price.setText(couponPrice);
            mOfferBaseViewHolder.price.setVisibility(View.VISIBLE);
        }
    }

	/**
	 *	Display label under coupon
	 */
	private void displayCouponStatus()
	{
		// Both counts are boxed and may be null, and a null skips that part of the label.
		Integer stock = mOffer.getStock();
		Integer itemCount = mOffer.getItemCount();

		String couponStatus = null;
		String couponStatusReserved = null;

		// Reserved items count
		if (itemCount != null)
		{
			// Counts of zero or below leave couponStatusReserved null, so no reserved text is
			// shown.
			if (itemCount == 1)
			{
				couponStatusReserved = mActivity.getString(R.string.coupon_status_reserved_1);
			}
			else if (itemCount > 1)
			{
				couponStatusReserved = mActivity.getString(R.string.coupon_status_reserved);
				couponStatusReserved = couponStatusReserved.replace("{reserved}", "" + itemCount);
			}
		}

		// Stock items count
		String couponStatusStock = null;
		// Stock text is left out for unlimited-stock promotions, whatever stock holds.
		if (!mOffer.isPromotionIlimitedStock() && (stock != null))
		{
			if (stock == 1)
			{
				couponStatusStock = mActivity.getString(R.string.coupon_status_stock_1);
			}
			else if (stock > 1)
			{
				couponStatusStock = mActivity.getString(R.string.coupon_status_stock);
				couponStatusStock = couponStatusStock.replace("{stock}", "" + stock);
			}
		}

		// Define status
		if (couponStatusReserved != null)
		{
			// With itemCount 2 and stock 5 the label is the reserved text for 2, then the
			// separator, then the stock text for 5; with only one part set, that part is used
			// alone.
			couponStatus = couponStatusReserved;
			if (couponStatusStock != null)
			{
				couponStatus += mActivity.getString(R.string.coupon_status_separator);
				couponStatus += couponStatusStock;
			}
		}
		else
		{
			couponStatus = couponStatusStock;
		}

		if (couponStatus == null)
		{
			mCouponViewHolder.tvCouponStatus.setVisibility(View.GONE);
		}
		else
		{
			mCouponViewHolder.tvCouponStatus.setVisibility(View.VISIBLE);
			// Set status value
			mCouponViewHolder.tvCouponStatus.setText(couponStatus);
		}
	}

	/**
	 * Display button at bottom with the right state and the right text
	 * The right state depends of the offer's status
	 */
	private void displayCouponButton()
	{
		// Check offer status
		OfferStatus offerStatus;
		try
		{
			// valueOf throws IllegalArgumentException for an unknown name and NullPointerException
			// for a null status; in both cases the button text view is hidden and nothing else
			// changes.
			offerStatus = OfferStatus.valueOf(mOffer.getStatus());
		}
		catch (Exception e)
		{
			mCouponViewHolder.tvCouponButton.setVisibility(View.GONE);
			return;
		}

		int buttonTextId, buttonBackgroundId, buttonTextColorId;
		// The defaults give the disabled look. Only NOT_RESERVED and CANCELLED enable the button,
		// and PENDING gets its own colours but stays disabled.
		boolean buttonEnabled = false;
		buttonBackgroundId = R.drawable.button_disabled;
		buttonTextColorId = R.color.grey_yaap_2;

		// One text for each offer status
		switch (offerStatus)
		{
			case NOT_RESERVED:
			case CANCELLED:
				buttonTextId = R.string.button_coupon_not_reserved;
				buttonEnabled = true;
				buttonBackgroundId = R.drawable.follow_2_selector;
				buttonTextColorId = R.color.green_yaap_1;
				break;

			case PENDING:
				buttonTextId = R.string.button_coupon_pending;
				buttonBackgroundId = R.drawable.unfollow_2_normal;
				buttonTextColorId = R.color.white;
				break;

			case EXPIRED:
				buttonTextId = R.string.button_coupon_expired;
				break;

			case REDEEMED:
				buttonTextId = R.string.button_coupon_redeemed;
				break;

			case SPENT:
				buttonTextId = R.string.button_coupon_spent;
				break;

			case COMING_SOON:
				buttonTextId = R.string.button_coupon_next_coming;
				break;

			// This branch also lets the compiler treat buttonTextId as assigned after the switch;
			// any constant not listed hides the whole reserve container.
			default:
				mCouponViewHolder.viewReserveContainer.setVisibility(View.GONE);
				return;
		}

		// Set or unset button's listener
		if (buttonEnabled)
		{
			// The tag is set only together with the listener, so a click that reaches
			// processButtonReserve carries the status the button showed when it was drawn.
			mCouponViewHolder.viewReserveContainer.setOnClickListener(this);
			// Set offer status tag on button
			mCouponViewHolder.viewReserveContainer.setTag(offerStatus);
		}
		else
		{
			// Clearing the listener makes clicks on a disabled state do nothing.
			mCouponViewHolder.viewReserveContainer.setOnClickListener(null);
		}

		// Set button display
		mCouponViewHolder.tvCouponButton.setText(buttonTextId);
		mCouponViewHolder.tvCouponButton.setBackgroundResource(buttonBackgroundId);
		mCouponViewHolder.tvCouponButton.setTextColor(mActivity.getResources().getColor(buttonTextColorId));
		// The container is shown again because a previous run through the default branch may have
		// hidden it.
		mCouponViewHolder.viewReserveContainer.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View view)
	{
		Log.i(TAG, "Click on offer " + mOffer.getIdentifier());

		// The click is dispatched on view id, so a view with any other id only logs a warning.
		switch (view.getId())
		{
			case R.id.reserveContainer:
				processButtonReserve(view);
				break;

			case R.id.accessShops:
				processViewShops();
				break;

			default:
				Log.w(TAG, "Click not processed");
				break;
		}
	}

	/**
	 * Process button click to reserve/unreserve coupon
	 * @param view clicked view
	 */
	private void processButtonReserve(View view)
	{
		// Check if button is enabled
		OfferStatus offerStatus = (OfferStatus) view.getTag();
		boolean reserve;
		// Switching on a null tag would throw NullPointerException; the listener is attached only
		// after the tag is set, which keeps the tag non-null here.
		switch (offerStatus)
		{
			case NOT_RESERVED:
			case CANCELLED:
				reserve = true;
				break;

			case PENDING:
				reserve = false;
				break;

			// Every other status leaves the offer as it is and sends no request.
			default:
				return;
		}

		// Reserve or unreserve offer
		CouponManager couponManager = new CouponManager(mActivity, this);
		if (reserve)
		{
			// Reserve coupon
			couponManager.reserve(mOffer, mStore);
		}
		else
		{
			// Unreserve coupon
			couponManager.unreserve(mOffer, mStore);
		}
	}

	/**
	 * Process click on 'See shops' button
	 */
	private void processViewShops()
	{
		// Put arguments into bundle
		Bundle bundle = new Bundle();
		// These arguments reach ShopListPromoFragment through BaseFragment.newInstance, and the
		// promotion id selects whose shops are listed.
		bundle.putInt("fragment_title_id", R.string.title_shop_list_for_coupon);
		bundle.putBoolean("is_back_enabled", true);
		bundle.putString("promotion_id", mOffer.getIdentifier());

		// Goto shop list fragment
		Fragment fragment = BaseFragment.newInstance(ShopListPromoFragment.class, bundle);
		FragmentTransaction ft = Utils.getFragmentTransaction(mActivity);
		// The same back-stack name is used for the replace tag and for the back-stack entry, so
		// Back pops the shop list and returns to this detail.
		ft.replace(R.id.frame, fragment, Constants.BackStackName.SHOP_LIST.toString());
		ft.addToBackStack(Constants.BackStackName.SHOP_LIST.toString());
		// commit only schedules the transaction, so the fragment swap happens after this method
		// returns.
		ft.commit();
	}

	@Override
	public void onCouponStatusChange(OfferStatus status, View clickedView, boolean isButtonActive)
	{
		// OfferStatus does not override toString, so the stored string is the constant's name and
		// valueOf in displayCouponButton reads it back. Only the button is redrawn; the status
		// label and the price keep their earlier values, and clickedView and isButtonActive are
		// not used.
		mOffer.setStatus(status.toString());
		displayCouponButton();
	}
}
