/*
 * Shop search screen: as the user types, it filters locally held data (categories, subcategories,
 * stores, store keywords and saved past searches) into a suggestion list, and on the keyboard's
 * search action it saves the text and sends a personalized-offers request. Replies arrive later
 * through onEvent(WSConnectionEvent), which hands offer replies to processGetPersonalizedOffers
 * (store the results, then open the shop list) and store-detail replies to processGetDetailStore
 * (open a shop card). A SearchEvent handled by onEvent(SearchEvent) starts a store lookup, a
 * category search or a text search. The searchEvent field ties the request to its result and must
 * be set before performSearch runs.
 */
package com.lanrara.yaapshopping.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrara.yaapshopping.R;
import com.lanrara.yaapshopping.adapters.ShopSearchAdapter;
import com.lanrara.yaapshopping.beans.MasterData;
import com.lanrara.yaapshopping.beans.SearchText;
import com.lanrara.yaapshopping.beans.User;
import com.lanrara.yaapshopping.business.data.Category;
import com.lanrara.yaapshopping.business.data.ListStore;
import com.lanrara.yaapshopping.business.data.Subcategory;
import com.lanrara.yaapshopping.business.request.offer.GetDetailStoreRequest;
import com.lanrara.yaapshopping.business.request.offer.GetPersonalizedOffersRequest;
import com.lanrara.yaapshopping.business.response.offer.GetDetailStoreResponse;
import com.lanrara.yaapshopping.business.response.offer.GetPersonalizedOffersResponse;
import com.lanrara.yaapshopping.event.SearchEvent;
import com.lanrara.yaapshopping.event.WSConnectionEvent;
import com.lanrara.yaapshopping.event.YaapTagManager;
import com.lanrara.yaapshopping.gps.ServicioGPS;
import com.lanrara.yaapshopping.utils.Constants;
import com.lanrara.yaapshopping.utils.Utils;
import com.lanrara.yaapshopping.ws.ConnectionSendResult;
import com.lanrara.yaapshopping.ws.WSConnection;
import com.lanrara.yaapshopping.ws.WSType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ShopSearch extends BaseFragment {
    private final static String TAG = ShopSearch.class.getSimpleName();

    EditText searchField;
    ListView lv;
    TextView noDataTv;
    ShopSearchAdapter adapter;
    /**
     * The search behind the request in flight. It is set by the editor action or by
     * onEvent(SearchEvent) before performSearch runs, performSearch may write the province into
     * it, and it is passed to User when offers arrive.
     */
    SearchEvent searchEvent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setScreenName(YaapTagManager.shopSearch);

        // Inflated without a parent, so the root's layout attributes are not resolved against
        // container; the returned view is attached by the framework.
        rootView = inflater.inflate(R.layout.shop_search, null);

        // Bind the views
        searchField = (EditText) rootView.findViewById(R.id.searchfield);
        lv = (ListView) rootView.findViewById(R.id.searchlist);
        noDataTv = (TextView) rootView.findViewById(R.id.altText);

        // Starts with an empty list; only afterTextChanged fills it, through updateData.
        adapter = new ShopSearchAdapter(this, new ArrayList<>());
        lv.setAdapter(adapter);

        // Only IME_ACTION_SEARCH is consumed; other actions return false so the default editor
        // handling still runs.
        searchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Utils.hideKeyboard(rootView);

                    // Lower-cased so saved history and the query are case-insensitive, e.g.
                    // "Shoes" is saved and sent as "shoes". An empty field still reaches here, so
                    // an empty string can be saved and searched.
                    String searchText = searchField.getText().toString().toLowerCase();

                    // Add the search text into the preferences
                    Set<String> previousSearches =
                            Utils.getSetSharedPreferences(getActivity(), Constants.SharedPreference.SEARCHS, new HashSet<>());
                    if (!previousSearches.contains(searchText)) {
                        previousSearches.add(searchText);
                    }
                    // The whole set is written back under SEARCHS, the same key afterTextChanged
                    // reads to suggest previous searches.
                    Utils.setSharedPreferences(getActivity(), Constants.SharedPreference.SEARCHS, previousSearches);

                    // Must be created before performSearch, which calls setProvinceId on
                    // searchEvent when geolocation is off; with the field still null that call
                    // would throw.
                    searchEvent = new SearchEvent(searchText);

                    performSearch(searchText, null, null);

                    handled = true;
                }

                return handled;
            }
        });
        searchField.addTextChangedListener(new SearchTextChangedListener());

        return rootView;
    }

    /**
     * Sends an offers request for up to MAX_SEARCH_RESULTS results from offset 0 and returns at
     * once; the reply comes back through onEvent(WSConnectionEvent). The callers here pass either
     * text or a category list, never both.
     */
    private void performSearch(String searchText, List<String> categories, List<String> subcategories) {

        User user = User.getInstance(getActivity());

        // Search by province or by position
        Integer provinceId = null;

        // With geolocation off, the user's saved province is sent and recorded on the event.
        // Otherwise provinceId stays null and the event's province is not touched.
        if (!ServicioGPS.isGeoLocationOn) {
            provinceId = user.getProvince();
            searchEvent.setProvinceId(provinceId);
        }

        GetPersonalizedOffersRequest request = new GetPersonalizedOffersRequest(MAX_SEARCH_RESULTS, 0, provinceId,
                null, null, null, null,
                categories, subcategories, null,
                searchText, null, null);

        WSType wsType;
        // Logged-in users use the registered variant; onEvent routes both variants to the same
        // handler, so the choice only affects the call.
        if (user.isUserLogged()) {
            wsType = WSType.OFFER_GET_PERSONALIZED_OFFERS_REGISTERED;
        } else {
            wsType = WSType.OFFER_GET_PERSONALIZED_OFFERS;
        }

        // A send failure is logged and shown as a dialog. No retry is made and no other state
        // changes; searchEvent keeps the new search.
        try {
            WSConnection.send(wsType, getActivity(), request);
        } catch (Exception e) {
            Log.w(TAG, "Error sending get personalized offers request", e);

            Utils.showDialog(activity, null, R.string.error_sending_data, R.string.button_accept, null);
        }
    }

    @Override
    public void onEvent(WSConnectionEvent event) {
        WSType eventType = event.getEventType();
        // Both variants of each call share one handler; any other event type is logged and
        // ignored.
        switch (eventType) {
            case OFFER_GET_PERSONALIZED_OFFERS:
            case OFFER_GET_PERSONALIZED_OFFERS_REGISTERED:
                processGetPersonalizedOffers(event);
                break;

            case OFFER_GET_DETAIL_STORE:
            case OFFER_GET_DETAIL_STORE_REGISTERED:
                processGetDetailStore(event);
                break;

            default:
                Log.i(TAG, "Event not processed: " + eventType);
                break;
        }
    }

    /**
     * Stores the event first, so performSearch and the later offers reply use this search, not an
     * earlier one typed in the field.
     */
    public void onEvent(SearchEvent event) {
        Log.i(TAG, "Processing search event type " + event.getType());

        // Hide the keyboard
        Utils.hideKeyboard(rootView);

        this.searchEvent = event;

        User user = User.getInstance(getActivity());

        switch (event.getType()) {
            // A store selection skips the offer search and asks for that store's details; the
            // reply goes to processGetDetailStore.
            case STORE: {
                Log.i(TAG, "Processing Store search");
                ListStore store = event.getStore();

                GetDetailStoreRequest request = new GetDetailStoreRequest(store.getIdStore());

                WSType wsType;
                if (user.isUserLogged()) {
                    wsType = WSType.OFFER_GET_DETAIL_STORE_REGISTERED;
                } else {
                    wsType = WSType.OFFER_GET_DETAIL_STORE;
                }

                try {
                    WSConnection.send(wsType, getActivity(), request);
                } catch (Exception e) {
                    Log.w(TAG, "Error sending request", e);

                    Utils.showDialog(activity, null, R.string.error_sending_data, R.string.button_accept, null);
                }
            }
            break;

            // There is always exactly one category id. The subcategory list is built only when the
            // event carries a subcategory and is otherwise null: a subcategory event sends one
            // category and one subcategory, a category event sends one category and null.
            case CATEGORY:
            case SUBCATEGORY: {
                Log.i(TAG, "Processing Category-subcategory search");

                Category category = event.getCategory();
                Subcategory subcategory = event.getSubcategory();

                List<String> categories = new ArrayList<>(1);
                categories.add(category.getIdentifier());
                List<String> subcategories = null;
                if (subcategory != null) {
                    subcategories = new ArrayList<>(1);
                    subcategories.add(subcategory.getIdentifier());
                }

                performSearch(null, categories, subcategories);
            }
            break;

            // Unlike the editor action, this path does not add the text to the saved previous
            // searches.
            case SEARCH_TEXT: {
                Log.i(TAG, "Processing text search");

                performSearch(event.getSearchText(), null, null);
            }
            break;

            default: {
                Log.w(TAG, "Event type not processed " + event.getType());
            }
            break;
        }
    }

    /**
     * Checks in order: the transport result, the response type, then the service code (0 means
     * success). Each failure shows a dialog and reports "Search_KO_" plus a reason to the tag
     * manager, so only one reason is reported per reply.
     */
    private void processGetPersonalizedOffers(WSConnectionEvent event) {
        ConnectionSendResult result = event.getSendResult();

        if (result != ConnectionSendResult.OK) {
            Log.i(TAG, "Error received: " + result);
            Utils.showDialog(activity, R.string.error, R.string.error_receiving_data,
                    R.string.button_accept, null);
            YaapTagManager.getInstance().sendServerResponse(getActivity(), YaapTagManager.search_search, "Search_KO_" + result, getScreenName());
        } else {
            Object responseObject = event.getResponse();
            if (!(responseObject instanceof GetPersonalizedOffersResponse)) {
                Log.e(TAG, "Response is not valid");
                Utils.showDialog(activity, R.string.error, R.string.error_receiving_data,
                        R.string.button_accept, null);
                YaapTagManager.getInstance().sendServerResponse(getActivity(), YaapTagManager.search_search, "Search_KO_" + "Response is not valid", getScreenName());
            } else {
                GetPersonalizedOffersResponse response = (GetPersonalizedOffersResponse) responseObject;
                int responseCode = response.getResponseInfo().getCode();
                if (responseCode != 0) {
                    Log.e(TAG, "ResponseInfo Code: " + responseCode);
                    String errorMessage = WSConnection.getServiceErrorMessage(response, activity);
                    Utils.showDialog(activity, R.string.error, errorMessage, R.string.button_accept, null);
                    YaapTagManager.getInstance().sendServerResponse(getActivity(), YaapTagManager.search_search, "Search_KO_" + errorMessage, getScreenName());
                } else {
                    // A null or empty store list counts as a failed search: an info dialog is
                    // shown and the screen does not change.
                    if ((response.getListStores() == null) || (response.getListStores().size() == 0)) {
                        // Show a no data message
                        Utils.showDialog(activity, R.string.info, R.string.shop_search_no_data_found,
                                R.string.button_accept, null);
                        YaapTagManager.getInstance().sendServerResponse(getActivity(), YaapTagManager.search_search, "Search_KO_" +
                                getString(R.string.shop_search_no_data_found), getScreenName());
                    } else {
                        // Store the results
                        MasterData.setStores(response.getListStores(), response.getTotalResults());

                        //Send gtm relevant data
                        YaapTagManager.getInstance().sendServerResponse(getActivity(), YaapTagManager.search_search, "Search_OK", getScreenName());
                        // Go to the shop list
                        // - Set the search event to the user
                        User.getInstance(getActivity()).setSearchEvent(searchEvent);
                        // - Navigate to the shop list together with the maps
                        FragmentManager fragmentManager = activity.getSupportFragmentManager();
                        // Pops the top back stack entry synchronously, so the tag lookup below
                        // sees the stack as it is after the pop.
                        fragmentManager.popBackStackImmediate();

                        // Add the shop list fragment only if it's not already in the stack
                        if (fragmentManager.findFragmentByTag(Constants.BackStackName.SHOP_LIST.toString()) == null) {
                            Bundle bundle = new Bundle();
                            // Bundle keys for BaseFragment.newInstance: a title resource, back
                            // navigation disabled, and the menu layout for the list screen.
                            bundle.putInt("fragment_title_id", R.string.shop_list_title);
                            bundle.putBoolean("is_back_enabled", false);
                            bundle.putInt("menu_layout_id", R.layout.shop_list_menu);
                            Fragment fragment = BaseFragment.newInstance(ShopListFragment.class, bundle);
                            FragmentTransaction ft = Utils.getFragmentTransaction(getActivity());
                            // Replaces the content of R.id.frame, using MAPS as both the fragment
                            // tag and the back stack entry name.
                            ft.replace(R.id.frame, fragment, Constants.BackStackName.MAPS.toString());
                            ft.addToBackStack(Constants.BackStackName.MAPS.toString());
                            ft.commit();
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs the same three checks as processGetPersonalizedOffers but reports nothing to the tag
     * manager. On success it pushes a shop card without popping the stack, so back returns to this
     * screen.
     */
    private void processGetDetailStore(WSConnectionEvent event) {
        ConnectionSendResult result = event.getSendResult();

        if (result != ConnectionSendResult.OK) {
            Log.i(TAG, "Error received: " + result);
            Utils.showDialog(activity, R.string.error, R.string.error_receiving_data,
                    R.string.button_accept, null);
        } else {
            Object responseObject = event.getResponse();
            if (!(responseObject instanceof GetDetailStoreResponse)) {
                Log.e(TAG, "Response is not valid");
                Utils.showDialog(activity, R.string.error, R.string.error_receiving_data,
                        R.string.button_accept, null);
            } else {

                GetDetailStoreResponse response = (GetDetailStoreResponse) responseObject;
                int responseCode = response.getResponseInfo().getCode();
                if (responseCode != 0) {
                    Log.e(TAG, "ResponseInfo Code: " + responseCode);
                    String errorMessage = WSConnection.getServiceErrorMessage(response, activity);
                    Utils.showDialog(activity, R.string.error, errorMessage, R.string.button_accept, null);
                } else {

                    // Navigate to store card
                    ListStore store = response.getStore();

                    Bundle bundle = new Bundle();
                    // The card's title is the store name from the reply, and back navigation is
                    // enabled.
                    bundle.putString("fragment_title_string", store.getName());
                    bundle.putBoolean("is_back_enabled", true);
                    // The store object itself is passed, so ListStore must implement Serializable
                    // for this call to compile.
                    bundle.putSerializable("shop_card", store);
                    Fragment fragment = BaseFragment.newInstance(ShopCardFragment.class, bundle);
                    FragmentTransaction ft = Utils.getFragmentTransaction(getActivity());
                    ft.replace(R.id.frame, fragment, Constants.BackStackName.SHOP_CARD.toString());
                    ft.addToBackStack(Constants.BackStackName.SHOP_CARD.toString());
                    ft.commit();
                }
            }
        }
    }

    @Override
    public void sendCancelForm() {
        YaapTagManager.getInstance().sendButtonClick(getActivity(), YaapTagManager.shopSearch_return, getScreenName());
        Utils.hideKeyboard(rootView);
    }

    //Private Classes
    private class SearchTextChangedListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Matching below is a lower-cased substring test, e.g. "caf" matches "Café Central"
            // because "café central" contains "caf".
            String searchText = editable.toString().toLowerCase();

            // With an empty field the list is hidden and the alternative text is shown; the
            // adapter keeps its previous data.
            if (searchText.isEmpty()) {
                lv.setVisibility(View.GONE);
                noDataTv.setVisibility(View.VISIBLE);
            } else {
                // Search in the application data
                List<Category> categoriesFound = new ArrayList<>();
                List<Pair<Subcategory, Category>> subcategoriesFound = new ArrayList<>();
                List<ListStore> storesFound = new ArrayList<>();
                List<SearchText> keywords = new ArrayList<>();
                List<SearchText> previousSearchesFound = new ArrayList<>();

                // - Categories...
                for (Category category : MasterData.categories) {
                    if (category.getCategoryName().toLowerCase().contains(searchText)) {
                        categoriesFound.add(category);
                    }

                    // - Subcategories...
                    for (Subcategory subcategory : category.getSubcategory()) {
                        if (subcategory.getSubcategoryName().toLowerCase().contains(searchText)) {
                            Pair<Subcategory, Category> pair = new Pair<>(subcategory, category);
                            subcategoriesFound.add(pair);
                        }
                    }
                }

                // - Stores...
                if (MasterData.stores != null) {
                    for (ListStore store : MasterData.stores) {
                        if (store.getName().toLowerCase().contains(searchText)) {
                            storesFound.add(store);
                        }

                        // - Keywords...
                        if (store.getKeywords() != null) {
                            for (String keyword : store.getKeywords()) {
                                if (keyword.toLowerCase().contains(searchText)) {
                                    SearchText newKeyword = new SearchText(SearchText.Type.KEYWORD, keyword);
                                    if (!keywords.contains(newKeyword)) {
                                        keywords.add(newKeyword);
                                    }
                                }
                            }
                        }
                    }
                }

                // - Previous searches
                Set<String> previousSearches =
                        Utils.getSetSharedPreferences(getActivity(), Constants.SharedPreference.SEARCHS, new HashSet<>());
                // Reads the set saved by the editor action. Those entries are already lower case,
                // so lower-casing them again changes nothing.
                for (String previousSearch : previousSearches) {
                    if (previousSearch.toLowerCase().contains(searchText)) {
                        previousSearchesFound.add(new SearchText(SearchText.Type.PREVIOUS_SEARCH, previousSearch));
                    }
                }

                // Merge the results and update the list
                ArrayList<Object> localResults = new ArrayList<>();
                localResults.addAll(categoriesFound);
                localResults.addAll(subcategoriesFound);
                localResults.addAll(storesFound);
                localResults.addAll(keywords);
                localResults.addAll(previousSearchesFound);

                // No matches look the same as an empty field: the list is hidden and the
                // alternative text is shown, while the adapter keeps its old data.
                if (localResults.isEmpty()) {
                    lv.setVisibility(View.GONE);
                    noDataTv.setVisibility(View.VISIBLE);
                } else {
                    lv.setVisibility(View.VISIBLE);
                    noDataTv.setVisibility(View.GONE);

                    // The list is shown again before updating, because an earlier empty or
                    // no-match state may have hidden it.
                    adapter.updateData(localResults);
                }
            }
        }
    }
}
