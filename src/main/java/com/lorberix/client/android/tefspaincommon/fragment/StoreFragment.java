/*
 * Shows one retailer store: its address, phone, hours, email and distance in a list header, its
 * offers in the list below, and a map pin at its location. onResume clears both cached results and
 * subscribes two requests for storeId, one for shop details and one for offers. Each callback
 * stores its result and calls populateStoreDetails, which does nothing until both results are
 * present. The map is a child SupportMapFragment, reused when found and otherwise created in
 * onActivityCreated. progressShown keeps the switch from the progress view to the offers list to
 * once per created view.
 */
package com.lorberix.client.android.tefspaincommon.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.m4b.maps.CameraUpdate;
import com.google.android.m4b.maps.CameraUpdateFactory;
import com.google.android.m4b.maps.GoogleMap;
import com.google.android.m4b.maps.SupportMapFragment;
import com.google.android.m4b.maps.model.BitmapDescriptorFactory;
import com.google.android.m4b.maps.model.CameraPosition;
import com.google.android.m4b.maps.model.LatLng;
import com.google.android.m4b.maps.model.MarkerOptions;
import com.lorberix.client.android.tefspaincommon.application.TelefonicaApplication;
import com.lorberix.client.android.tefspaincommon.map.LocationProvider;
import com.lorberix.client.android.tefspaincommon.offers.AddressFormatter;
import com.lorberix.client.android.tefspaincommon.offers.OfferItemClickListener;
import com.lorberix.client.android.tefspaincommon.util.ImageSize;
import com.lorberix.client.android.tefspaincommon.util.ProgressDisplay;
import com.lorberix.mrs.client.sdk.commerce.models.MclCoordinate;
import com.lorberix.mrs.client.sdk.commerce.models.MclRetailerStore;
import com.lorberix.mrs.client.sdk.commerce.models.MclShopDetails;
import com.lorberix.mrs.client.sdk.offer.models.MclSearchResultsOrderEnum;
import com.lorberix.mrs.client.sdk.offer.models.MclSearchResultsReturnByEnum;

import com.lorberix.client.android.tefspaincommon.adapter.OffersAdapter;

import com.lorberix.client.android.tefspaincommon.analytics.Analytics;
import com.lorberix.client.android.tefspaincommon.analytics.AnalyticsEvent;

import com.lorberix.client.android.tefspaincommon.callbacks.FlagCallback;

import com.lorberix.client.android.tefspaincommon.model.Offer;
import com.lorberix.client.android.tefspaincommon.model.OfferList;

import com.lorberix.client.android.tefspaincommon.network.Request;

import com.lorberix.client.android.tefspaincommon.R;

import java.util.List;

public class StoreFragment extends BaseFragment {

