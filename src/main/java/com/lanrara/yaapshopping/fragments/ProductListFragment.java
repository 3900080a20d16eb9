/*
 * Shows the products for one city in a two-column staggered grid and pages through them from the
 * server. requestItems builds a GetProductsRequest whose offset is the number of items already
 * held, sends it through WSConnection and sets mExpectingEvent. The reply arrives later in
 * onEvent, which passes it to processGetProducts to append to mItems, hand the list to the adapter
 * and stamp mLastUpdate. mItems and mLastUpdate act as a cache that onResume and the no-data view
 * reuse for ten minutes. A bottom pull always fetches the next page, and a FilterEvent swaps the
 * city and starts over from offset zero.
 */
package com.lanrara.yaapshopping.fragments;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.lanrara.yaapshopping.R;
import com.lanrara.yaapshopping.adapters.ProductListAdapter;
import com.lanrara.yaapshopping.beans.City;
import com.lanrara.yaapshopping.business.data.Product;
import com.lanrara.yaapshopping.business.request.offer.GetProductsRequest;
import com.lanrara.yaapshopping.business.response.offer.GetProductsResponse;
import com.lanrara.yaapshopping.event.FilterEvent;
import com.lanrara.yaapshopping.event.WSConnectionEvent;
import com.lanrara.yaapshopping.event.YaapTagManager;
import com.lanrara.yaapshopping.utils.Utils;
import com.lanrara.yaapshopping.ws.ConnectionSendResult;
import com.lanrara.yaapshopping.ws.WSConnection;
import com.lanrara.yaapshopping.ws.WSType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * List of products available in the selected city.
 * - More items are requested by pulling from the bottom of the list.
 */
public class ProductListFragment extends BaseFragment {

    private static final String TAG = ProductListFragment.class.getSimpleName();
    /**
     * City whose postal code prefix filters the request; read from the "city" argument and
     * replaced by a FilterEvent.
     */
    private City mCity;
    private View viewNoData;
    private SwipyRefreshLayout pullToRefresh;
    private ProductListAdapter listAdapter;
    /**
     * Products received so far, in server order; null means nothing is cached or a fresh load is
     * pending, and its size is the offset of the next page.
     */
    private List<Product> mItems;
    /**
     * Time of the last non-empty successful response, used by mustUpdateData to judge the
     * ten-minute cache.
     */
    private Date mLastUpdate;
    /**
     * Set after each send and cleared by the next WSConnectionEvent of any type, so replies that
     * arrive while nothing is pending are ignored.
     */
    private boolean mExpectingEvent;

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		rootView=null;
        super.onCreateView(inflater, container, savedInstanceState);
        setScreenNameNoReport(YaapTagManager.PRODUCT_LIST_SCREEN);

        // The fragment must be created with an arguments bundle holding a serialized City under
        // "city".
        mCity = (City) getArguments().getSerializable("city");
		rootView = inflater.inflate(R.layout.product_list, container, false);

