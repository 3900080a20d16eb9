/*
 * Shows one store, read from the "shop_card" argument, in a two-column vertical staggered grid
 * backed by ShopDetailAdapter. Before the adapter is built, the store's offers are filtered down
 * to those whose type parses to a valid OfferType. mRecreate is true from onCreate until the first
 * view is built, and it is handed to the adapter, so a view rebuilt later without a new onCreate
 * gets false. On resume, a "follow_store_id" intent extra is consumed once to follow that store,
 * with FollowShopManager reporting to the adapter.
 */
package com.lanrara.yaapshopping.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanrara.yaapshopping.R;
import com.lanrara.yaapshopping.adapters.ShopDetailAdapter;
import com.lanrara.yaapshopping.beans.OfferType;
import com.lanrara.yaapshopping.business.data.ListOffer;
import com.lanrara.yaapshopping.business.data.ListStore;
import com.lanrara.yaapshopping.event.YaapTagManager;
import com.lanrara.yaapshopping.managers.FollowShopManager;

import java.util.ArrayList;
import java.util.List;

public class MicrositeNativeFragment extends BaseFragment implements ShopDetailAdapter.ShopDetailListener{

    private static final String TAG = MicrositeNativeFragment.class.getSimpleName();

    private ShopDetailAdapter mSectionedAdapter;

    private ListStore store;
    private boolean mRecreate;

    private StaggeredGridLayoutManager gaggeredGridLayoutManager;

    private RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mRecreate = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.shop_microsite_native, container, false);

        // The store is read again on each view creation, and cleanOffers then replaces its offer
        // list.
        store = (ListStore) getArguments().getSerializable("shop_card");

        // Recycler

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        gaggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gaggeredGridLayoutManager);

        setData();

        mRecreate = false;

        // Back button
        rootView.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fm = getActivity().getSupportFragmentManager();
                // The back button pops the activity's back stack at once rather than scheduling
                // it.
                fm.popBackStackImmediate();
            }
        });

        return rootView;
    }

    @Override
    public void sendCancelForm() {
        // Leaving the shop card is reported as the shopCard_return event with this screen's name.
        YaapTagManager.getInstance().sendButtonClick(getActivity(), YaapTagManager.shopCard_return, getScreenName());
    }

    /**
     * METHODS
     */

    // Populate recycler adapter.
    private void setData() {
        // Offer
        cleanOffers();

        List<ShopDetailAdapter.Section> sections =
                new ArrayList<>();

        // The adapter gets a single section starting at position 0.
        sections.add(new ShopDetailAdapter.Section(0,"Section 1"));

        //Add your adapter to the sectionAdapter
        ShopDetailAdapter.Section[] dummy = new ShopDetailAdapter.Section[sections.size()];
        mSectionedAdapter = new ShopDetailAdapter(this, store, mRecreate);
        mSectionedAdapter.setSections(sections.toArray(dummy));

        //Apply this adapter to the RecyclerView
        recyclerView.setAdapter(mSectionedAdapter);
    }

    /**
     * Keeps an offer only when OfferType.parse succeeds and returns something other than INVALID;
     * an exception drops the offer. For example, three offers where one parses to INVALID and one
     * throws leave a list of one. A null offer list is left untouched.
     */
    private void cleanOffers() {
        if (store.getListOffers() != null) {
            List<ListOffer> finalOffers = new ArrayList<>();
            for (int index = 0; index < store.getListOffers().size(); index++) {
                ListOffer offer = store.getListOffers().get(index);

                try {
                    OfferType offerType = OfferType.parse(offer.getOfferType());
                    if (offerType != OfferType.INVALID) {
                        finalOffers.add(offer);
                    }
                } catch (Exception e) {
                    Log.d(TAG, "Error parsing offertype");
                }
            }
            store.setListOffers(finalOffers);
        }
    }

    /**************************** ADAPTER CALLBACK **********************************/

    @Override
    public void onOfferClicked() {
        // Brings adapter item 1 to the top of the grid with no offset.
        gaggeredGridLayoutManager.scrollToPositionWithOffset(1, 0);
    }

    @Override
    public void onResume() {
        super.onResume();

        processExtras();
    }

    private void processExtras() {
        // onCreateView has already set mSectionedAdapter by the time onResume runs.
        Bundle extras = activity.getIntent().getExtras();

        if (extras != null) {
            String followingStore = extras.getString("follow_store_id");
            if (followingStore != null) {
                // The extra is removed before following, so a later onResume does not follow the
                // same store again.
                activity.getIntent().removeExtra("follow_store_id");
                FollowShopManager followShopManager = new FollowShopManager(activity, mSectionedAdapter);
                followShopManager.follow(followingStore);
            }

        }
    }
}
