/*
 * Shows stores that come either from paged requests to the personalized offers web service or from
 * a copy of MasterData.stores, narrowed to one city. onResume calls searchStores, which sends the
 * request through WSConnection. The reply arrives as a WSConnectionEvent in onEvent,
 * processGetPersonalizedOffers merges it into mAllStores, and filterStores rebuilds
 * mFilteredStores, gives it to the adapter and posts both lists as a FilterEvent. A FilterEvent of
 * type UPDATE_DATA_WITH_FILTER changes mCity and refilters without a request. Tapping a row asks
 * ShopManager for that store's products, and its onProductsUpdated callback opens the microsite.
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

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.lanrara.yaapshopping.R;
import com.lanrara.yaapshopping.adapters.ListStoreMVPAdapter;
import com.lanrara.yaapshopping.beans.City;
import com.lanrara.yaapshopping.beans.MasterData;
import com.lanrara.yaapshopping.beans.User;
import com.lanrara.yaapshopping.business.data.ListStore;
import com.lanrara.yaapshopping.business.request.offer.GetPersonalizedOffersRequest;
import com.lanrara.yaapshopping.business.response.offer.GetPersonalizedOffersResponse;
import com.lanrara.yaapshopping.event.FilterEvent;
import com.lanrara.yaapshopping.event.WSConnectionEvent;
import com.lanrara.yaapshopping.event.YaapTagManager;
import com.lanrara.yaapshopping.managers.NotificationActionManager;
import com.lanrara.yaapshopping.managers.PromotionManager;
import com.lanrara.yaapshopping.managers.ShopManager;
import com.lanrara.yaapshopping.utils.Utils;
import com.lanrara.yaapshopping.ws.ConnectionSendResult;
import com.lanrara.yaapshopping.ws.WSConnection;
import com.lanrara.yaapshopping.ws.WSType;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Lists the stores returned by the personalized offers service. They are filtered by the city from
 * the "city" argument, or by a later FilterEvent. Opened by the filter or the search (no "city"),
 * it lists the stores they found. A loaded list is reused on resume for 10 minutes.
 */
public class ShopListFragment extends BaseFragment implements ShopManager.ShopListener {

    private static final String TAG = ShopListFragment.class.getSimpleName();

    /**
     * Stores that match mCity, kept in mAllStores order; the adapter and the row click handler
     * both index into this list, so the two must change together.
     */
    private List<ListStore> mFilteredStores = new ArrayList<>();
    /**
     * Every store merged from the service replies across pages; its size is the offset sent with
     * the next request.
     */
    private List<ListStore> mAllStores = new ArrayList<>();

    private ListView mListView;
    private View viewNoData;

    private ListStoreMVPAdapter listAdapter;
    private SwipyRefreshLayout pullToRefresh;
    /**
     * City whose name filterStores matches against the end of each store address.
     */
    private City mCity;
    /**
     * Time of the last successful merge, which mustUpdateData compares with a 10-minute cutoff.
     */
    private Date mLastUpdate;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = null;
        super.onCreateView(inflater, container, savedInstanceState);

        setScreenNameNoReport(YaapTagManager.shopList);

        // The home's tabs give the "city" argument, whose name filterStores reads on every
        // response. The filter and the search open the list without one, for the stores they left
        // in MasterData: those are listed, whatever their city.
        mCity = (City) getArguments().getSerializable("city");
        // Without a city the lists are copies of MasterData.stores, so later merges leave
        // MasterData untouched; the timestamp makes this data count as fresh.
        if (mCity == null) {
            mCity = City.TODAS;
            mAllStores = new ArrayList<>(MasterData.stores);
            mFilteredStores = new ArrayList<>(mAllStores);
            mLastUpdate = new Date();
        }

        rootView = inflater.inflate(R.layout.shop_list, container, false);

