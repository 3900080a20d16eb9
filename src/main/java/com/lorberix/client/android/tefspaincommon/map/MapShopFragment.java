/*
 * Shows stores on an embedded Google map and, when a marker is tapped, fills an in-layout panel
 * (fakeInfoWindow) with that store's details and offers. onCreate reads a MapConfig from the
 * arguments, and onActivityCreated adds a SupportMapFragment as a child only once. onResume
 * chooses the data source by screen type: merchant details, store details or offer pages. Every
 * response path ends in showPoints, which remembers the points, rebuilds the markers through
 * setUpMap and addMarkers, and shows the progress view once. Store and offer data are cached per
 * store code in storesByCode and offersByStore, so a second tap on the same marker sends no new
 * request.
 */
package com.lorberix.client.android.tefspaincommon.map;

import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.m4b.maps.GoogleMap;
import com.google.android.m4b.maps.GoogleMapOptions;
import com.google.android.m4b.maps.MapsInitializer;
import com.google.android.m4b.maps.SupportMapFragment;
import com.google.android.m4b.maps.model.BitmapDescriptor;
import com.google.android.m4b.maps.model.BitmapDescriptorFactory;
import com.google.android.m4b.maps.model.CameraPosition;
import com.google.android.m4b.maps.model.LatLng;
import com.google.android.m4b.maps.model.Marker;
import com.google.android.m4b.maps.model.MarkerOptions;
import com.lorberix.client.android.tefspaincommon.activity.NearMeActivity;
import com.lorberix.client.android.tefspaincommon.activity.OpenMapActivity;
import com.lorberix.client.android.tefspaincommon.fragment.BaseFragment;
import com.lorberix.client.android.tefspaincommon.fragment.MapItem;
import com.lorberix.client.android.tefspaincommon.fragment.MerchantDetailsRequest;
import com.lorberix.client.android.tefspaincommon.fragment.OffersRequest;
import com.lorberix.client.android.tefspaincommon.fragment.ShopCodesRequest;
import com.lorberix.client.android.tefspaincommon.offers.AddressFormatter;
import com.lorberix.client.android.tefspaincommon.util.ProgressDisplay;
import com.lorberix.client.android.tefspaincommon.view.MapWrapperLayout;
import com.lorberix.mrs.client.sdk.commerce.models.MclCoordinate;
import com.lorberix.mrs.client.sdk.commerce.models.MclMerchantDetails;
import com.lorberix.mrs.client.sdk.commerce.models.MclRetailerStore;
import com.lorberix.mrs.client.sdk.commerce.models.MclShopDetails;
import com.lorberix.mrs.client.sdk.offer.models.MclOfferStoreInfo;
import com.lorberix.mrs.client.sdk.offer.models.MclSearchResultsOrderEnum;
import com.lorberix.mrs.client.sdk.offer.models.MclSearchResultsReturnByEnum;

import com.lorberix.client.android.tefspaincommon.network.Request;

import com.lorberix.client.android.tefspaincommon.R;

import com.lorberix.client.android.tefspaincommon.adapter.OffersPagerAdapter;

import com.lorberix.client.android.tefspaincommon.callback.ActivityRequestCallback;

import com.lorberix.client.android.tefspaincommon.model.Offer;
import com.lorberix.client.android.tefspaincommon.model.OfferList;
import com.lorberix.client.android.tefspaincommon.model.OfferPage;
import com.lorberix.client.android.tefspaincommon.common.TouchHandler;

