/*
 * Shows the stores passed under the "items" argument as markers on a Google map inside a child map
 * fragment, with a card above the map that describes the selected store. onCreate requests the
 * map. Once it is ready, the callback stores it in map, wires map taps and camera changes, and
 * calls drawPois. drawPois adds one marker per store and records marker id to store in
 * storesHashMap for every later lookup. Tapping a marker highlights its icon, fills the card and
 * slides it in; tapping it again or tapping the map restores the icon and slides the card out.
 * Card and purchase taps ask ShopManager for products, and its callback opens the store's
 * microsite.
 */
package com.lanrara.yaapshopping.fragments;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.lanrara.yaapshopping.R;
import com.lanrara.yaapshopping.beans.User;
import com.lanrara.yaapshopping.business.data.ListStore;
import com.lanrara.yaapshopping.event.YaapTagManager;
import com.lanrara.yaapshopping.managers.ShopManager;
import com.lanrara.yaapshopping.ui.TagActionBarActivity;
import com.lanrara.yaapshopping.ui.UIUtils;
import com.lanrara.yaapshopping.utils.Constants;
import com.lanrara.yaapshopping.utils.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MapShopListFragment extends BaseFragment  implements View.OnClickListener,
        GoogleMap.OnMarkerClickListener, ShopManager.ShopListener {

    private static final String TAG = MapShopListFragment.class.getSimpleName();
    /**
     * Null until onMapReady runs; drawPois and the tap handlers that use it are all reached only
     * after that.
     */
    private GoogleMap map;
    /**
     * The marker whose card is shown, or null when the card is hidden; showShopItem slides the
     * card only when this changes between null and non-null.
     */
    private Marker mPreviouslySelectedMarker;
    /**
     * Camera position from the previous change event, so each new event can be described as a zoom
     * and a direction relative to it.
     */
    private CameraPosition mLastCameraPosition;
    private List<ListStore> stores;
    /**
     * Marker id to store, filled in drawPois and read by every tap handler; an id missing from it
     * yields null.
     */
    private HashMap<String, ListStore> storesHashMap = new HashMap<>();

    @Bind(R.id.percentageDiscountContainer) View viewPercentageDiscountContainer;
    @Bind(R.id.purchase) TextView tvPurchase;
    @Bind(R.id.offerContainer) View viewOfferContainer;
    @Bind(R.id.tags) TextView tvTags;
    @Bind(R.id.shopName) TextView tvShopName;
    @Bind(R.id.logo) ImageView ivLogo;
    @Bind(R.id.distance) TextView tvDistance;
    @Bind(R.id.distanceContainer) View viewDistanceContainer;
    @Bind(R.id.background) ImageView ivBackground;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Retained across configuration changes, so stores, map, the marker table and the
        // selection survive a rotation, and onCreate does not run again for this instance.
        setRetainInstance(true);

        // Arguments must be set; a missing "items" list leaves stores null, and drawPois then
        // draws nothing.
        stores = (ArrayList<ListStore>) getArguments().getSerializable("items");

        GoogleMapOptions gmo = new GoogleMapOptions()
                .zoomControlsEnabled(false)
                .rotateGesturesEnabled(false);

        SupportMapFragment mapFragment =
                SupportMapFragment.newInstance(gmo);
        // Retained like this fragment, so a rotation keeps the map (its markers and listeners)
        // that the callback below set up, and the map field stays the map on screen. As this
        // fragment's child, it goes when this fragment goes.
        mapFragment.setRetainInstance(true);
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map = googleMap;

                // The my-location layer is switched on only when fine or coarse location has been
                // granted, since enabling it without either fails with a SecurityException.
                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    map.setMyLocationEnabled(true);
                }

                map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                    @Override
                    public void onMapClick(LatLng latLng) {
                        Log.i(TAG, "Map click");
                        // The selected marker's icon is reset before showShopItem(null), because
                        // that call clears mPreviouslySelectedMarker.
                        restorePreviouslySelectedMarker();
                        showShopItem(null);
                    }
                });
                map.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
                    @Override
                    public void onCameraChange(CameraPosition cameraPosition) {
                        String zoomChangeString = "";
                        String changeString = "";
                        // The first event only records the position; each later event is compared
                        // with the one before it.
                        if (mLastCameraPosition == null) {
                            mLastCameraPosition = cameraPosition;
                        } else {
                            if (cameraPosition.zoom != mLastCameraPosition.zoom) {
                                if (cameraPosition.zoom > mLastCameraPosition.zoom) {
                                    zoomChangeString += "Zoom in";
                                } else {
                                    zoomChangeString += "Zoom out";
                                }
                            }

                            // Equal latitude counts as Abajo and equal longitude as -Izquierda, so
                            // every compared event reports a direction. For example, zoom 12 to 13
                            // with the target moved north and east gives "Zoom in" and
                            // "Arriba-Derecha".
                            if (cameraPosition.target.latitude > mLastCameraPosition.target.latitude) {
                                changeString += "Arriba";
                            } else {
                                changeString += "Abajo";
                            }

                            if (cameraPosition.target.longitude > mLastCameraPosition.target.longitude) {
                                changeString += "-Derecha";
                            } else {
                                changeString += "-Izquierda";
                            }

                            mLastCameraPosition = cameraPosition;

                            Log.d(TAG, "TotalChange "+zoomChangeString+" "+changeString);

                            String distance = "no-geolocation";
                            // A user latitude of exactly 0 is taken as no position. Otherwise the
                            // distance from the user to the map's current camera target is
                            // formatted with at most two fraction digits, so 3.14159 becomes
                            // "3.14".
                            if (User.getInstance(getActivity()).getLatitud() != 0) {
                                DecimalFormat newFormat = new DecimalFormat();
                                newFormat.setMaximumFractionDigits(2);
                                distance = newFormat.format(Utils.calculationByDistance(new LatLng(User.getInstance(getActivity()).getLatitud(), User.getInstance(getActivity()).getLongitud()), map.getCameraPosition().target));
                            }

                            // Joins the parts, e.g. "Zoom in Arriba-Derecha", or just
                            // "Abajo-Izquierda" when zoom is unchanged. The result replaces
                            // {move}, then "_distance_" and the distance are appended before the
                            // event is sent.
                            String move = zoomChangeString;
                            if (TextUtils.isEmpty(move)) {
                                move = changeString;
                            } else {
                                move += " "+changeString;
                            }
                            String tag = YaapTagManager.move.replace("{move}", move);
                            YaapTagManager.getInstance().sendButtonClick(getActivity(), tag + "_distance_" + distance, getScreenName());
                        }
                    }
                });

                // Markers are drawn only here, after map is assigned, since drawPois needs it.
                drawPois();
            }
        });

        // This runs in onCreate, before this fragment's view exists. The child map gets its view in
        // R.id.mapFragmentHole once this fragment's view exists.
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.add(R.id.mapFragmentHole, mapFragment);
        fragmentTransaction.commit();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        String tag = YaapTagManager.shopsMap;
        // The screen name is the shopsMap template with {city} replaced by the title argument; a
        // missing title becomes the text "null".
        tag = tag.replace("{city}", ""+getArguments().getString("fragment_title_string"));
        setScreenName(tag);
        // The layout is inflated only while rootView is null, so a view kept from an earlier call
        // is reused as is. The card and the discount container start hidden only on that first
        // inflation.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.map_shop_list, container, false);
            rootView.findViewById(R.id.cardView).setVisibility(View.GONE);

            rootView.findViewById(R.id.percentageDiscountContainer).setVisibility(View.GONE);

            Utils.hideKeyboard(rootView);
        }

        ButterKnife.bind(this, rootView);

        return rootView;
    }

    /**
     * Every store gets a marker, but only the first 10 in list order define the initial camera
     * bounds. Each marker's id is the lookup key into storesHashMap.
     */
    private void drawPois() {
        // With a null or empty list nothing is drawn, no marker-tap listener is set and the camera
        // is left where it is.
        if (stores != null && !stores.isEmpty()) {
            Log.i(TAG, "Drawing "+stores.size()+" POIs");

            map.setOnMarkerClickListener(this);


            LatLngBounds.Builder bounds = new LatLngBounds.Builder();
            int indexShop = 0;
            for (ListStore store : stores) {
                if (indexShop < 10) {
                    bounds.include(new LatLng(store.getLocationLat(), store.getLocationLong()));
                }

                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(new LatLng(store.getLocationLat(), store.getLocationLong()));
                markerOptions.title(store.getName());
                markerOptions.icon(BitmapDescriptorFactory.fromResource(getResourceIdForMarker(store, false)));
                // anchor(0, 1) puts the icon's bottom-left corner on the store position, and the
                // info window sits at the top centre of the icon.
                markerOptions.infoWindowAnchor(0.5f, 0);
                markerOptions.anchor(0, 1);
                Marker marker = map.addMarker(markerOptions);

                storesHashMap.put(marker.getId(), store);
                indexShop++;
            }

            // The bounds camera update waits for the map to load, because newLatLngBounds with
            // padding needs the map's size; 50 is the padding in pixels around the bounds. The
            // map's top padding is then set to the card's measured height.
            map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 50));

                    View shopView = rootView.findViewById(R.id.cardView);
                    shopView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    int height = shopView.getMeasuredHeight();

                    map.setPadding(0, height, 0, 0);
                }
            });
        }
    }

    /**
     * Picks one of four icons: the poi_verde pair when the store has coupons or a product count
     * above 0, otherwise the poi_grisclaro pair, using the destacado variant when selected. For
     * example, no coupons, a null product count and selected true give poi_grisclaro_destacado.
     */
    private int getResourceIdForMarker(ListStore store, boolean selected) {
        int resourceId;
        boolean hasBadges = store.hasCoupons() || (store.getNumProducts() != null && store.getNumProducts() > 0);
        if (hasBadges) {
            if (selected) {
                resourceId = R.drawable.poi_verde_destacado;
            } else {
                resourceId = R.drawable.poi_verde;
            }
        } else {
            if (selected) {
                resourceId = R.drawable.poi_grisclaro_destacado;
            } else {
                resourceId = R.drawable.poi_grisclaro;
            }
        }
        return resourceId;
    }

    @Override
    public void sendCancelForm() {
    }


    /**
     * Registered only on the distance container, in fillShopItem, and ignored when nothing is
     * selected. It sends the navigate button and screen events, then starts a route to the store
     * through Utils.mapRoute.
     */
    @Override
    public void onClick(View view) {
        if (mPreviouslySelectedMarker == null) {
            return;
        }
        ListStore store = storesHashMap.get(mPreviouslySelectedMarker.getId());
        switch (view.getId()) {
            case R.id.distanceContainer:

                Log.i(TAG, "Click distance");
                // The cast requires the hosting activity to be a TagActionBarActivity.
                YaapTagManager.getInstance().sendButtonClick(getActivity(),
                        YaapTagManager.shopDetail_button_navigate_address, ((TagActionBarActivity) getActivity()).getScreenName());

                String categoryId = null;
                if (store.getCategory() != null) {
                    categoryId = store.getCategory().getIdentifier();
                }

                String tag = YaapTagManager.shopDetail_screen_navigate_address;
                // A store without a category puts the text "null" in place of {categoryId}.
                tag = tag.replace("{categoryId}", ""+categoryId);
                tag = tag.replace("{shopId}", store.getIdStore());

                YaapTagManager.getInstance().sendOpenScreen(getActivity(), tag);

                Utils.mapRoute(getActivity(), store);

                break;
            default:
                Log.i(TAG, "Click not processed");
                break;
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Tapping the selected marker hides the card, clears the selection and resets its icon.
        // For a different marker, showShopItem runs while mPreviouslySelectedMarker still names
        // the old one, so the card slides in only if nothing was selected.
        // restorePreviouslySelectedMarker then resets the old icon before the field moves to the
        // new marker.
        if (marker.equals(mPreviouslySelectedMarker)) {
            Log.i(TAG, "Click on same marker");

            showShopItem(null);

            ListStore store = storesHashMap.get(marker.getId());
            marker.setIcon(BitmapDescriptorFactory.fromResource(getResourceIdForMarker(store, false)));
        } else {
            Log.i(TAG, "Click on new marker");

            showShopItem(marker);

            ListStore store = storesHashMap.get(marker.getId());
            marker.setIcon(BitmapDescriptorFactory.fromResource(getResourceIdForMarker(store, true)));

            restorePreviouslySelectedMarker();
            mPreviouslySelectedMarker = marker;
        }

        // Returning false keeps the map's default marker behaviour of moving the camera to the
        // marker and showing its info window.
        return false;
    }

    /**
     * Switching straight from one marker to another refills the card without animating it; a null
     * marker with no selection does nothing.
     */
    private void showShopItem(Marker marker) {
        if (marker != null) {
            fillShopItem(marker);
            if (mPreviouslySelectedMarker == null) {
                animateShopView(true);
            }
        } else {
            if (mPreviouslySelectedMarker != null) {
                animateShopView(false);
                mPreviouslySelectedMarker = null;
            }
        }
    }

    /**
     * The slide animation starts at once. Visibility and the map's top padding change on this
     * thread's looper only after the animation's duration, with the padding set to the card's
     * height measured at that moment.
     */
    private void animateShopView(final boolean increase) {
        int animationId = increase ? R.anim.slide_in_down : R.anim.slide_out_up;
        Animation animation = AnimationUtils.loadAnimation(getActivity(), animationId);
        final View shopView = rootView.findViewById(R.id.cardView);
        shopView.startAnimation(animation);

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int visibility = increase ? View.VISIBLE : View.GONE;
                shopView.setVisibility(visibility);
                shopView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                int height = shopView.getMeasuredHeight();
                Log.e(TAG, "Height: " + height);
                map.setPadding(0, height, 0, 0);
            }
        }, animation.getDuration());

    }

    /**
     * Leaves mPreviouslySelectedMarker set, since callers clear or replace it themselves; a marker
     * with no store in the table keeps its current icon.
     */
    private void restorePreviouslySelectedMarker() {
        if (mPreviouslySelectedMarker != null) {
            ListStore store = storesHashMap.get(mPreviouslySelectedMarker.getId());
            if (store != null) {
                mPreviouslySelectedMarker.setIcon(BitmapDescriptorFactory.fromResource(getResourceIdForMarker(store, false)));
            }
        }
    }

    private void fillShopItem(Marker marker) {
        final ListStore store = storesHashMap.get(marker.getId());

        // A marker with no store only logs, and the card keeps its previous contents.
        if (store == null) {
            Log.d(TAG, "Store null");
        } else {

            UIUtils.loadImage(getActivity(), store.getUrlImageHD(), ivBackground, Constants.SHOP_DISPLAY_IMAGE_OPTIONS);
            UIUtils.loadImage(getActivity(), store.getUrlImageLD(), ivLogo, Constants.DISPLAY_IMAGE_OPTIONS_ROUNDED);

            String distanceToIt = Utils.getDistanceToShopText(getActivity(), store);
            // A null distance text hides the distance row; otherwise tapping the row reaches
            // onClick for directions.
            if (distanceToIt == null) {
                viewDistanceContainer.setVisibility(View.GONE);
            } else {
                tvDistance.setText(distanceToIt);
                viewDistanceContainer.setVisibility(View.VISIBLE);
                viewDistanceContainer.setOnClickListener(this);
            }
            tvShopName.setText(store.getName());


            displayTags(store);

            displayPurchaseButton(store);

            displayDiscountView(store);

            // Each fill replaces the card's listener, so a card tap always fetches products for
            // the store now shown; the result arrives in onProductsUpdated.
            rootView.findViewById(R.id.cardView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShopManager shopManager = new ShopManager(getActivity(), store, -1, MapShopListFragment.this, YaapTagManager.shopList_detail_buttonImage);
                    shopManager.getProducts();
                }
            });
        }

    }

    private void displayTags(ListStore store) {

        // Keywords appear only when the product count is above 0 and the keyword list is
        // non-empty; otherwise the row is hidden.
        if (store.getNumProducts() == null || store.getNumProducts() <= 0) {
            tvTags.setVisibility(View.GONE);
        } else {
            List<String> keywordList = store.getKeywords();
            if (keywordList == null || keywordList.isEmpty()) {
                tvTags.setVisibility(View.GONE);
            } else {
                String keywords = "";
                int number = 1;
                // Show at most three keywords
                for (String keyword : keywordList) {
                    if (number > 1) {
                        keywords += " | ";
                    }
                    keywords += keyword;
                    // For example, [a, b, c, d] gives "a | b | c" and [a, b] gives "a | b". The
                    // separator is added only between keywords.
                    if (number++ == 3) break;
                }
                tvTags.setText(keywords);
                tvTags.setVisibility(View.VISIBLE);
            }
        }
    }

    private void displayPurchaseButton(final ListStore store) {
        String text;
        final String finalButtonName;
        int resourceBackground;
        int colorText;

        // A null or zero product count gives the button_view_shop text on follow_2_selector in
        // green_yaap_1. Any positive count gives button_start_buying on unfollow_2_selector in
        // white. The matching button tag goes to ShopManager and comes back in onProductsUpdated.
        if (store.getNumProducts() == null || store.getNumProducts() <= 0) {
            text = getActivity().getString(R.string.button_view_shop);
            finalButtonName = YaapTagManager.shopList_detail_buttonViewShop;
            resourceBackground = R.drawable.follow_2_selector;
            colorText = R.color.green_yaap_1;
        } else {
            text = getActivity().getString(R.string.button_start_buying);
            finalButtonName = YaapTagManager.shopList_detail_buttonStartBuy;
            resourceBackground = R.drawable.unfollow_2_selector;
            colorText = R.color.white;
        }

        tvPurchase.setText(text);
        tvPurchase.setTextColor(getActivity().getResources().getColor(colorText));
        tvPurchase.setBackgroundResource(resourceBackground);
        tvPurchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ShopManager shopManager = new ShopManager(getActivity(), store, -1, MapShopListFragment.this, finalButtonName);
                shopManager.getProducts();
            }
        });
    }

    private void displayDiscountView(final ListStore store) {

        if (!store.hasCoupons()) {
            viewPercentageDiscountContainer.setVisibility(View.GONE);
        } else {

            viewPercentageDiscountContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * ShopManager calls this after getProducts. The microsite opens for the returned store with
     * this screen's name and the tag of the button that started the request.
     */
    @Override
    public void onProductsUpdated(ListStore store, Integer newPosition, String buttonTag) {
        // TODO Test if store changed.
        Utils.displayMicrosite(getActivity(), store, getScreenName(), null, buttonTag);

    }
}