        viewNoData = rootView.findViewById(R.id.noData);
        // The no-data view is shown only while mItems is null or empty, so mustUpdateData lets
        // this retry through.
        viewNoData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestItems(false, false);
            }
        });

        pullToRefresh = (SwipyRefreshLayout) rootView.findViewById(R.id.swipyrefreshlayout);
        // Trigger distance is 20 times the screen density truncated to an int, e.g. density 2.625
        // becomes 2 and gives 40 pixels, density 1.5 becomes 1 and gives 20.
        pullToRefresh.setDistanceToTriggerSync(
                20 * Float.valueOf(getResources().getDisplayMetrics().density).intValue());
        pullToRefresh.setDirection(SwipyRefreshLayoutDirection.BOTTOM);
        pullToRefresh.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection swipyRefreshLayoutDirection) {
                // The spinner is stopped at once; a bottom pull asks for the page after the items
                // already held and bypasses the cache check.
                pullToRefresh.setRefreshing(false);
                requestItems(false, true);
            }
        });

        // The adapter starts with the current mItems, which is null until the first successful
        // response, and later receives the list through updateItems.
        listAdapter = new ProductListAdapter(this, mItems);
        StaggeredGridLayoutManager gaggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(gaggeredGridLayoutManager);
        recyclerView.setAdapter(listAdapter);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume reloads only when the cache is empty or older than ten minutes.
        requestItems(false, false);
    }

    /**
     * Request products to server if current cache is no more valid.
     * @param cleanPreviousData True if current cache must be cleaned and refreshed from server.
     * @param requestNextPage True if the next page of items must be appended to the current ones.
     */
    private void requestItems(boolean cleanPreviousData, boolean requestNextPage) {
        // Check if current data is yet valid
        if(cleanPreviousData) {
            Log.i(TAG, "Cleaning previous data");
            mItems = null;
        }
        else if(!mustUpdateData() && !requestNextPage) {
            // Without a forced clean, a plain refresh is skipped while the cache is fresh;
            // next-page requests never stop here.
            Log.i(TAG, "Items update not needed");
            return;
        }

        // Gather data needed for request.
        int numOfItemsRetrieved = 0;
        // The offset is the count already held for a next page, and zero when nothing is held.
        if(requestNextPage) {
            if(mItems == null) {
                Log.i(TAG, "Requesting items");
            }
            else {
                Log.i(TAG, "Requesting more items");
                numOfItemsRetrieved = mItems.size();
            }
        }
        else {
            Log.i(TAG, "Refreshing items cache");
            // A refresh drops the list so the response rebuilds it from offset zero; the adapter
            // is not told until that response arrives.
            mItems = null;
        }
        // Only the city's postal code prefix and the offset are set; the other two arguments are
        // passed as null.
        GetProductsRequest request = new GetProductsRequest(null, mCity.getPostalCodePrefix(), null, numOfItemsRetrieved);

        // Launch new request.
        try {
            WSConnection.send(WSType.OFFER_GET_PRODUCTS, getActivity(), request);
        }
        catch (Exception e) {
            // If sending fails, an error dialog appears and the empty-state view is shown when no
            // items are held.
            Utils.showDialog(activity, null, R.string.error_sending_data, R.string.button_accept, null);
            updateNoDataStatus();
        }
        mExpectingEvent = true;

        // Stop refreshing animations
        pullToRefresh.setRefreshing(false);
    }

    /**
     * Allow to know if current products must be updated.
     * @return True if last request is out of date, false in other case.
     */
    private boolean mustUpdateData() {
        boolean mustUpdateData = true;

        // An empty or missing list, or no update time, always counts as stale.
        if(mItems != null && !mItems.isEmpty() && mLastUpdate != null) {
            Date now = new Date();

            // Last request must be within 10 minutes.
            long dateToUpdateLong = now.getTime() - (10 * 60 * 1000);
            // The cutoff is now minus 600000 ms; e.g. an update 11 minutes ago is before it, so
            // data is refreshed, while one 9 minutes ago is not.
            Date dateToUpdate = new Date(dateToUpdateLong);

            mustUpdateData = mLastUpdate.before(dateToUpdate);
        }

        return mustUpdateData;
    }

    /**
     * Show/Hide proper elements if items list is empty.
     */
    private void updateNoDataStatus() {
        // The grid and its pull gesture are hidden while there are no items, so a bottom pull is
        // only possible once items exist.
        if(mItems != null && !mItems.isEmpty()) {
            viewNoData.setVisibility(View.GONE);
            pullToRefresh.setVisibility(View.VISIBLE);
        }
        else {
            viewNoData.setVisibility(View.VISIBLE);
            pullToRefresh.setVisibility(View.GONE);
        }
    }

	@Override
	public void onEvent(WSConnectionEvent event) {
		WSType eventType = event.getEventType();
        if(!mExpectingEvent) {
            Log.i(TAG, "Event not expected: " + eventType.toString());
        }
        else {
            // The flag is cleared for whichever event type arrives first, before the type is
            // checked.
            mExpectingEvent = false;
            Log.i(TAG, "Event Received: " + eventType.toString());
            switch (eventType) {
                case OFFER_GET_PRODUCTS:
                    processGetProducts(event);
                    pullToRefresh.setRefreshing(false);
                    updateNoDataStatus();
                    break;
                default:
                    Log.i(TAG, "Event not processed: " + eventType.toString());
                    break;
            }
        }
	}

    @Override
    public void sendCancelForm() {

    }

    /**
     * Each failure path only logs and leaves mItems and mLastUpdate untouched.
     */
    private void processGetProducts(WSConnectionEvent event) {
        ConnectionSendResult result = event.getSendResult();
        if (result != ConnectionSendResult.OK) {
            Log.i(TAG, "Error received: " + result);
        }
        else {
            Object responseObject = event.getResponse();
            if (responseObject instanceof GetProductsResponse == false) {
                Log.e(TAG, "Response is not valid");
            } else {
                GetProductsResponse response = (GetProductsResponse) responseObject;
                int responseCode = response.getResponseInfo().getCode();

                // A response code of 0 means success; any other value is logged and ignored.
                if (responseCode != 0) {
                    Log.e(TAG, "ResponseInfo Code: " + responseCode);
                }
                else {
                    // If no data is received, no more data is available.
                    if(response.getProducts() == null || response.getProducts().size() == 0) {
                        // An empty page marks the end of the list; mLastUpdate is not refreshed,
                        // so the cache age stays as it was.
                        Log.i(TAG, "No more items received");
                    }
                    else {
                        // Accumulate received dataset
                        int scrollM;
                        // scrollM is the 1-based position of the first new item and scrollN the
                        // total afterwards; e.g. 30 held plus 20 received gives m=31, n=50.
                        if (mItems == null) {
                            scrollM = 1;
                            mItems = new ArrayList<>(response.getProducts());
                        }
                        else {
                            scrollM = mItems.size() + 1;
                            mItems.addAll(response.getProducts());
                        }

                        // Send event to Analytics
                        int scrollN = mItems.size();
                        // Skipped only for a first page of 30 items or fewer, so scrolling is
                        // reported once more pages load or a first page exceeds 30.
                        if (!(scrollM == 1 && scrollN < 31)) {
                            String scroll = YaapTagManager.SCROLL_M_N.replace("{m}", "" + scrollM);
                            scroll = scroll.replace("{n}", "" + scrollN);
                            YaapTagManager.getInstance().sendButtonClick(getContext(), scroll, getScreenName());
                        }

                        listAdapter.updateItems(mItems);
                        mLastUpdate = new Date();
                    }
                }
            }
        }
    }

    public void onEvent(FilterEvent event) {
        if (event.getType() != FilterEvent.Type.UPDATE_DATA_WITH_FILTER) {
            Log.i(TAG, "Event not processed: " + event.toString());
        }
        else {
            Log.i(TAG, "Event Received: " + event.toString());

            mCity = event.getCity();
            // A filter change replaces the city and forces a clean reload from offset zero even if
            // the cache is fresh.
            requestItems(true, false);
        }
    }

    public int getProductsCount() {
        // Reports zero while no list is held.
        return mItems != null ? mItems.size() : 0;
    }

}
