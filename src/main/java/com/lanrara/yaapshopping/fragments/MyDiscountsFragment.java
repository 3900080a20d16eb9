/*
 * Shows the user's coupons, fetched with a PERSONALINFO_GET_COUPONS web-service request, and opens
 * a tapped coupon in OfferFragment. onCreateView builds the list and adapter and then sends the
 * request. The reply comes back through onEvent, which checks the event type, the send result, the
 * response class and the response code before passing the coupons to the adapter. Until a
 * non-empty list arrives, the no-data view stays visible and the list stays hidden. A tap wraps
 * the single offer in a one-offer ListStore so OfferFragment can show it.
 */
package com.lanrara.yaapshopping.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanrara.yaapshopping.R;
import com.lanrara.yaapshopping.adapters.MyDiscountAdapter;
import com.lanrara.yaapshopping.adapters.OfferAdapter;
import com.lanrara.yaapshopping.business.data.ListOffer;
import com.lanrara.yaapshopping.business.data.ListStore;
import com.lanrara.yaapshopping.business.response.personalinfo.GetCouponsResponse;
import com.lanrara.yaapshopping.event.WSConnectionEvent;
import com.lanrara.yaapshopping.event.YaapTagManager;
import com.lanrara.yaapshopping.ui.TagActionBarActivity;
import com.lanrara.yaapshopping.utils.Constants;
import com.lanrara.yaapshopping.utils.Utils;
import com.lanrara.yaapshopping.ws.ConnectionSendResult;
import com.lanrara.yaapshopping.ws.WSConnection;
import com.lanrara.yaapshopping.ws.WSType;

import java.util.ArrayList;

/**
 * A Fragment implementation to display a list of coupons the user has requested.
 */