    private SupportMapFragment mapFragment;
    /**
     * Null until the shop-details callback runs; it acts with offerSearch as the readiness check
     * in populateStoreDetails.
     */
    private MclRetailerStore store;
    private String storeId;
    private ListView offersList;
    private OfferList offerSearch;
    private boolean progressShown;
    /**
     * Optional; when it is present, taps on the phone number are tracked against it.
     */
    private String offerId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read without a null check, so they must exist and should hold "ID".
        storeId = getArguments().getString("ID");
        if (getArguments().containsKey("OfferId")) {
            offerId = getArguments().getString("OfferId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reset for each new view, so the new view shows its own progress switch.
        progressShown = false;
        return inflater.inflate(R.layout.fragment_store_outer, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        offersList = (ListView) findView(R.id.shop_offers);
        // Inflated with the list as parent for layout params but not attached; it is added as the
        // list header so the store details scroll with the offers.
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_store, offersList, false);

        View phoneView = header.findViewById(R.id.tv_telephone_number);
        phoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (offerId != null) {
                    // Taps are tracked only when an offer id was passed in; with no id the click
                    // does nothing.
                    AnalyticsEvent.STORE_PHONE_TAP.track(offerId);
                }
            }
        });

        offersList.addHeaderView(header);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Looks first for a map fragment the child manager already holds, such as one restored
        // after recreation, before creating a new one.
        if (mapFragment == null) {
            mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map_root);
        }
        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance();
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.map_root, mapFragment);
            fragmentTransaction.commit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Both results are set to null so each resume waits for fresh data from both requests
        // before filling the views.
        store = null;
        offerSearch = null;
        Class<MclShopDetails> c = (MclShopDetails.class);
        ShopCodesRequest request = new ShopCodesRequest(storeId);

        subscribeWithExitMode(c, ExitMode.EXIT, new FlagCallback() {
            @Override
            public void onSuccess(Request request, Object response) {
                onShopDetails((MclShopDetails) response);
            }

            public void onShopDetails(MclShopDetails shopDetails) {
                // A null or empty store array gives a blank MclRetailerStore, so the details and
                // offers still show.
                if (shopDetails.getRetailerStore() == null || shopDetails.getRetailerStore().length <= 0) {
                    StoreFragment.this.store = new MclRetailerStore();
                    populateStoreDetails();
                } else {
                    StoreFragment.this.store = shopDetails.getRetailerStore()[0];
                    populateStoreDetails();
                }
            }
        }, request);

        OffersRequest offersRequest = new OffersRequest(storeId);
        // Offers are searched from the last known location and ordered by visibility start date,
        // newest first.
        offersRequest.setLocation(LocationProvider.getInstance((Context) getActivity()).getLastLocation());
        offersRequest.setReturnBy(MclSearchResultsReturnByEnum.VISIBILITY_START_DATE.getSearchResultsReturnByEnum());
        offersRequest.setOrder(MclSearchResultsOrderEnum.DESCENDING.getSearchResultsOrderEnum());
        subscribeWithExitMode(OfferList.class, ExitMode.EXIT, new FlagCallback() {
            @Override
            public void onSuccess(Request request, Object response) {
                onOffers((OfferList) response);
            }

            public void onOffers(OfferList response) {
                StoreFragment.this.offerSearch = response;
                populateStoreDetails();
            }
        }, offersRequest);
    }

    /**
     * Both callbacks call this method; the first to arrive returns at the null check, and the
     * second fills every view.
     */
    private synchronized void populateStoreDetails() {
        if (store == null || offerSearch == null) {
            return;
        }
        setTextById(R.id.tv_add_line_1, AddressFormatter.format(store.getStoreAddress(), "\n"));
        String telNo = String.format(getActivity().getString(R.string.telephone_no), store.getTelephoneNumber());
        setTextById(R.id.tv_telephone_number, telNo);
        setTextById(R.id.tv_opening_hours, store.getOpeningHours());
        // When there is no image URL, the store image view is left as it is.
        if (store.getStoreImageUrl() != null) {
            final ImageView imageView = (ImageView) findView(R.id.iv_store);
            final Uri uri = ImageSize.LARGE.getUri(getActivity(), store.getStoreImageUrl());
            loadImage(imageView, uri);
        }
        setTextById(R.id.tv_store_name, store.getStoreName());

        final TextView tvDistance = (TextView) findView(R.id.tv_distance);
        if (store.getStoreLocation() != null) {
            AddressFormatter.setDistanceText(tvDistance, store.getStoreLocation().getDistance());
        }
        setTextById(R.id.tv_store_name_2, store.getStoreName());
        final TextView emailView = (TextView) findView(R.id.tv_email);
        // With no email address the line is hidden rather than formatted with null.
        if (store.getEmailAddress() == null) {
            emailView.setVisibility(View.GONE);
        } else {
            emailView.setText(String.format(getActivity().getString(R.string.email_address), store.getEmailAddress()));
        }
        List<Offer> offers = offerSearch.getOffers();
        offersList.setAdapter(new OffersAdapter(getActivity(), offers));
        offersList.setOnItemClickListener(new OfferItemClickListener(getPresenter()));

        MclRetailerStore shop = store;
        // Used for the marker snippet; for example, 3 offers picks the plural form of
        // R.plurals.offers formatted with 3.
        int offerCount = offerSearch.getOffers().size();

        if (shop.getStoreLocation() != null) {
            GoogleMap map = mapFragment.getMap();
            // Old markers are cleared so repeated resumes leave a single pin.
            map.clear();
            final LatLng latLng = new LatLng(shop.getStoreLocation().getLatitude(), shop.getStoreLocation().getLongitude());
            // The camera is centred on the store at zoom 16, rotated to bearing 90, with no tilt.
            final float zoom = 16;
            final float bearing = 90;
            final float tilt = 0;
            final CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, zoom, bearing, tilt));
            map.moveCamera(cameraUpdate);
            String offersText = getResources().getQuantityString(R.plurals.offers, offerCount, offerCount);

            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(latLng).title(shop.getStoreName()).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_pin)).snippet(offersText);
            map.addMarker(markerOptions);
        }

        final MclCoordinate coordinate = store.getStoreLocation();
        Button directions = (Button) findView(R.id.bt_guide_me);

        // Without a location, both the directions button and the map container are hidden.
        if (store.getStoreLocation() == null) {
            directions.setVisibility(View.GONE);
            findView(R.id.map_root).setVisibility(View.GONE);
        } else {
            directions.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The coordinate captured above builds the navigation URI; a location at 40.4,
                    // -3.7 gives "google.navigation:q=40.4,-3.7".
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=" + coordinate.getLatitude() + "," + coordinate.getLongitude()));
                    startActivity(intent);
                }
            });
        }
        showOffersProgress();

        Analytics.trackStoreView(store);
    }

    @Override
    protected void loadImage(ImageView imageView, Uri uri) {
        // A null URI is skipped, so the image view keeps its current content.
        if (uri != null) {
            TelefonicaApplication.getImageLoader().load(uri).into(imageView);
        }
    }

    protected void showOffersProgress() {
        // Runs once per created view, even if the details are filled again.
        if (!progressShown) {
            new ProgressDisplay(R.id.shop_offers).show(getView(), R.id.cv_store_progress);
            progressShown = true;
        }
    }

}
