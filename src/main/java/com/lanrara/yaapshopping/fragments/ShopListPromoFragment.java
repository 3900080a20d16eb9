/*
 * Lists the stores that take part in one promotion, whose id comes from the fragment arguments or
 * from the saved state. Each resume runs displayStores, which shows the empty view when no stores
 * are held and then calls searchStores to request the next page of personalized offers for
 * mPromotionId. The reply arrives as a WSConnectionEvent, and processGetPersonalizedOffers merges
 * the page into mStores, the same list the adapter was built on, before refreshing the adapter.
 * Tapping a row asks ShopManager for that store's products, and onProductsUpdated opens the
 * microsite.
 */
package com.lanrara.yaapshopping.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.lanrara.yaapshopping.R;
import com.lanrara.yaapshopping.adapters.ListStoreMVPAdapter;
import com.lanrara.yaapshopping.beans.User;
import com.lanrara.yaapshopping.business.data.ListStore;
import com.lanrara.yaapshopping.business.request.offer.GetPersonalizedOffersRequest;
import com.lanrara.yaapshopping.business.response.offer.GetPersonalizedOffersResponse;
import com.lanrara.yaapshopping.event.WSConnectionEvent;
import com.lanrara.yaapshopping.event.YaapTagManager;
import com.lanrara.yaapshopping.managers.ShopManager;
import com.lanrara.yaapshopping.utils.Constants;
import com.lanrara.yaapshopping.utils.Utils;
import com.lanrara.yaapshopping.ws.ConnectionSendResult;
import com.lanrara.yaapshopping.ws.WSConnection;
import com.lanrara.yaapshopping.ws.WSType;

import java.util.ArrayList;
import java.util.List;

public class ShopListPromoFragment extends BaseFragment implements Constants, ShopManager.ShopListener {

    private static final String TAG = ShopListPromoFragment.class.getSimpleName();

    /**
     * Every store merged so far for the promotion; it is also the list the adapter was created
     * with, and its size is the next request's offset.
     */
    private List<ListStore> mStores = new ArrayList<>();
    /**
     * Promotion whose stores are requested; onSaveInstanceState saves it so that it survives
     * recreation.
     */
    private String mPromotionId;