public class MyDiscountsFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private static final String TAG = MyDiscountsFragment.class.getSimpleName();

    /**
     * onResume and onEvent reach this same adapter again through mListView.getAdapter().
     */
    private MyDiscountAdapter mAdapter;
    private ListView    mListView;
    /**
     * Shown while the request is pending and after any failure or empty reply; it is hidden only
     * when coupons arrive.
     */
    private View        mViewNoData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The screen name is set before anything else, so getScreenName already returns it when
        // sendCancelForm reports a return click.
        setScreenName(YaapTagManager.myDiscounts);
        // The view that super.onCreateView builds is not used, because rootView is replaced by the
        // my_discounts layout below.
        rootView = null;
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.my_discounts, container, false);

        // Create the main view
        mListView = (ListView) rootView.findViewById(R.id.listView);
        mViewNoData = rootView.findViewById(R.id.noData);
        mAdapter = new MyDiscountAdapter(getActivity(), mListView, mViewNoData);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);

        // onCreateView runs again when this fragment comes back from the back stack, so the
        // coupons are fetched again each time.
        requestServerData();

        return rootView;
    }

	@Override
	public void sendCancelForm() {
		// Reports the return-menu click under this fragment's screen name.
		YaapTagManager.getInstance().sendButtonClick(getActivity(), YaapTagManager.menu_return, getScreenName());
	}
    
    /**
     * Redraws the rows from the data the adapter already holds, without contacting the server.
     */
    @Override
    public void onResume() {
        ((MyDiscountAdapter)mListView.getAdapter()).notifyDataSetChanged();
        super.onResume();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        final ListOffer offer = (ListOffer) mAdapter.getItem(position);
        // The "{offerId}" placeholder in the tag template is replaced by the offer's identifier,
        // so an offer with identifier "42" yields the template with 42 in its place.
        final String buttonName = YaapTagManager.mydiscounts_button_view_campaign
                .replace("{offerId}", offer.getIdentifier());
        // This uses the host activity's screen name rather than this fragment's, and the cast
        // requires the host to be a TagActionBarActivity.
        YaapTagManager.getInstance().sendButtonClick(getActivity(), buttonName,
                ((TagActionBarActivity) getActivity()).getScreenName());

        final ArrayList<ListOffer> listOffers = new ArrayList<>(1);
        listOffers.add(offer);

        // The store's identifier is -1 and it holds only the tapped offer, so item_position 0
        // always selects that offer.
        final ListStore store = new ListStore();
        store.setIdentifier(-1);
        store.setListOffers(listOffers);
        store.setName(offer.getStoreName());

        final Bundle bundle = new Bundle();
        // For DISCOUNTS, OfferFragment fills its list from
        // store.getOffers(OfferType.UNIVERSAL_COUPON, OfferType.COUPON).
        bundle.putString("list_type", OfferAdapter.ListType.DISCOUNTS.toString());
        bundle.putInt("item_position", 0);
        bundle.putSerializable("item", store);

        // Load the offer in a new fragment
        Fragment fragment = BaseFragment.newInstance(OfferFragment.class, bundle);
        FragmentTransaction ft = Utils.getFragmentTransaction(activity);
        // The transaction is added to the back stack under the OFFER name, so OfferFragment's back
        // button pops the stack and returns to this list.
        ft.replace(R.id.frame, fragment, Constants.BackStackName.OFFER.toString());
        ft.addToBackStack(Constants.BackStackName.OFFER.toString());
        ft.commit();
    }

    private void requestServerData() {
        // Request the server data
        mViewNoData.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.GONE);
        // A failure to send is logged and an error dialog is shown.
        try {
            // The send call does not return the coupons; the reply reaches onEvent as a
            // WSConnectionEvent.
            WSConnection.send(WSType.PERSONALINFO_GET_COUPONS, getActivity(), null);
        }
        catch (Exception e) {
            Log.w(TAG, "Error getting data", e);
            Utils.showDialog(activity, Integer.valueOf(R.string.error), R.string.error_receiving_data, R.string.button_accept, null);
        }
    }

    @Override
    public void onEvent(WSConnectionEvent event) {
        // Events for other request types also reach this method. They are only logged.
        if(event.getEventType() != WSType.PERSONALINFO_GET_COUPONS) {
            Log.i(TAG, "Event not processed: " + event.getEventType());
        }
        else {
            ConnectionSendResult result = event.getSendResult();
            if(result != ConnectionSendResult.OK) {
                Log.i(TAG, "Error received: " + result);
                Utils.showDialog(activity, Integer.valueOf(R.string.error), R.string.error_receiving_data, R.string.button_accept, null);
            }
            else {
                Object responseObject = event.getResponse();
                if(!(responseObject instanceof GetCouponsResponse)) {
                    Log.e(TAG, "Response is not valid");
                    Utils.showDialog(activity, Integer.valueOf(R.string.error), R.string.error_receiving_data, R.string.button_accept, null);
                }
                else {
                    GetCouponsResponse response = (GetCouponsResponse) responseObject;
                    // Only code 0 counts as success. Any other code shows the message that
                    // getServiceErrorMessage builds from the response.
                    int responseCode = response.getResponseInfo().getCode();
                    if(responseCode != 0) {
                        Log.e(TAG, "ResponseInfo Code: " + responseCode);
                        String errorMessage = WSConnection.getServiceErrorMessage(response, activity);
                        Utils.showDialog(activity, Integer.valueOf(R.string.error), errorMessage, R.string.button_accept, null);
                    }
                    else if(response.getListCoupons() == null || response.getListCoupons().size() == 0) {
                        Log.i(TAG, "No coupons received");
                    }
                    else {
                        ((MyDiscountAdapter)mListView.getAdapter()).updateList(response.getListCoupons());
                        // Switches from the no-data view to the list only after the adapter holds
                        // the new coupons.
                        mViewNoData.setVisibility(View.GONE);
                        mListView.setVisibility(View.VISIBLE);
                        Log.i(TAG, "MyDiscounts list updated");
                    }
                }
            }
        }
    }

}
