/*
 * Shows a swipeable pager over the products or offers of a ListStore passed in the arguments,
 * starting at item_position, and sends screen-name and swipe tags to the tag manager. list_type
 * decides which list of the store is read, and the class of every element cast later depends on
 * it. On each resume, reservation and checkout requests left in the host activity's intent extras
 * are handed to CouponManager or BookingManager, once the user is logged in.
 */
package com.lanrara.yaapshopping.fragments;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanrara.yaapshopping.R;
import com.lanrara.yaapshopping.adapters.OfferAdapter;
import com.lanrara.yaapshopping.adapters.OfferDetailAdapter;
import com.lanrara.yaapshopping.beans.OfferType;
import com.lanrara.yaapshopping.beans.User;
import com.lanrara.yaapshopping.business.data.ListOffer;
import com.lanrara.yaapshopping.business.data.ListStore;
import com.lanrara.yaapshopping.business.data.Product;
import com.lanrara.yaapshopping.event.YaapTagManager;
import com.lanrara.yaapshopping.managers.BookingManager;
import com.lanrara.yaapshopping.managers.CouponManager;
import com.lanrara.yaapshopping.ui.TagActionBarActivity;

import java.util.List;

public class OfferFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = OfferFragment.class.getSimpleName();

    /**
     * Holds Product elements for PRODUCTS and ListOffer elements for the other types, and stays
     * null for any type the switch does not match.
     */
    private List<?> mOfferList;
    private OfferDetailAdapter mOfferDetailAdapter;
    /**
     * Set by every onPageScrolled call and cleared when a swipe is reported, so a page change is
     * tagged only after a scroll callback has been seen.
     */
    private Boolean scrolling = false;
    /**
     * This starts at -1 and is set to the start page once the pager is positioned.
     */
    private int selectedPage = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.offer_detail, container, false);
        // list_type must hold a ListType name, as MyDiscountsFragment writes with
        // ListType.DISCOUNTS.toString(); otherwise valueOf throws.
        final OfferAdapter.ListType listType = OfferAdapter.ListType.valueOf(getArguments().getString("list_type"));
        final int position      = getArguments().getInt("item_position");
        // Optional: Bundle.getString returns null when the caller did not set it. It is used only
        // by the product tag.
        final String origin_list=getArguments().getString("origin_list_item");        
        final ListStore store   = (ListStore) getArguments().getSerializable("item");

        switch(listType) {
            case PRODUCTS:
                mOfferList = store.getProducts();
                // The position is passed both as the list index and, as a string, to the product
                // detail tag.
                YaapTagManager.getInstance().sendProductDetailTagManager(getActivity(), (Product) mOfferList.get(position), 
                		"", origin_list, Integer.toString(position));
                break;
            case CAMPAIGNS:
                mOfferList = store.getOffers(OfferType.ADVERTISEMENT);
                break;
            case DISCOUNTS:
                // Discounts combine universal coupons and plain coupons into one list.
                mOfferList = store.getOffers(OfferType.UNIVERSAL_COUPON, OfferType.COUPON);
                break;
            // mOfferList stays null here, so both screen-name methods skip setting a name.
            default:
                break;
        }

        // Tag Manager
        setScreenName(store, position, listType);

        rootView.findViewById(R.id.back).setOnClickListener(this);

        // Adapter
        ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);

        mOfferDetailAdapter = new OfferDetailAdapter(getActivity(), store, listType);
        viewPager.setAdapter(mOfferDetailAdapter);
        // The pager is positioned before the listener is attached, so this initial jump to the
        // start page is never tagged as a swipe.
        viewPager.setCurrentItem(position);
        selectedPage = position;
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Moving to a higher index counts as a left swipe: for example, going from page 2
				// to page 3 gives swipe_direction_left, and going from 3 to 2 gives
				// swipe_direction_right.
				if (selectedPage!=position && scrolling) {
					scrolling = false;
					String direction;
					if (selectedPage<position)
						direction = YaapTagManager.swipe_direction_left;
					else
						direction = YaapTagManager.swipe_direction_right;
					String offerId = null;
					// offerId stays null when the list is null or the page is past its end, and
					// the string concatenation below then inserts the text "null".
					if (mOfferList!=null && position<mOfferList.size()) {
						switch (listType) {
		                case PRODUCTS:
		                	offerId = ((Product)mOfferList.get(position)).getIdentifier();
		                    break;
		                default:
		                	offerId = ((ListOffer)mOfferList.get(position)).getIdentifier();
		                    break;
		                }
					}
					String buttonName = YaapTagManager.offer_button_swipe.replace("{direction}", direction);
					buttonName = buttonName.replace("{offerId}", offerId+"");
					YaapTagManager.getInstance().sendButtonClick(getActivity(), buttonName, getScreenName());
					selectedPage = position;
				}
			}
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				scrolling = true;
			}
			@Override
			public void onPageScrollStateChanged(int state) {}
		});
		
        return rootView;
    }

    /**
     * PRODUCTS lists hold Product elements; every other type is treated as holding ListOffer.
     */
    private void setScreenName(ListStore store, int position, OfferAdapter.ListType listType) {
        switch (listType) {
            case PRODUCTS:
                setScreenNameProducts(store, position);
                break;
            default:
                setScreenNameOffer(store, position);
                break;
        }
    }

    private void setScreenNameProducts(ListStore store, int position) {
        if (store != null && mOfferList != null) {
            // The position must be within mOfferList, or get throws.
            Product product = (Product)mOfferList.get(position);

            String screenName = YaapTagManager.product_screenName;
            screenName = screenName.replace("{productId}", "" + product.getIdentifier());
            screenName = screenName.replace("{shopId}", "" + product.getStoreId());

            setScreenName(screenName);
        }
    }

    private void setScreenNameOffer(ListStore store, int position) {
        if (store != null && mOfferList != null) {
            ListOffer offer = (ListOffer) mOfferList.get(position);
            // With no category, categoryId is null and the concatenation below writes "null" into
            // the name.
            final String categoryId = store.getCategory() != null ? store.getCategory().getIdentifier() : null;
            // A status such as "OPEN" becomes "-OPEN"; a null or empty status becomes "", since
            // TextUtils.isEmpty accepts null.
            final String status = !TextUtils.isEmpty(offer.getStatus()) ? "-" + offer.getStatus() : "";
            String screenName = YaapTagManager.offer_screenName.replace("{status}", status);

            screenName = screenName.replace("{offerId}", offer.getIdentifier());
            screenName = screenName.replace("{categoryId}", ""+categoryId);
            screenName = screenName.replace("{shopId}", "" + store.getIdStore());

            setScreenName(screenName);
        }
    }

	@Override
	public void sendCancelForm() {
		// Reports the offer return under this fragment's screen name.
		YaapTagManager.getInstance().sendButtonClick(getActivity(), YaapTagManager.offer_return, getScreenName());
	}
    
    @Override
    public void onResume() {
        super.onResume();

        // Runs after super.onResume on every resume, so pending extras are checked each time the
        // fragment comes back to the front.
        processExtras();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.back:
                Log.i(TAG, "Click Back");
                YaapTagManager.getInstance().sendButtonClick(getActivity(), YaapTagManager.offer_return,
                        ((TagActionBarActivity)getActivity()).getScreenName());
                // Pops the transaction that opened this fragment, for example the OFFER entry that
                // MyDiscountsFragment adds.
                getActivity().getSupportFragmentManager().popBackStackImmediate();
                break;
            default:
                break;
        }
    }

    private void processExtras() {
        // getExtras returns null when the intent carries no extras; both handlers are then
        // skipped.
        final Bundle extras = activity.getIntent().getExtras();
        if (extras != null) {
            processReserves(extras);
            processBookings(extras);
        }
    }

    private void processReserves(Bundle extras) {
        final ListOffer offer = (ListOffer) extras.getSerializable("reserve_offer");
        final ListStore store = (ListStore) extras.getSerializable("reserve_offer_store");
        final boolean reserveWithCard = extras.getBoolean("reserve_offer_with_card");

        // The reservation extras are removed before acting, so a later resume does not repeat the
        // same reservation.
        activity.getIntent().removeExtra("reserve_offer");
        activity.getIntent().removeExtra("reserve_offer_store");
        activity.getIntent().removeExtra("reserve_offer_with_card");

        if (offer != null) {
            final User user = User.getInstance(null);
            if (!user.isUserLogged()) {
                Log.i(TAG, "Reserve coupon requested but user not logged");
            } else if (reserveWithCard && !user.hasCards()) {
                Log.i(TAG, "Reserve coupon requested but user has not added a credit card");
            } else {
                // For offer identifier "42" the tag is "RESERVE-42"; findViewWithTag returns null
                // when no view in rootView carries it.
                final String tag = "RESERVE-{offerId}".replace("{offerId}", offer.getIdentifier());
                final View clickedView = rootView.findViewWithTag(tag);
                final CouponManager couponManager = new CouponManager(activity, mOfferDetailAdapter, clickedView);
                couponManager.reserve(offer, store);
            }
        }
    }

    private void processBookings(Bundle extras) {
        final Product product = (Product) extras.getSerializable("pending_checkout_product");

        // The product is only checked for presence; BookingManager receives just the activity and
        // the adapter.
        if (product != null) {
            final User user = User.getInstance(null);
            if (!user.isUserLogged()) {
                Log.i(TAG, "Reserve coupon requested but user not logged");
            } else {
                final BookingManager bookingManager = new BookingManager(activity, mOfferDetailAdapter);
                bookingManager.postProcess();
            }
        }
    }

    
}