import com.lorberix.client.android.tefspaincommon.analytics.AnalyticsEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MapShopFragment extends BaseFragment {
    
    /**
     * Camera target used when LocationProvider has no last location, for both the initial camera
     * and MarkerManager.
     */
    private static final LatLng DEFAULT_LOCATION = new LatLng(40.416, -3.704);
    private SupportMapFragment mapFragment;
    LinearLayout               fakeInfoWindow;
    private ViewGroup          infoWindowView;
    private MapConfig          locations;
    private String             telephoneFormat;
    private MarkerManager      markerHelper;
    private boolean            progressShown;
    private BitmapDescriptor   pinIcon;
    /**
     * Last list handed to showPoints. onResume redraws it when the view is recreated, so the data
     * is not requested again.
     */
    private List<? extends MapPoint> stores;
    private boolean            hasStores;
    private Map<String, MclRetailerStore> storesByCode;
    /**
     * Offer lists keyed by store code. They are filled by the OfferList subscription made in
     * onResume, and marker taps read them.
     */
    private Map<String, List<Offer>>     offersByStore;
    /**
     * When false, an empty result shows a toast and request registration toggles the progress
     * view. When true, both are skipped.
     */
    private boolean            isMapMode = true;
    private boolean            nearMe;
    GoogleMap                  map;
    private MapWrapperLayout   mapWrapper;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            locations = (MapConfig) args.getParcelable("merchantshoplocations");
        }
        // Hosting by NearMeActivity turns on near-me marker handling from the start. Both
        // NearMeActivity and OpenMapActivity turn map mode off.
        nearMe = getActivity() instanceof NearMeActivity;
        isMapMode = !(getActivity() instanceof OpenMapActivity) && !nearMe;
        storesByCode    = new HashMap<String, MclRetailerStore>();
        offersByStore   = new HashMap<String, List<Offer>>();

        // Any failure to initialise the maps library is swallowed here. The fragment carries on,
        // and setUpMap later returns early if getMap gives null.
        try {
            MapsInitializer.initialize(getActivity());

        } catch (Exception e) {
        }
        telephoneFormat = getActivity().getString(R.string.telephone_no);
        try {
            // If the pin drawable cannot be loaded, pinIcon stays null and addMarkers passes that
            // null to MarkerOptions.icon.
            pinIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_map_pin);
        } catch (Exception e) {
            pinIcon = null;
        }
        
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reset per view, so setUpProgress shows the progress display once for each newly created
        // view.
        progressShown = false;
        View v = inflater.inflate(R.layout.fragment_map, container, false);
        fakeInfoWindow = (LinearLayout) v.findViewById(R.id.fake_info_window_ll);
        return v;
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        infoWindowView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.map_info_window, null);
        mapWrapper = (MapWrapperLayout) findView(R.id.map_wrapper_layout);
        // True only if showPoints already ran on an earlier view of this same instance. onResume
        // then redraws those points and skips the network request.
        hasStores = stores != null;
    }
    
    private LatLng getCurrentLocation() {
        Location loc = LocationProvider.getInstance(getActivity()).getLastLocation();
        if (loc == null) {
            return DEFAULT_LOCATION;
        }
        return new LatLng(loc.getLatitude(), loc.getLongitude());
        
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        // The camera is focused only when the config asks for MY_LOCATION markers. It then starts
        // at zoom 10 instead of 4, centred on the current or default location.
        boolean focused = locations != null && locations.getMarkerMode() == MapConfig.MarkerMode.MY_LOCATION;
        
        LatLng loc = getCurrentLocation();
        
        int zoom = focused ? 10 : 4;
        
        // The child map fragment is created and added only the first time. Later calls keep the
        // existing one and its camera.
        if (mapFragment == null) {
            CameraPosition pos = new CameraPosition.Builder().target(loc).zoom(zoom).build();
            
            GoogleMapOptions options = new GoogleMapOptions().camera(pos);
            
            mapFragment = SupportMapFragment.newInstance(options);
            
            FragmentTransaction t = getChildFragmentManager().beginTransaction();
            t.add(R.id.map_root, mapFragment);
            t.commit();
        }
        
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Redraw path. This branch reads locations.getScreen() without the null check used in the
        // else branch.
        if (hasStores) {
            showPoints(stores);
            if (locations.getScreen().equals(MapConfig.MapScreen.OFFERS_LIST)) {
                listenForOfferPages();
            }
        } else if (locations != null) {
            
            MapConfig.MapScreen screen = locations.getScreen();
            if (screen.equals(MapConfig.MapScreen.MERCHANT)) {
                // Merchant screen: the merchant details response supplies all retailer stores, and
                // showStores turns them into markers.
                subscribeActivity(MclMerchantDetails.class, new ActivityRequestCallback<MclMerchantDetails>(getActivity(), this, true) {
                    
                    @Override
                    public void onSuccess(Request<MclMerchantDetails> sentRequest, MclMerchantDetails response) {
                        MapShopFragment.this.showStores(response.getRetailerStores());
                    }
                }, new MerchantDetailsRequest(locations.getId()));
                
            } else if (screen.equals(MapConfig.MapScreen.OFFERS_LIST)) {
                
                listenForOfferPages();
                
            } else if (screen.equals(MapConfig.MapScreen.STORE)) {
                
                // Store screen: only the first shop details response is drawn, and only its first
                // retailer store. Later responses just leave firstLoad false.
                subscribeActivity(MclShopDetails.class, new ActivityRequestCallback<MclShopDetails>(getActivity(), this, true) {
                    
                    @Override
                    public void onSuccess(Request<MclShopDetails> sentRequest, MclShopDetails response) {
                        if (MapShopFragment.this.firstLoad) {
                            MclRetailerStore[] stores = { response.getRetailerStore()[0] };
                            MapShopFragment.this.showStores(stores);
                        }
                        MapShopFragment.this.firstLoad = false;
                    }
                }, new ShopCodesRequest(locations.getId()));
            }
        }
        
        // Subscribed on every resume, whatever the screen. It receives the responses to the
        // OffersRequest sent from marker taps, caches each list under the request's store code,
        // and refreshes the open panel.
        subscribeActivity(OfferList.class, new ActivityRequestCallback<OfferList>(getActivity(), this, false) {
            
            @Override
            public void onSuccess(Request<OfferList> sentRequest, OfferList response) {
                OffersRequest req = (OffersRequest) sentRequest;
                offersByStore.put(req.getStoreCode(), response.getOffers());
                MapShopFragment.this.showOffers(response.getOffers());
            }
        });
    }
    
    /**
     * An offer page becomes map points. Its search criteria decide nearMe: results returned by
     * STORE_DISTANCE turn it on, any other ordering turns it off. The value is passed to
     * markerHelper only if setUpMap has already created it.
     */
    private void listenForOfferPages() {
        subscribeActivity(OfferPage.class, new ActivityRequestCallback<OfferPage>(getActivity(), this, false) {
            
            @Override
            public void onSuccess(Request<OfferPage> sentRequest, OfferPage response) {
                MapItem pageRequest = (MapItem) sentRequest;
                if (pageRequest.getSearchCriteria().getReturnBy()
                                .equals(MclSearchResultsReturnByEnum.STORE_DISTANCE)) {
                    nearMe = true;
                    if (markerHelper != null)
                        markerHelper.setNearMe(nearMe);
                } else {
                    nearMe = false;
                    if (markerHelper != null)
                        markerHelper.setNearMe(nearMe);
                }
                MapShopFragment.this.showPoints(toOfferStoreItems(response.getOffers()));
            }
        });
    }
    
    // One item per store, even when several offers share it
    private static ArrayList<OfferStoreItem> toOfferStoreItems(List<Offer> offers) {
        ArrayList<OfferStoreItem> items = new ArrayList<OfferStoreItem>();
        Set<String> handledStores = new HashSet<String>();
        for (Offer offer : offers) {
            for (MclOfferStoreInfo offerStoreInfo : offer.getStores()) {
                if (handledStores.contains(offerStoreInfo.getStoreCode()))
                    continue;

                handledStores.add(offerStoreInfo.getStoreCode());
                
                items.add(new OfferStoreItem(offerStoreInfo));
            }
        }
        
        return items;
        
    }

    private void showOffers(List<Offer> offers) {
        
        ViewPager offersPager = (ViewPager) fakeInfoWindow.findViewById(R.id.shop_offers_pager);
        // With no offers, the pager is hidden, but the count text below is still set, so a
        // zero-offer message shows.
        if (offers.size() == 0) {
            offersPager.setVisibility(View.GONE);
        } else {
            offersPager.setVisibility(View.VISIBLE);
        }
        offersPager.setAdapter(new OffersPagerAdapter(getActivity(), offers));
        
        Integer offersCount = offers.size();

        // getQuantityString picks the plural form from the count and also formats the count into
        // the string, so 1 and 3 get different wording.
        String offerMsg = getResources().getQuantityString(R.plurals.offers, offersCount, offersCount);
        ((TextView) fakeInfoWindow.findViewById(R.id.offers_in_shop)).setText(offerMsg);
    }
    
    private void showStoreDetails(MclRetailerStore store) {
        TextView nameTV = (TextView) fakeInfoWindow.findViewById(R.id.title);
        TextView addressTV = (TextView) fakeInfoWindow.findViewById(R.id.address);
        TextView telephoneTV = (TextView) fakeInfoWindow.findViewById(R.id.telephone);
        TextView distanceTW = (TextView) fakeInfoWindow.findViewById(R.id.tv_distance);
        
        // telephone_no is a format string with one placeholder, which receives the store's number.
        String phoneStr = String.format(telephoneFormat, store.getTelephoneNumber());
        String addressStr = AddressFormatter.format(store.getStoreAddress(), ", ");
        
        nameTV.setText(store.getStoreName());
        addressTV.setText(addressStr);
        telephoneTV.setText(phoneStr);
        
        MclCoordinate coordinates = store.getStoreLocation();
        // A store with no location has its distance view hidden. Otherwise AddressFormatter writes
        // the distance into it.
        if (coordinates == null)
            distanceTW.setVisibility(View.GONE);
        else
            AddressFormatter.setDistanceText(distanceTW, coordinates.getDistance());
    }
    
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The hidden flag is copied into isMapMode, so while this fragment is hidden, empty-result
        // toasts and progress toggling are suppressed.
        isMapMode = hidden;
    }
    
    /**
     * Default camera listener, which only records zoom analytics. It compares each new zoom with
     * lastZoom: 10 then 12 tracks ZOOM_IN, 12 then 10 tracks ZOOM_OUT. The first change after
     * lastZoom is null only records the value.
     */
    GoogleMap.OnCameraChangeListener cameraListener = new GoogleMap.OnCameraChangeListener() {

        @Override
        public void onCameraChange(CameraPosition position) {
            if(lastZoom != null && lastZoom < position.zoom ){
                    AnalyticsEvent.ZOOM_IN.track();
            }
            
            if (lastZoom != null && lastZoom > position.zoom ) 
                AnalyticsEvent.ZOOM_OUT.track();
            
            lastZoom = position.zoom;
        }
    };
    // Only the first store details response fills the map
    boolean firstLoad = true;
    
    /**
     * Null until setUpMap or a marker tap reads the camera zoom, so no zoom event fires before a
     * baseline exists.
     */
    Float lastZoom = null;
    private void setUpMap(List<LatLng> points) {
        
        // The GoogleMap and MarkerManager are created lazily on the first call. If the map is not
        // ready yet, everything returns here, including marker setup, and addMarkers then does
        // nothing because map is still null. The MarkerManager keeps the location and nearMe
        // values from the time it was created.
        if (map == null) {
            map = mapFragment.getMap();
            if (map == null)
                return;
            markerHelper = new MarkerManager(getActivity().getResources(), map, getCurrentLocation(), nearMe, cameraListener);
            map.setMyLocationEnabled(true);
        }
        // Removes all earlier markers, so each showPoints call replaces the whole set instead of
        // adding to it.
        map.clear();
        
        map.setOnCameraChangeListener(cameraListener);

        // The my-location button is turned on only when a last location exists. This method never
        // turns it off again.
        if (LocationProvider.getInstance(getActivity()).getLastLocation() != null)
            map.getUiSettings().setMyLocationButtonEnabled(true);
        
        // The marker click listener below returns true, and in the maps library that skips the
        // default info window and camera move for a tap. Store details appear in fakeInfoWindow, a
        // panel in this fragment's layout, and centring is done by markerHelper.
        map.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            
            @Override
            public View getInfoWindow(Marker marker) {
                
                fakeInfoWindow = (LinearLayout) findView(R.id.fake_info_window_ll);
                mapWrapper.setFakeInfoWindow(fakeInfoWindow);

                return infoWindowView;
            }
            
            @Override
            public View getInfoContents(Marker marker) {
                
                return null;
            }

            
        });
        
        map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            
            @Override
            public boolean onMarkerClick(final Marker marker) {
                
                // The marker title, set from MapPoint.getTitle in addMarkers, is used as the store
                // code key for both caches and for the requests.
                final String storeCode = marker.getTitle();
                
                TextView offersTextView = (TextView) fakeInfoWindow.findViewById(R.id.offers_in_shop);
                offersTextView.setText(marker.getSnippet() + " offers in this shop");
                
                final RelativeLayout ll = (RelativeLayout) fakeInfoWindow.findViewById(R.id.rl_store_details);
                // A tap on the details area opens the store tapped last, because each marker click
                // installs a new handler.
                ll.setOnTouchListener(new TouchHandler(ll) {
                    @Override
                    protected void onTap() {
                        MapShopFragment.this.getPresenter().openStore(storeCode);
                        AnalyticsEvent.STORE_DETAILS_OPENED.track(storeCode);
                        
                    }
                });
                
                // Only stores loaded through showStores are in the cache. Other stores, such as
                // offer-page points, are fetched with the last known location attached.
                MclRetailerStore store = storesByCode.get(storeCode);
                if (store != null)
                    showStoreDetails(store);
                else {
                    ShopCodesRequest request = new ShopCodesRequest(storeCode);
                    request.setLocation(LocationProvider.getInstance(getActivity()).getLastLocation());
                    
                    subscribeActivity(MclShopDetails.class, new ActivityRequestCallback<MclShopDetails>(getActivity(), MapShopFragment.this, false) {
                        
                        @Override
                        public void onSuccess(Request<MclShopDetails> sentRequest, MclShopDetails response) {
                            MapShopFragment.this.showStoreDetails(response.getRetailerStore()[0]);
                        }
                    }, request);
                }
                
                // Cached offers show at once. Otherwise the panel is first cleared to an empty
                // list, and the OfferList subscription from onResume fills it when the response
                // arrives. Results are ordered newest visibility start date first.
                if (offersByStore.containsKey(storeCode))
                    showOffers(offersByStore.get(storeCode));
                else {
                    showOffers(new ArrayList());
                    OffersRequest offersReq = new OffersRequest(storeCode);
                    offersReq.setReturnBy(MclSearchResultsReturnByEnum.VISIBILITY_START_DATE.getSearchResultsReturnByEnum());
                    offersReq.setOrder(MclSearchResultsOrderEnum.DESCENDING.getSearchResultsOrderEnum());
                    subscribeFromActivity(OfferList.class, offersReq, false);
                }
                
                fakeInfoWindow.setVisibility(View.VISIBLE);
                
                // Slides the panel down from 250 px above its place over 1.3 s. setFillAfter keeps
                // the final position after the animation ends.
                final TranslateAnimation animation = new TranslateAnimation(0, 0, -250, 0);
                animation.setFillAfter(true);
                animation.setDuration(1300);
                fakeInfoWindow.setAnimation(animation);
                
                markerHelper.centerOn(marker.getPosition(), mapWrapper.getHeight());
                
                // Rebaselines the zoom at the tap, before the centring camera move is seen by any
                // listener.
                lastZoom = map.getCameraPosition().zoom;

                // Temporary listener: camera moves while the slide-in runs, such as the centring
                // just requested, are ignored so they do not close the panel. The first move after
                // the animation ends hides the panel and puts the analytics listener back. Zoom
                // changes made while this listener is installed are not tracked.
                map.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
                    
                    @Override
                    public void onCameraChange(CameraPosition position) {
                        if (animation.hasEnded()) {
                            if (fakeInfoWindow == null) {
                                fakeInfoWindow = (LinearLayout) findView(R.id.fake_info_window_ll);
                            }
                            if (fakeInfoWindow != null && fakeInfoWindow.getVisibility() == View.VISIBLE) {
                                fakeInfoWindow.clearAnimation();
                                fakeInfoWindow.setVisibility(View.GONE);
                            }
                            map.setOnCameraChangeListener(cameraListener);
                        }
                    }
                });
                AnalyticsEvent.MARKER_SELECTED.track(storeCode);
                return true;
            }
        });
        
        map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            
            @Override
            public void onMapClick(LatLng position) {
                
                // The panel reference is looked up again if it is null. Tapping empty map closes
                // it only when it is showing.
                if (fakeInfoWindow == null) {
                    fakeInfoWindow = (LinearLayout) findView(R.id.fake_info_window_ll);
                }
                if (fakeInfoWindow != null && fakeInfoWindow.getVisibility() == View.VISIBLE) {
                    fakeInfoWindow.clearAnimation();
                    fakeInfoWindow.setVisibility(View.GONE);
                    
                }
                
            }
        });
        
        // The markers for points are added by addMarkers after this method. setPoints gets only
        // the coordinates, and the zoom is read after it as the new analytics baseline.
        markerHelper.setPoints(points);
        lastZoom = map.getCameraPosition().zoom;
        
    }
    
    private void showPoints(List<? extends MapPoint> items) {
        // Stored before drawing, even when null or empty, so onResume redraws exactly this list.
        stores = items;
        List<LatLng> locations = new ArrayList<LatLng>();
        
        // Non-empty results build the map and then add one pin per item. Empty or null results
        // clear the map and leave no markers, with a toast only when not in map mode.
        if (items != null && items.size() != 0) {
            for (MapPoint item : items) {
                locations.add(item.getPosition());
            }
            
            setUpMap(locations);
            addMarkers(items);
            
        } else {
            if (isMapMode == false)
                Toast.makeText(getActivity(), R.string.no_stores_in_local_area, Toast.LENGTH_LONG).show();
            setUpMap(locations);
        }
        
        setUpProgress();
    }
    
    protected void setUpProgress() {
        // Runs on every showPoints call, but shows the progress display only once per view,
        // because progressShown is reset in onCreateView.
        if (!progressShown) {
            new ProgressDisplay(R.id.map_root).show(getView(), R.id.cv_map_progress);
            progressShown = true;
        }
        
    }
    
    private void showStores(MclRetailerStore[] body) {
        List<StoreItem> items = new ArrayList<StoreItem>();
        
        // The cache is rebuilt from each response, so marker taps only find stores from the latest
        // merchant or store load.
        storesByCode.clear();
        for (MclRetailerStore retailerStore : body) {
            // Stores without a location get no marker and no cache entry, since a map point needs
            // a position.
            if (retailerStore.getStoreLocation() != null) {
                StoreItem item = new StoreItem(retailerStore);
                items.add(item);
                storesByCode.put(retailerStore.getStoreCode(), retailerStore);
            }
        }

        showPoints(items);
    }
    
    private void addMarkers(List<? extends MapPoint> items) {
        if (map != null) {
            for (MapPoint item : items) {
                // The pin is anchored near its bottom-left corner (x 0.1, y 1.0), so that point of
                // the icon sits on the coordinate.
                map.addMarker(new MarkerOptions().position(item.getPosition())
                                .title(item.getTitle())
                                .icon(pinIcon).anchor(0.1F, 1.0F));
                
            }
        }
        
    }
    
    @Override
    public void onUnregistered(Class<?> type) {
        // The progress view is hidden when a request type is unregistered and shown when one is
        // registered, in both cases only outside map mode.
        setProgressVisibility(View.GONE);
    }
    
    @Override
    public void onRegistered(Class<?> type) {
        setProgressVisibility(View.VISIBLE);
    }
    
    private void setProgressVisibility(int visibility) {
        // In map mode this does nothing. Otherwise the progress view is toggled when present, and
        // the options menu is rebuilt so it can reflect the loading state.
        if (!isMapMode) {
            View progress = findView(R.id.cv_map_progress);
            if (progress != null) {
                progress.setVisibility(visibility);
            }
            getActivity().supportInvalidateOptionsMenu();
        }
    }
}