    SwipyRefreshLayout pullToRefresh;
    ListStoreMVPAdapter listAdapter;
    TextView tvNoData;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = null;
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.shop_list_promo, container, false);
        Utils.hideKeyboard(rootView);

        // Read the promotion id from the arguments only once
        if (getArguments() != null && getArguments().getString("promotion_id") != null) {
            mPromotionId = getArguments().getString("promotion_id");
            // Removing the argument means a later view creation takes the id from
            // savedInstanceState, or keeps the value this instance already holds when neither
            // source has one.
            getArguments().remove("promotion_id");
        } else if (savedInstanceState != null && savedInstanceState.getString("promotion_id") != null) {
            mPromotionId = savedInstanceState.getString("promotion_id");
        }

        // Set screen name
        String screenName = YaapTagManager.shop_list_promo_screenName.replace("{promotionId}", "" + mPromotionId);
        // A missing id puts the text "null" into the screen name, because concatenating a null
        // String produces that text.
        setScreenName(screenName);

        // View to show when no shops are available
        this.tvNoData = (TextView) rootView.findViewById(R.id.noData);
        // Tapping the empty view sends another request.
        this.tvNoData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchStores();
            }
        });

        pullToRefresh = (SwipyRefreshLayout) rootView.findViewById(R.id.swipyrefreshlayout);
        pullToRefresh.setDirection(SwipyRefreshLayoutDirection.BOTTOM);
        // Pulling from the bottom only stops the spinner and requests no page.
        pullToRefresh.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                pullToRefresh.setRefreshing(false);
            }
        });

        listAdapter = new ListStoreMVPAdapter(activity, mStores);
        ListView listView = (ListView) rootView.findViewById(R.id.list);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Get products for current store
                ShopManager shopManager = new ShopManager(getActivity(), mStores.get(position),
                        position, ShopListPromoFragment.this, YaapTagManager.shopList_detail_buttonImage);
                // The row position indexes mStores directly, because the adapter shows that same
                // list.
                shopManager.getProducts();
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            // The counter belongs to this listener instance and starts again from zero when the
            // view is recreated.
            int numberOfScrolls = 0;

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

                // Only scrolls started by a finger are counted and sent, numbered 1, 2, 3 in
                // order.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    String buttonName = YaapTagManager.NUMBER_OF_SCROLLS.replace("{number}", "" + (++numberOfScrolls));

                    YaapTagManager.getInstance().sendButtonClick(getActivity(), buttonName, getScreenName());
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that a recreated fragment can read the id in onCreateView after the argument
        // has been removed.
        outState.putString("promotion_id", mPromotionId);
    }

    @Override
    public void onResume() {
        super.onResume();

        displayStores();
    }

    /**
     * Sets the empty state before the request; processGetPersonalizedOffers hides the empty view
     * once a page arrives.
     */
    private void displayStores() {

        if (mStores == null || mStores.isEmpty()) {
            tvNoData.setVisibility(View.VISIBLE);
            pullToRefresh.setVisibility(View.GONE);
        }

        // Called on every resume, so coming back to this screen asks for the page after the stores
        // already held.
        searchStores();
    }

    /**
     * Requests the stores of the promotion from the server
     */
    private void searchStores() {

        Log.i(TAG, "Requesting shops");

        int numOfStoresRetrieved = 0;

        // Offset is the number of stores held: 0 on the first request, then for example 10 after a
        // page of 10 has been merged.
        if (mStores != null) {
            // Number of stores retrieved
            Log.i(TAG, "Getting more shops");
            numOfStoresRetrieved = mStores.size();
        }

        User user = User.getInstance(getActivity());
        WSType wsType;
        // Logged-in users get the registered variant, and onEvent handles both types the same way.
        if (user.isUserLogged()) {
            wsType = WSType.OFFER_GET_PERSONALIZED_OFFERS_REGISTERED;
        } else {
            wsType = WSType.OFFER_GET_PERSONALIZED_OFFERS;
        }
        try {
            // Only the page size, the offset and, as the last argument, the promotion id are set.
            GetPersonalizedOffersRequest request =
                    new GetPersonalizedOffersRequest(MAX_SEARCH_RESULTS, numOfStoresRetrieved, null,
                            null, null, null,
                            null, null, null,
                            null, null, null, mPromotionId);
            WSConnection.send(wsType, getActivity(), request);
        } catch (Exception e) {
            // A send failure only shows a dialog; no event follows and the views stay as they
            // were.
            Utils.showDialog(activity, null, R.string.error_sending_data, R.string.button_accept, null);
        }
        pullToRefresh.setRefreshing(false);
    }

    @Override
    public void onEvent(WSConnectionEvent wsConnectionEvent) {
        WSType eventType = wsConnectionEvent.getEventType();
        Log.i(TAG, "Event Received: " + eventType.toString());

        switch (eventType) {
            case OFFER_GET_PERSONALIZED_OFFERS:
            case OFFER_GET_PERSONALIZED_OFFERS_REGISTERED: {
                processGetPersonalizedOffers(wsConnectionEvent);
                pullToRefresh.setRefreshing(false);
                break;
            }
            default: {
                Log.i(TAG, "Event not processed: " + eventType.toString());
                break;
            }
        }
    }

    /**
     * Process server response
     */
    private void processGetPersonalizedOffers(WSConnectionEvent wsConnectionEvent) {
        ConnectionSendResult sendResult = wsConnectionEvent.getSendResult();

        // Failures at every step (transport result, wrong response type, non-zero code, empty
        // page) are only logged, so the views keep their state and the empty view stays up if
        // nothing was held.
        if (sendResult != ConnectionSendResult.OK) {
            Log.i(TAG, "Error received: " + sendResult);
        } else {
            Object response = wsConnectionEvent.getResponse();
            if (!(response instanceof GetPersonalizedOffersResponse)) {
                Log.e(TAG, "Response is not valid");
            } else {
                GetPersonalizedOffersResponse getPersonalizedOffersResponse =
                        (GetPersonalizedOffersResponse) response;
                int iResponseCode = getPersonalizedOffersResponse.getResponseInfo().getCode();
                if (iResponseCode != 0) {
                    Log.e(TAG, "ResponseInfo Code: " + iResponseCode);
                } else {
                    if (getPersonalizedOffersResponse.getListStores() == null ||
                            (getPersonalizedOffersResponse.getListStores().size() == 0)) {
                        Log.i(TAG, "No more stores received");

                    } else {

                        // A reply is merged into the stores already held, because each request
                        // asks for the page after those stores.
                        if (mStores == null) {
                            // New stores
                            mStores = new ArrayList<>(getPersonalizedOffersResponse.getListStores());
                        } else {
                            // Add stores retrieved
                            for (ListStore listStore : getPersonalizedOffersResponse.getListStores()) {
                                boolean bFound = false;

                                for (int i = 0; i < mStores.size(); i++) {
                                    ListStore storeAux = mStores.get(i);
                                    // A store equal to one already held takes that store's index,
                                    // and new ones are appended. For example, holding [A, B] and
                                    // receiving [B', C] gives [A, B', C].
                                    if (listStore.equals(storeAux)) {
                                        // Store is already in shop list. Replace it at the same position
                                        Log.d(TAG, "Replacing store " + listStore.getIdStore());
                                        mStores.remove(storeAux);
                                        mStores.add(i, listStore);
                                        bFound = true;
                                        break;
                                    }
                                }
                                if (!bFound) {
                                    Log.d(TAG, "Adding store " + listStore.getIdStore());
                                    mStores.add(listStore);
                                }
                            }
                        }

                        // mStores was changed in place, and the adapter is given it again so it
                        // redraws; the empty view is hidden once any store is held.
                        listAdapter.updateStores(mStores);
                        tvNoData.setVisibility(View.GONE);
                        pullToRefresh.setVisibility(View.VISIBLE);

                        Log.i(TAG, "Shop list updated");
                    }
                }
            }
        }
    }

    /**
     * Products updated for Store. Sending informational to MicroSite Activity
     */
    @Override
    public void onProductsUpdated(ListStore listStore, Integer storePosition, String buttonClicked) {
        // After getting the products, display the microsite
        Utils.displayMicrosite(getActivity(), listStore, getScreenName(), storePosition, buttonClicked);
    }

    @Override
    public void sendCancelForm() {

    }
}
