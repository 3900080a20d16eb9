/*
 * Lists the user's favourite stores, fetched with a PERSONALINFO_GET_FAVOURITE request, and opens
 * a tapped store's microsite once its products are loaded. onCreateView sets up the list and sends
 * the request. onEvent validates the reply step by step (event type, send result, response class,
 * response code, non-empty list) before filling the adapter and revealing the list. A tap creates
 * a ShopManager for that store, and its onProductsUpdated callback opens the microsite.
 */
package com.lanrara.yaapshopping.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanrara.yaapshopping.R;
import com.lanrara.yaapshopping.adapters.MyShopAdapter;
import com.lanrara.yaapshopping.business.data.ListStore;
import com.lanrara.yaapshopping.business.response.personalinfo.GetFavouritesResponse;
import com.lanrara.yaapshopping.event.WSConnectionEvent;
import com.lanrara.yaapshopping.event.YaapTagManager;
import com.lanrara.yaapshopping.managers.ShopManager;
import com.lanrara.yaapshopping.utils.Utils;
import com.lanrara.yaapshopping.ws.ConnectionSendResult;
import com.lanrara.yaapshopping.ws.WSConnection;
import com.lanrara.yaapshopping.ws.WSType;

/**
 * ShopManager.ShopListener is implemented so that each ShopManager created in onItemClick can call
 * back into onProductsUpdated.
 */
public class MyShopsFragment extends BaseFragment implements AdapterView.OnItemClickListener, ShopManager.ShopListener {

    private static final String TAG = MyShopsFragment.class.getSimpleName();

    private MyShopAdapter mAdapter;
    private ListView mListView;
    /**
     * Stays visible after a failed request or an empty reply; it is hidden only when stores
     * arrive.
     */
    private View mViewNoData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The myShops screen name is also passed as the origin screen in onProductsUpdated.
        setScreenName(YaapTagManager.myShops  );
        rootView = null;
        // The view built by super.onCreateView is discarded; rootView is set to the my_shops
        // layout on the next line.
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.my_shops, container, false);

        // Create the main view
        mListView = (ListView) rootView.findViewById(R.id.listView);
        mViewNoData = rootView.findViewById(R.id.noData);
        mAdapter = new MyShopAdapter(getActivity(), mListView, mViewNoData);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);

        // Request the server data
        requestMyShops();

        return rootView;
    }

	@Override
	public void sendCancelForm() {
		// Reports the return-menu click under this fragment's screen name.
		YaapTagManager.getInstance().sendButtonClick(getActivity(), YaapTagManager.menu_return, getScreenName());
	}
    
    @Override
    public void onResume() {
        ((MyShopAdapter)mListView.getAdapter()).notifyDataSetChanged();
        super.onResume();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A new ShopManager is built for each tap, with the tapped store, its list position, this
        // fragment as listener and the view-shop button tag. The result comes back through
        // onProductsUpdated, not as a return value.
        final ShopManager shopManager = new ShopManager(getActivity(), 
                (ListStore)mAdapter.getItem(position), position, this,
                YaapTagManager.shopList_detail_buttonViewShop);
        shopManager.getProducts();
    }

    private void requestMyShops() {
        // Sets the loading state. Only onEvent's success branch shows the list.
        mViewNoData.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.GONE);
        // A failure to send is logged and reported to the user. The no-data view stays visible.
        try {
            // The favourites reach onEvent later as a WSConnectionEvent, not as a return value.
            WSConnection.send(WSType.PERSONALINFO_GET_FAVOURITE, getActivity(), null);
        }
        catch (Exception e) {
            Log.w(TAG, "Error getting data", e);
            Utils.showDialog(activity, Integer.valueOf(R.string.error), R.string.error_receiving_data, R.string.button_accept, null);
        }
    }

    @Override
    public void onEvent(WSConnectionEvent event) {
        // Replies to other request types are only logged.
        if(event.getEventType() != WSType.PERSONALINFO_GET_FAVOURITE) {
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
                if(!(responseObject instanceof GetFavouritesResponse)) {
                    Log.e(TAG, "Response is not valid");
                    Utils.showDialog(activity, Integer.valueOf(R.string.error), R.string.error_receiving_data, R.string.button_accept, null);
                }
                else {
                    GetFavouritesResponse response = (GetFavouritesResponse) responseObject;
                    int responseCode = response.getResponseInfo().getCode();
                    // Only code 0 is success; other codes show the message that
                    // getServiceErrorMessage derives from the response.
                    if(responseCode != 0) {
                        Log.e(TAG, "ResponseInfo Code: " + responseCode);
                        String errorMessage = WSConnection.getServiceErrorMessage(response, activity);
                        Utils.showDialog(activity, Integer.valueOf(R.string.error), errorMessage, R.string.button_accept, null);
                    }
                    else if(response.getListStores() == null || response.getListStores().size() == 0) {
                        Log.i(TAG, "No stores received");
                    }
                    else {
                        ((MyShopAdapter)mListView.getAdapter()).updateList(response.getListStores());
                        mViewNoData.setVisibility(View.GONE);
                        mListView.setVisibility(View.VISIBLE);
                        Log.i(TAG, "MyShops list updated");
                    }
                }
            }
        }
    }

    @Override
    public void onProductsUpdated(ListStore store, Integer storePosition, String buttonClicked) {
        // Opens the microsite of the store that ShopManager passed back, with myShops as the
        // origin screen and the clicked-button tag that was given to ShopManager.
        Utils.displayMicrosite(getActivity(), store, YaapTagManager.myShops, null, buttonClicked);
    }

}