        // View to show when no shops are available
        this.viewNoData = rootView.findViewById(R.id.noData);
        // Tapping the empty-state view tries the request again.
        this.viewNoData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchStores();
            }
        });

        pullToRefresh = (SwipyRefreshLayout) rootView.findViewById(R.id.swipyrefreshlayout);
        pullToRefresh.setDirection(SwipyRefreshLayoutDirection.BOTTOM);
        // Pulling from the bottom only ends the refresh animation and requests nothing.
        pullToRefresh.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                pullToRefresh.setRefreshing(false);
            }
        });

        // The adapter starts on the same list object as mFilteredStores, and filterStores later
        // hands it each new list through updateStores.
        listAdapter = new ListStoreMVPAdapter(activity, mFilteredStores);
        mListView = (ListView) rootView.findViewById(R.id.list);
        mListView.setAdapter(listAdapter);
        mListView.smoothScrollToPosition(0);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Get products for current store
                ShopManager shopManager = new ShopManager(activity, mFilteredStores.get(position), position, ShopListFragment.this,
                        YaapTagManager.shopList_detail_buttonImage);
                // The row position indexes mFilteredStores directly, which matches the list the
                // adapter last received.
                shopManager.getProducts();
            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            // The counter belongs to this listener instance, so it starts again from zero when the
            // view is recreated.
            int numberOfScrolls = 0;

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Only scrolls started by a finger are counted. The first sends the
                // NUMBER_OF_SCROLLS name with {number} replaced by 1, the second by 2, and so on;
                // other state changes are ignored.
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
    public void onResume() {
        super.onResume();

        searchStores();
    }

    /**
     * Requests stores from the server to populate the list
     */
    private void searchStores() {

        // Opened by the filter or the search: only the stores they found are listed
        if (getArguments().getSerializable("city") == null && !MasterData.stores.isEmpty()) {
            // With no city argument and stores in MasterData, no request is sent, and the empty
            // view appears only if the copied list is empty.
            processErrorGettingShops();
            return;
        }

        // No need to get more stores if fetched before
        if (!mustUpdateData()) {
            // Skipped until the 10-minute cutoff passes, so a quick resume keeps the current list
            // without traffic.
            Log.i(TAG, "Shops update not needed");
            return;
        }

        int numOfStoresRetrieved = 0;

        // Offset for paging: 0 on the first load, then the number already merged; for example,
        // holding 25 stores sends 25 once the cutoff has passed.
        if (mAllStores != null) {  // Number of stores retrieved
            Log.i(TAG, "Requesting more shops");
            numOfStoresRetrieved = mAllStores.size();
        } else {
            Log.i(TAG, "Requesting shops");
        }

        User user = User.getInstance(getActivity());
        WSType wsType;
        // Logged-in users get the registered variant of the same call, and onEvent handles both
        // types the same way.
        if (user.isUserLogged()) {
            wsType = WSType.OFFER_GET_PERSONALIZED_OFFERS_REGISTERED;
        } else {
            wsType = WSType.OFFER_GET_PERSONALIZED_OFFERS;
        }
        try {
            // Only the page size and the offset are set; every filter argument is null.
            GetPersonalizedOffersRequest request =
                    new GetPersonalizedOffersRequest(MAX_SEARCH_RESULTS, numOfStoresRetrieved, null,
                            null, null, null,
                            null, null, null,
                            null, null, null, null);
            WSConnection.send(wsType, getActivity(), request);
        } catch (Exception e) {
            // A failure to send shows a dialog and, if nothing is listed, the empty view; no reply
            // event follows in this case.
            Utils.showDialog(activity, null, R.string.error_sending_data, R.string.button_accept, null);
            processErrorGettingShops();
        }
        // Runs whether or not the send succeeded.
        pullToRefresh.setRefreshing(false);
    }

    /**
     * Data must be updated when there are no stores yet or the last update is older than 10 minutes
     */
    private boolean mustUpdateData() {
        boolean mMustUpdate;
        // Missing stores or a missing timestamp force a request. Otherwise the cutoff is now minus
        // 600000 ms (10 minutes): data stamped 9 minutes ago is after the cutoff and is kept,
        // while data stamped 11 minutes ago is before it and is refreshed.
        if (mAllStores != null && !mAllStores.isEmpty() && mLastUpdate != null) {
            Date now = new Date();
            long dateToUpdateLong = now.getTime() - 600000L;
            Date dateToUpdate = new Date(dateToUpdateLong);

            mMustUpdate = mLastUpdate.before(dateToUpdate);
        } else {
            mMustUpdate = true;
        }

        return mMustUpdate;
    }

    /**
     * Shows no results view
     */
    private void processErrorGettingShops() {
        // The empty view replaces the list only when nothing is shown, so a failed later page
        // keeps the stores already listed.
        if (mFilteredStores == null || mFilteredStores.isEmpty()) {
            viewNoData.setVisibility(View.VISIBLE);
            pullToRefresh.setVisibility(View.GONE);
        }
    }

    /**
     * Replies to both offers request types are handled the same way; other web service events
     * reaching this fragment are only logged.
     */
    @Override
    public void onEvent(WSConnectionEvent wsConnectionEvent) {
        WSType eventType = wsConnectionEvent.getEventType();
        Log.i(TAG, "Event Received: " + eventType.toString());

        switch (eventType) {
            case OFFER_GET_PERSONALIZED_OFFERS:
            case OFFER_GET_PERSONALIZED_OFFERS_REGISTERED: {
                processGetPersonalizedOffers(wsConnectionEvent);
                pullToRefresh.setRefreshing(false);
                // Runs after every personalized offers reply, failed ones included, on whatever
                // mAllStores then holds.
                startPostProcess();

                break;
            }
            default: {
                Log.i(TAG, "Event not processed: " + eventType.toString());
                break;
            }
        }
    }

    private void startPostProcess() {
        // Process notifications Actions, if needed
        NotificationActionManager.processNotification(getActivity(), mAllStores);

        // Check if there is a promotion for user
        PromotionManager promotionManager = new PromotionManager(getActivity());
        promotionManager.checkPromotions();
    }

    /**
     * Process server response
     */
    private void processGetPersonalizedOffers(WSConnectionEvent wsConnectionEvent) {
        ConnectionSendResult sendResult = wsConnectionEvent.getSendResult();

        // Every failure step (transport result, wrong response type, non-zero response code, empty
        // page) ends in processErrorGettingShops and leaves mLastUpdate unchanged.
        if (sendResult != ConnectionSendResult.OK) {
            Log.i(TAG, "Error received: " + sendResult);
            processErrorGettingShops();
        } else {
            Object response = wsConnectionEvent.getResponse();
            if (!(response instanceof GetPersonalizedOffersResponse)) {
                Log.e(TAG, "Response is not valid");
                processErrorGettingShops();
            } else {
                GetPersonalizedOffersResponse getPersonalizedOffersResponse =
                        (GetPersonalizedOffersResponse) response;
                int iResponseCode = getPersonalizedOffersResponse.getResponseInfo().getCode();
                if (iResponseCode != 0) {
                    Log.e(TAG, "ResponseInfo Code: " + iResponseCode);
                    processErrorGettingShops();
                } else {
                    if (getPersonalizedOffersResponse.getListStores() == null ||
                            (getPersonalizedOffersResponse.getListStores().size() == 0)) {
                        Log.i(TAG, "No more stores received");
                        processErrorGettingShops();
                    } else {
                        // A reply is merged into the stores already held rather than replacing
                        // them, because each request asks for the page after those stores.
                        if (mAllStores == null) {
                            // New stores
                            mAllStores = new ArrayList<>(getPersonalizedOffersResponse.getListStores());
                        } else {
                            // Add stores retrieved
                            for (ListStore listStore : getPersonalizedOffersResponse.getListStores()) {
                                boolean bFound = false;

                                for (int i = 0; i < mAllStores.size(); i++) {
                                    ListStore storeAux = mAllStores.get(i);
                                    // A store equal to one already held takes that store's index,
                                    // and new ones are appended. For example, holding [A, B] and
                                    // receiving [B', C] gives [A, B', C].
                                    if (listStore.equals(storeAux)) {
                                        // Store is already in shop list. Replace it at the same position
                                        mAllStores.remove(storeAux);
                                        mAllStores.add(i, listStore);
                                        bFound = true;
                                        break;
                                    }
                                }
                                if (!bFound) {
                                    mAllStores.add(listStore);
                                }
                            }
                        }

                        // Filtering runs on the merged list before the timestamp is renewed.
                        filterStores();

                        // Update last update shops time
                        mLastUpdate = new Date();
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

    public void onEvent(FilterEvent filterEvent) {
        // Other types, including the SET_DATA event that filterStores posts, are only logged.
        if (filterEvent.getType() != FilterEvent.Type.UPDATE_DATA_WITH_FILTER) {
            Log.i(TAG, "Event not processed: " + filterEvent.toString());
        } else {
            Log.i(TAG, "Event Received: " + filterEvent.toString());

            // The new city applies to the stores already held; no request is sent.
            mCity = filterEvent.getCity();
            filterStores();
        }
    }

    /**
     * Rebuilds the city subset, switches between the list and the empty view, and announces the
     * result on the event bus.
     */
    private void filterStores() {

        Log.i(TAG, "Filtering stores");

        mFilteredStores = new ArrayList<>();

        // The name is resolved through the current context, so the fragment must be attached when
        // this runs.
        String cityName = mCity.getName(getContext());

        // Filter by city
        for (ListStore store : mAllStores) {
            // A store is kept when its address ends with the city name, or in every case when that
            // name equals the R.string.todas text.
            if (store.getAddress().endsWith(cityName) || cityName.equals(getString(R.string.todas))) {
                mFilteredStores.add(store);
            }
        }

        // When nothing matches, the adapter keeps its previous list, but the list is hidden behind
        // the empty view.
        if (mFilteredStores.isEmpty()) {
            viewNoData.setVisibility(View.VISIBLE);
            pullToRefresh.setVisibility(View.GONE);
        } else {
            listAdapter.updateStores(mFilteredStores);
            viewNoData.setVisibility(View.GONE);
            pullToRefresh.setVisibility(View.VISIBLE);
            // Each refilter jumps back to the first row.
            mListView.setSelection(0);
        }

        // Both list objects themselves, not copies, go out on the bus with a null city for other
        // screens to read.
        EventBus.getDefault().post(new FilterEvent(FilterEvent.Type.SET_DATA, null, mAllStores, mFilteredStores));

        Log.i(TAG, "Store list updated");
    }
}
