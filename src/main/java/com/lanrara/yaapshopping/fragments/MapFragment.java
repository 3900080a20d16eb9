/*
 * Shows the stores in the shared MasterData.stores list as markers on a map that is embedded as a
 * child fragment. A card shows the tapped store, and tapping the card opens that store's detail
 * screen. onCreateView sets the analytics screen name from the user's saved SearchEvent and starts
 * the map asynchronously. Once the map is ready, every store is drawn and the camera is fitted
 * around them. The refresh button measures the visible area and asks the server for more stores
 * around the map centre. onEvent receives the reply, merges new stores into MasterData.stores and
 * redraws without moving the camera.
 */
package com.lanrara.yaapshopping.fragments;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.google.android.gms.maps.model.VisibleRegion;
import com.lanrara.yaapshopping.R;
import com.lanrara.yaapshopping.beans.CategoryType;
import com.lanrara.yaapshopping.beans.MasterData;
import com.lanrara.yaapshopping.beans.User;
import com.lanrara.yaapshopping.business.data.Category;
import com.lanrara.yaapshopping.business.data.ListStore;
import com.lanrara.yaapshopping.business.data.Province;
import com.lanrara.yaapshopping.business.data.Subcategory;
import com.lanrara.yaapshopping.business.request.offer.GetDetailStoreRequest;
import com.lanrara.yaapshopping.business.request.offer.GetPersonalizedOffersRequest;
import com.lanrara.yaapshopping.business.response.offer.GetDetailStoreResponse;
import com.lanrara.yaapshopping.business.response.offer.GetPersonalizedOffersResponse;
import com.lanrara.yaapshopping.event.SearchEvent;
import com.lanrara.yaapshopping.event.WSConnectionEvent;
import com.lanrara.yaapshopping.event.YaapTagManager;
import com.lanrara.yaapshopping.ui.UIUtils;
import com.lanrara.yaapshopping.utils.Constants;
import com.lanrara.yaapshopping.utils.Utils;
import com.lanrara.yaapshopping.ws.ConnectionSendResult;
import com.lanrara.yaapshopping.ws.WSConnection;
import com.lanrara.yaapshopping.ws.WSType;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Shows the stores in MasterData.stores as map markers. A marker's title is its store name, and
 * hashMapStores maps each marker's id back to its store, which marker clicks and the shop card use.
 */
public class MapFragment extends BaseFragment implements  View.OnClickListener, GoogleMap.OnMarkerClickListener  {
    private static final String TAG = MapFragment.class.getSimpleName();
    /**
     * Assigned in onMapReady and null until then, which is why the refresh click checks it before
     * measuring or requesting anything.
     */
    GoogleMap map;
    /**
     * The marker currently showing the selected icon, whose store fills the card, or null when
     * none is selected; onMarkerClick toggles it and restores the category icon of the one it
     * replaces.
     */
    Marker selectedMarker;
    /**
     * The previous camera position, compared with each new one to report zoom and pan direction;
     * the first camera change only stores it and reports nothing.
     */
    CameraPosition lastCamPos;
    /**
     * Keyed by marker id, so each marker opens its own store even when store names repeat.
     */
    HashMap<String, ListStore> hashMapStores;
    /**
     * The user's saved search, read in onCreateView and possibly null; its filters shape the
     * screen name, the header city and the store request, and addMorePOIs replaces a null value
     * with an empty SearchEvent.
     */
    SearchEvent searchEvent;
    /**
     * The one marker that onMarkerClick ignores; this class only compares against it and does not
     * assign it.
     */
    Marker userPositionMarker;

    /**
     * Inflates the layout, derives the screen name from the saved search, embeds the map and
     * routes the action bar buttons and the refresh button to onClick. Map listeners and the first
     * drawing happen later, in onMapReady, after the child transaction has committed and the map
     * is available.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.map_layout, null);
        Utils.hideKeyboard(rootView);
        // Created again on every view creation and filled by drawPois, so it only knows the
        // markers of the current map.
        hashMapStores = new HashMap<>();

        //Seteo este screen name por default
        searchEvent = User.getInstance(getActivity()).getSearchEvent();
        // No saved search gives the plain map screen name; a text search appends the searched
        // text; a filter appends category, optional city and sort order.
        if(searchEvent == null){
            setScreenName(YaapTagManager.shopsMap);
        }else{
            if(searchEvent.getType()== SearchEvent.Type.SEARCH_TEXT) {
                setScreenName(YaapTagManager.shopsMap + "_TextSearched_" + searchEvent.getSearchText());
            }
            if (searchEvent.getType() == SearchEvent.Type.FILTER) {

                String categoryId = null;
                //TODO me faltaria mandar el array entero de categorias al tag manager y no solo el primero
                if (searchEvent.getCategories() != null && !searchEvent.getCategories().isEmpty()) {
                    // Only the first category goes into the name, so categories [a, b] give
                    // "_category_a"; with no categories categoryId stays null and the
                    // concatenation writes the text null.
                    categoryId = searchEvent.getCategories().get(0);
                }
                // The stored sort key is translated into the tag label; a value matching none of
                // the three keys leaves sortBy empty, so the name ends in a bare underscore.
                String sortBy="";
                if (searchEvent.getSortBy().compareTo("recomendado") == 0) {
                    sortBy = "suggest";
                }
                if (searchEvent.getSortBy().compareTo("cerca") == 0) {
                    sortBy = "nextToMe";
                }
                if (searchEvent.getSortBy().compareTo("reciente") == 0) {
                    sortBy = "recent";
                }

                Integer city = searchEvent.getProvinceId();
                // A province id of 0 counts as no city. For example, category a, province 5 and
                // sort key reciente give the base name followed by "_category_a_city_5_recent".
                if (city == null || city == 0) {
                    setScreenName(YaapTagManager.shopsMap + "_category_" + categoryId + "_" + sortBy);
                } else {
                    setScreenName(YaapTagManager.shopsMap + "_category_" + categoryId + "_city_" + searchEvent.getProvinceId() + "_" + sortBy);
                }
            }
        }

        // Zoom buttons and rotate gestures are turned off, so the camera bearing stays as the map
        // starts.
        GoogleMapOptions gmo = new GoogleMapOptions().zoomControlsEnabled(false).rotateGesturesEnabled(false);
        SupportMapFragment mapFragment = SupportMapFragment.newInstance(gmo);
        // The callback runs once the map object exists; only then are the listeners set and the
        // stores drawn.
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map = googleMap;

                // A map tap only logs; it does not close the shop card.
                map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                    @Override
                    public void onMapClick(LatLng latLng) {
                        Log.d(TAG, "Map click");
                    }
                });

                // Each camera change after the first is compared with the previous one. For
                // example, zoom 12 to 13 with the centre moving north-east gives "Zoom in" and
                // "Arriba-Derecha". An unchanged latitude falls into the Abajo branch and an
                // unchanged longitude into the Izquierda branch.
                map.setOnCameraChangeListener (new GoogleMap.OnCameraChangeListener() {
                    @Override
                    public void onCameraChange(CameraPosition cameraPosition) {

                        String changeString = "", zoomChangeString ="";

                        if(lastCamPos == null){
                            lastCamPos = cameraPosition;

                        }else{
                            if(cameraPosition.zoom != lastCamPos.zoom){

                                if (cameraPosition.zoom > lastCamPos.zoom){
                                    zoomChangeString+="Zoom in";
                                }else
                                {
                                    zoomChangeString+="Zoom out";
                                }
                            }
                            if (cameraPosition.target.latitude > lastCamPos.target.latitude){
                                changeString+="Arriba";
                            }else{
                                changeString+="Abajo";
                            }

                            if(cameraPosition.target.longitude > lastCamPos.target.longitude){
                                changeString +="-Derecha";
                            }else{
                                changeString +="-Izquierda";
                            }
                            // Stored before reporting, so the next change is compared with this
                            // position rather than with the first one.
                            lastCamPos=cameraPosition;
                            Log.d(TAG, "TotalChange " + zoomChangeString + " " + changeString);

                            String distance="no geolocation";
                            // A latitude of 0 is read as no known user position. Otherwise the
                            // distance in km from the user to the camera centre is formatted with
                            // at most two decimals, e.g. 3.14159 becomes 3.14, with grouping and
                            // separators from the default locale.
                            if(User.getInstance(getActivity()).getLatitud()!=0) {

                                DecimalFormat newFormat = new DecimalFormat();
                                newFormat.setMaximumFractionDigits(2);
                                distance = newFormat.format(calculationByDistance(new LatLng(User.getInstance(getActivity()).getLatitud(), User.getInstance(getActivity()).getLongitud()), map.getCameraPosition().target));
                            }

                            // The event label combines both strings and the distance, for example
                            // "Move_Zoom in Arriba-Derecha_distance_3.14".
                            YaapTagManager.getInstance().sendButtonClick(getActivity(), "Move_" + zoomChangeString + " " + changeString + "_distance_" + distance, getScreenName());
                        }
                    }
                });
                // The first drawing fits the camera around all stores and, when no filtered
                // province is set, the user's position.
                drawPois(true);
            }
        });

        // The child fragment manager ties the map fragment's lifecycle to this fragment; replace
        // drops whatever was in the map container before.
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.mapFragmentHole, mapFragment);
        fragmentTransaction.commit();

        // Casts the host to ActionBarActivity and expects its custom action bar view to hold these
        // four buttons. This fragment becomes their click listener, replacing any listener set
        // earlier.
        ActionBar actionbar = ((ActionBarActivity) getActivity()).getSupportActionBar();
        actionbar.getCustomView().findViewById(R.id.buttonHome).setOnClickListener(this);
        actionbar.getCustomView().findViewById(R.id.buttonFilter).setOnClickListener(this);
        actionbar.getCustomView().findViewById(R.id.buttonSearch).setOnClickListener(this);
        actionbar.getCustomView().findViewById(R.id.buttonMenu).setOnClickListener(this);

        //Seteo el header
        setHeader();


        //Click listener para el refresh
        rootView.findViewById(R.id.refresh).setOnClickListener(this);



        return rootView;
    }
    /**
     * Haversine great-circle distance in kilometres on a sphere of radius 6371. For two points one
     * degree of latitude apart on one meridian, dLat is 0.017453 rad, a is about 7.6e-5, c is
     * about 0.017453 and the result is about 111.19 km.
     */
    public double calculationByDistance(LatLng StartP, LatLng EndP) {
        int Radius = 6371;// radius of earth in Km
        double lat1 = StartP.latitude;
        double lat2 = EndP.latitude;
        double lon1 = StartP.longitude;
        double lon2 = EndP.longitude;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
        + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        // c is the central angle in radians between the two points; multiplying by the radius
        // gives the arc length.
        double c = 2 * Math.asin(Math.sqrt(a));
        double valueResult = Radius * c;
        // kmInDec, meter and meterInDec only feed the debug log; the returned value is recomputed
        // from Radius and c.
        double km = valueResult / 1;
        DecimalFormat newFormat = new DecimalFormat("####");
        int kmInDec = Integer.valueOf(newFormat.format(km));
        double meter = valueResult % 1000;
        int meterInDec = Integer.valueOf(newFormat.format(meter));
        Log.d("Radius Value", "" + valueResult + "   KM  " + kmInDec
                + " Meter   " + meterInDec);

        return Radius * c;
    }

    /**
     * Calculate the distance between the centre of the visible region and the middle of its left edge <br>
     * Use App logs to see the distance <br>
     * @param map the map whose visible region is measured.
     */
    private int getZoomDistance(GoogleMap map) {
        // Uses the bounds of the visible region, so the result depends on the current zoom and on
        // the screen size of the map.
        VisibleRegion vr = map.getProjection().getVisibleRegion();

        double left = vr.latLngBounds.southwest.longitude;
        double latitude = vr.latLngBounds.southwest.latitude;

        // Centre of the visible region
        Location center = new Location("center");
        center.setLatitude(vr.latLngBounds.getCenter().latitude);
        center.setLongitude(vr.latLngBounds.getCenter().longitude);

        // This is the middle position between the upper and lower corners on the left of the visible region
        Location middleLeftCornerLocation = new Location("center");
        // The second point keeps the centre's latitude and takes the left edge's longitude, so the
        // distance measured is the east-west half width. For example, longitudes 2.0 to 2.4 at
        // latitude 41.4 give about 0.2 × 111.32 × 0.75 ≈ 16.7 km, i.e. roughly 16700 m.
        middleLeftCornerLocation.setLatitude(center.getLatitude());
        middleLeftCornerLocation.setLongitude(left);

        // here we calculate the distance
        Float distance = center.distanceTo(middleLeftCornerLocation); // in meters
        Log.i(TAG, "Zoom distance: " + distance);
        Log.i(TAG, "Center: " + center.getLatitude() + "N, " + center.getLongitude() + "E");
        Log.i(TAG, "Middle Left: " + middleLeftCornerLocation.getLatitude() + "N, " + middleLeftCornerLocation.getLongitude() + "E");

        // The float in metres is truncated toward zero to whole metres.
        return distance.intValue();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void sendCancelForm() {
    }

    /**
     * Handles the refresh button and the four action bar buttons that onCreateView registered; any
     * other view id is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.refresh:
                // Before onMapReady there is nothing to measure, so the click is ignored.
                if (map == null) {
                    break;
                }
                // Calculate the current zoom distance
                int zoomDistance = getZoomDistance(map);

                // distance too long? Limit of 20 km (in meters)
                if(zoomDistance > 20000) {
                    Log.i(TAG, "Zoom distance too long");
                    // A half width above 20000 m, i.e. a view roughly 40 km across, only shows a
                    // warning and sends no request.
                    Utils.showDialog(getActivity(), R.string.warning_map_title, R.string.warning_zoom_distance, R.string.accept, null);
                }
                else { // Add more POIs
                    // The measured half width becomes the search radius, so the request covers
                    // about what the screen shows.
                    addMorePOIs(zoomDistance);
                }
                break;

            case R.id.buttonHome: //boton de home
                Log.i(TAG, "Click Home");
                // Popping immediately returns to the fragment beneath this map in the back stack.
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                fragmentManager.popBackStackImmediate();

                break;
            case R.id.buttonFilter: //boton de filtro
                Bundle bundle = new Bundle();
                bundle.putInt("fragment_title_id", R.string.filter_title);
                bundle.putBoolean("is_back_enabled", true);
                // Expects this fragment to have an arguments bundle; its from_ball value is passed
                // on unchanged to the filter screen.
                bundle.putSerializable("from_ball", getArguments().getSerializable("from_ball"));

                Fragment fragment = BaseFragment.newInstance(FilterFragment.class, bundle);
                FragmentTransaction ft = Utils.getFragmentTransaction(getActivity());
                // The tag and back stack name are the same, so Back returns from the filter to
                // this map.
                ft.replace(R.id.frame, fragment, Constants.BackStackName.SHOP_FILTER.toString());
                ft.addToBackStack(Constants.BackStackName.SHOP_FILTER.toString());
                ft.commit();
                break;
            case R.id.buttonSearch: //boton de search
                bundle = new Bundle();
                bundle.putInt("fragment_title_id", R.string.shop_list_search);
                bundle.putBoolean("is_back_enabled", true);

                // The search screen gets the same title and back flags but no from_ball value.
                fragment = BaseFragment.newInstance(ShopSearch.class, bundle);
                ft = Utils.getFragmentTransaction(getActivity());
                ft.replace(R.id.frame, fragment, Constants.BackStackName.SHOP_SEARCH.toString());
                ft.addToBackStack(Constants.BackStackName.SHOP_SEARCH.toString());
                ft.commit();
                break;
            case R.id.buttonMenu: //Boton de menu (lista de shops)

                //TAGS
                YaapTagManager.getInstance().sendButtonClick(getActivity(), YaapTagManager.map_viewList, getScreenName());

                fragmentManager = activity.getSupportFragmentManager();
                // If a shop list fragment is still known to the manager, only the top back stack
                // entry is popped, which shows the list when it sits directly beneath this map.
                Fragment shopListFragment = fragmentManager.findFragmentByTag(Constants.BackStackName.SHOP_LIST.toString());

                if(shopListFragment != null) {
                    Log.i(TAG, "Pop Back Stack as required fragment is already available");
                    fragmentManager.popBackStackImmediate();
                }
                else {
                    bundle = new Bundle();
                    bundle.putInt("fragment_title_id", R.string.shop_list_title);
                    // A newly created list has no back button and uses the shop list menu layout.
                    bundle.putBoolean("is_back_enabled", false);
                    bundle.putInt("menu_layout_id", R.layout.shop_list_menu);

                    fragment = BaseFragment.newInstance(ShopListFragment.class, bundle);
                    ft = fragmentManager.beginTransaction();
                    ft.replace(R.id.frame, fragment, Constants.BackStackName.SHOP_LIST.toString());
                    ft.addToBackStack(Constants.BackStackName.SHOP_LIST.toString());
                    ft.commit();
                }
                break;
            default:
                break;
        }
    }
    /**
     * A tap on the selected marker deselects it; a tap on any other store marker selects it and
     * fills the card. The close button calls this with the selected marker, so it takes the
     * deselect path.
     */
    @Override
    public boolean onMarkerClick(final Marker marker) {

        //El marker de Localización del usuario no hace nada al hacer click sobre él
        if(!marker.equals(userPositionMarker)){

            RelativeLayout rl=(RelativeLayout) rootView.findViewById(R.id.shopitem);

            if (marker.equals(selectedMarker)){
                //Si es el mismo elemento elijo el icono y deselecciono

                rl.setVisibility(View.GONE);

                // The store is looked up by marker id to restore its category icon; a selected
                // marker always came from drawPois, which recorded it.
                ListStore store = hashMapStores.get(marker.getId());
                Category category;
                category = store.getCategory();
                CategoryType categoryType = CategoryType.parse(category.getIdentifier());
                marker.setIcon(BitmapDescriptorFactory.fromResource(categoryType.getPoiIconId()));




                selectedMarker=null;
            }else{

                // The card is filled before it is shown, so it never appears with an empty or
                // stale store for this marker.
                fillShopItem(marker);
                rl.setVisibility(View.VISIBLE);

                marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_mark_map_sel));

                // The previously selected marker, if any, gets its category icon back, so only one
                // marker shows the selected icon at a time.
                if(selectedMarker != null){
                    ListStore store = hashMapStores.get(selectedMarker.getId());
                    if(store!=null) {

                        Category category;
                        category = store.getCategory();
                        CategoryType categoryType = CategoryType.parse(category.getIdentifier());
                        selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(categoryType.getPoiIconId()));
                    }
                }
                selectedMarker=marker;
            }
        }
        // It must return false, this event will continue propagation
        return false;
    }

    /**
     * Fills the shop card for the marker's store and sets its click handlers. The close handler
     * captures this marker, so closing acts like tapping the marker again.
     */
    private void fillShopItem(final Marker marker){
        //Cargo los datos
        ImageView closeButton= (ImageView) rootView.findViewById(R.id.closebutton);
        closeButton.setVisibility(View.VISIBLE);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMarkerClick(marker);

            }
        });


        // With no store for the marker only a log line is written, and the card keeps its previous
        // contents.
        final ListStore store = hashMapStores.get(marker.getId());
        if (store == null) {
            Log.d(TAG, "Store null");
        }else{
            YaapTagManager.getInstance().sendButtonClick(getActivity(), YaapTagManager.map_shopPinDetail + store.getIdStore(), getScreenName());

            // Any earlier shop detail suffix is cut off before the new one is added, so
            // "shopsMap-ShopDetail-id_12" followed by store 34 becomes "shopsMap-ShopDetail-id_34"
            // rather than stacking suffixes.
            String screenName = getScreenName();
            if (screenName != null && screenName.contains("-ShopDetail-id_")) {
                screenName = screenName.substring(0, screenName.lastIndexOf("-ShopDetail-id_"));
            }
            setScreenName(screenName + "-ShopDetail-id_" + store.getIdStore());

            //LISTENER PARA CAMBIAR DE SCREEN
            rootView.findViewById(R.id.shopitem).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    //Request para traer detalle de la tienda
                    User user = User.getInstance(getActivity());
                    GetDetailStoreRequest request_detail_store = new GetDetailStoreRequest(store.getIdStore());
                    // Logged-in users get the registered request type. Either reply comes back
                    // through onEvent to processGetDetailStore; a failure while sending shows an
                    // error dialog instead.
                    if (user.isUserLogged()) {
                        try {
                            WSConnection.send(WSType.OFFER_GET_DETAIL_STORE_REGISTERED, activity, request_detail_store);
                        } catch (Exception e) {
                            Log.w(TAG, "Error sending get detail store (registered) request", e);
                            Utils.showDialog(activity, null, R.string.error_sending_add_card_request,
                                    R.string.button_accept, null);
                        }
                    } else {
                        try {
                            WSConnection.send(WSType.OFFER_GET_DETAIL_STORE, activity, request_detail_store);
                        } catch (Exception e) {
                            Log.w(TAG, "Error sending get detail store request", e);
                            Utils.showDialog(activity, null, R.string.error_sending_add_card_request,
                                    R.string.button_accept, null);
                        }
                    }
                }
            });

            //Muestro la imagen de fondo en el cuadro de vista
            ImageView ivBackground = (ImageView) rootView.findViewById(R.id.background);
            TextView tvDiscount = (TextView) rootView.findViewById(R.id.discount);
            TextView tvDistance = (TextView) rootView.findViewById(R.id.distance);
            TextView tvCategory = (TextView) rootView.findViewById(R.id.category);
            TextView tvTitle = (TextView) rootView.findViewById(R.id.title);


            // Loads the store's image into the card background.
            UIUtils.loadImage(getActivity(), store.getUrlImageLD(), ivBackground, null);
            Utils.displayOffer(tvDiscount, store.getListOffers(), 0);

            //Seteo la distancia si existe
            if (store.getDistance() != null) {
                String distance ="";

                // Distances are in km. Below 1 km they are shown in rounded metres, e.g. 0.4567
                // becomes 457. From 1 km up they use two decimals, e.g. 3.14159 becomes 3.14,
                // formatted in the default locale. With no distance, the view keeps its previous
                // text.
                if (store.getDistance() < 1.0d) {

                    //Si es menor a 1 km se muestra en metros
                    distance=activity.getString(R.string.shop_list_distance_prefix);
                    distance += " " + Math.round(store.getDistance()*1000);
                    distance+= " " + activity.getString(R.string.shop_list_distance_suffix_meters);
                }
                else{

                    distance=activity.getString(R.string.shop_list_distance_prefix);
                    distance += " " + String.format("%.2f",store.getDistance());
                    distance+= " " + activity.getString(R.string.shop_list_distance_suffix);

                }

                tvDistance.setText(distance);
            }

            //CATEGORIA
            Category category = store.getCategory();
            // The category type supplies the badge colour, and the category itself supplies the
            // badge text.
            CategoryType ct = CategoryType.parse(category.getIdentifier());

            tvCategory.setVisibility(View.VISIBLE);
            tvCategory.setText(category.getCategoryName());

            //COLOR DE LA CATEGORIA
            GradientDrawable gradientDrawable = (GradientDrawable) tvCategory.getBackground();
            // Expects the badge background to be a GradientDrawable; its fill is set to the
            // category colour resource.
            gradientDrawable.setColor(getActivity().getApplicationContext().getResources().getColor(
                            ct.getColorId()
                    )
            );

            //NOMBRE DE LA TIENDA
            tvTitle.setText(store.getName());
        }
    }

    /**
     * Fills the header with the total store count and a city name, or with a no-data text.
     */
    private void setHeader() {

        TextView textView = (TextView)rootView.findViewById(R.id.header);

        // A zero or negative server total shows no data.
        if(MasterData.totalStoresInServer <= 0){
            textView.setText(getString(R.string.shop_list_no_data));
        } else {

            int provinceInt = User.getInstance(getActivity()).getProvince();
            Province province = MasterData.provincesMap.get(provinceInt);
            // The user's own province must be known; if it isn't, no data is shown even when a
            // filtered province would resolve.
            if(province == null){
                textView.setText(getString(R.string.shop_list_no_data));
            } else {

                String city;

                // A province chosen in a FILTER search overrides the user's own province. If that
                // id is not in provincesMap, the user's own province is shown.
                Province filterProvince = null;
                if (searchEvent != null && searchEvent.getProvinceId()!=null && searchEvent.getType() == SearchEvent.Type.FILTER) {
                    filterProvince = MasterData.provincesMap.get(searchEvent.getProvinceId());
                }
                if (filterProvince != null) {
                    city = filterProvince.getProvinceName();
                }else{
                    // This lookup cannot be null here, because the same province id was checked
                    // above.
                    city = MasterData.provincesMap.get(User.getInstance(getActivity()).getProvince()).getProvinceName();
                }

                DecimalFormat df = new DecimalFormat();
                String header = getString(R.string.shop_list_header_html);
                // Both placeholders in the HTML template are replaced before it is parsed. For
                // example, a total of 1234 is written with the default locale's grouping, such as
                // 1,234.
                textView.setText(Html.fromHtml(header.replace("{number}", "" + df.format(MasterData.totalStoresInServer)).replace("{city}", city)));
            }
        }

    }

    /**
     * Anonymous and registered variants of each call share one handler; all other event types are
     * ignored.
     */
    @Override
    public void onEvent(WSConnectionEvent event) {
        WSType type = event.getEventType();
        switch (type) {
            case OFFER_GET_DETAIL_STORE:
            case OFFER_GET_DETAIL_STORE_REGISTERED:
                processGetDetailStore(event);
                break;
            case OFFER_GET_PERSONALIZED_OFFERS:
            case OFFER_GET_PERSONALIZED_OFFERS_REGISTERED:
                processGetPersonalizedOffers(event);
                break;
            default:
                break;
        }
    }
    /**
     * Passes three checks in order: the send result, the response class, and a response code of 0.
     * Only then are both tags sent and the store card opened with the returned store at position
     * 0.
     */
    private void processGetDetailStore(WSConnectionEvent event) {
        ConnectionSendResult result = event.getSendResult();
        if (result != ConnectionSendResult.OK) {
            Log.i(TAG, "Error received: " + result);
            Utils.showDialog(activity, R.string.error, R.string.error_requesting_card, R.string.button_accept, null);
        } else {
            Object responseObject = event.getResponse();
            if(! (responseObject instanceof GetDetailStoreResponse)) {
                Log.e(TAG, "Response is not valid");
                Utils.showDialog(activity, R.string.error, R.string.error_requesting_card, R.string.button_accept, null);
            } else {
                GetDetailStoreResponse response = (GetDetailStoreResponse) responseObject;
                int responseCode = response.getResponseInfo().getCode();
                if (responseCode != 0) {
                    Log.e(TAG, "ResponseInfo Code: " + responseCode);
                    String errorMessage = WSConnection.getServiceErrorMessage(response, activity);
                    Utils.showDialog(activity, R.string.error, errorMessage, R.string.button_accept, null);
                } else {

                    ListStore store = response.getStore();
                    YaapTagManager.getInstance().sendButtonClick(getActivity(), YaapTagManager.map_shopPinMap + store.getIdStore(), getScreenName());
                    YaapTagManager.getInstance().sendOpenScreen(getActivity(), YaapTagManager.shopsMapDetail + store.getIdStore());

                    Bundle bundle = new Bundle();
                    bundle.putString("fragment_title_string", store.getName());
                    bundle.putBoolean("is_back_enabled", true);
                    bundle.putSerializable("shop_card", store);
                    bundle.putInt("shop_position", 0);
                    Fragment fragment = BaseFragment.newInstance(ShopCardFragment.class, bundle);
                    FragmentTransaction ft = Utils.getFragmentTransaction(getActivity());
                    ft.replace(R.id.frame, fragment, Constants.BackStackName.SHOP_CARD.toString());
                    ft.addToBackStack(Constants.BackStackName.SHOP_CARD.toString());
                    ft.commit();
                }
            }
        }
    }

    /**
     * Uses the same three checks as the detail reply; an empty store list only logs.
     */
    private void processGetPersonalizedOffers(WSConnectionEvent event) {
        ConnectionSendResult result = event.getSendResult();
        if (result != ConnectionSendResult.OK) {
            Log.i(TAG, "Error received: " + result);
            Utils.showDialog(activity, R.string.error, R.string.error_receiving_data, R.string.button_accept, null);
        } else {
            Object responseObject = event.getResponse();
            if(! (responseObject instanceof GetPersonalizedOffersResponse)) {
                Log.e(TAG, "Response is not valid");
                Utils.showDialog(activity, R.string.error, R.string.error_receiving_data, R.string.button_accept, null);
            } else {
                GetPersonalizedOffersResponse response = (GetPersonalizedOffersResponse) responseObject;
                int responseCode = response.getResponseInfo().getCode();
                if (responseCode != 0) {
                    Log.e(TAG, "ResponseInfo Code: " + responseCode);
                    String errorMessage = WSConnection.getServiceErrorMessage(response, activity);
                    Utils.showDialog(activity, R.string.error, errorMessage, R.string.button_accept, null);
                } else {
                    //SHOP LIST
                    if (response.getListStores() == null || response.getListStores().size() == 0) {
                        Log.i(TAG, "No more stores received");
                    } else {
                        // The shared list is created on first use, so other screens reading
                        // MasterData.stores see the merged stores.
                        if(MasterData.stores == null) {
                            MasterData.stores = new ArrayList<>();
                        }
                        for(ListStore listStore : response.getListStores()) {
                            // Duplicates are decided by ListStore.equals, so a store already
                            // present is not added again.
                            if(!MasterData.stores.contains(listStore)) {
                                MasterData.stores.add(listStore);
                            }
                        }
                        // Redraws without moving the camera; only stores without a marker get a
                        // new one.
                        drawPois(false);
                    }
                }
            }
        }
    }

    /**
     * Requests more stores around the centre of the visible region.
     *
     * @param maxDistance maximum distance of the search, in meters
     */
    private void addMorePOIs(int maxDistance) {
        //Getting filters data
        Category category = null;
        List<String> categories = null;
        List<String> subcategories = null;
        Subcategory subcategory = null;
        String searchText = null;
        Integer provinceId = null;
        String sortBy = null;

        // The empty SearchEvent is kept in the field, so later calls and other methods see a
        // non-null search.
        if (searchEvent == null) {
            searchEvent = new SearchEvent(null
                    , null
                    , null);
        }
        category = searchEvent.getCategory();
        subcategory = searchEvent.getSubcategory();
        searchText = searchEvent.getSearchText();
        provinceId = searchEvent.getProvinceId();
        sortBy = searchEvent.getSortBy();

        // A single filter category becomes a one-item list, with its subcategory if any; otherwise
        // the event's own category list is sent, which may be null.
        if (category == null) {
            categories = searchEvent.getCategories();
        } else {//Solo deberia vir una en filtro pero en home podes tener mas
            categories = new ArrayList<String>(1);
            categories.add(category.getIdentifier());
            if (subcategory != null) {
                subcategories = new ArrayList<String>(1);
                subcategories.add(subcategory.getIdentifier());
            }
        }

        // Expects map to be set; the only caller, the refresh click, checks that first.
        VisibleRegion vr = map.getProjection().getVisibleRegion();

        WSType wsType;
        //LIST STORES
        User user = User.getInstance(getActivity());
        // The reply type matches the request type, and onEvent sends both to
        // processGetPersonalizedOffers.
        if (user.isUserLogged()) {
            wsType = WSType.OFFER_GET_PERSONALIZED_OFFERS_REGISTERED;
        } else {
            wsType = WSType.OFFER_GET_PERSONALIZED_OFFERS;
        }
        try {
            // The search is centred on the visible region's centre, with maxDistance in metres as
            // its radius, and keeps the saved province, categories, text and sort order.
            GetPersonalizedOffersRequest request = new GetPersonalizedOffersRequest(
                    MAX_SEARCH_RESULTS,
                    null,
                    provinceId,
                    maxDistance,
                    null,
                    null,
                    null,
                    categories,
                    subcategories,
                    null,
                    searchText,
                    sortBy,
                    null,
                    vr.latLngBounds.getCenter().latitude,
                    vr.latLngBounds.getCenter().longitude);
            WSConnection.send(wsType, getActivity(), request);
        } catch (Exception e) {
            // A failure while building or sending shows a generic error dialog and sends nothing.
            Utils.showDialog(activity, null, R.string.error_sending_data, R.string.button_accept, null);
        }
    }

    /**
     * Draw the points.
     *
     * @param moveCamera whether the camera should move to show all the points
     */
    private void drawPois(boolean moveCamera) {

        // The bounds collect every store position, including stores already drawn, so the fitted
        // camera covers the whole list.
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        // Set on every call so this fragment receives marker taps.
        map.setOnMarkerClickListener(this);
        //Habilito la localización del usuario
        if(ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED){
            // The location layer is turned on only if fine or coarse location permission is
            // granted; otherwise the map shows no user dot.
            map.setMyLocationEnabled(true);
        }

        List<ListStore> stores = MasterData.stores;

        // With no stores nothing is drawn and the camera does not move.
        if (stores != null && !stores.isEmpty()) {
            Log.i(TAG, "Drawing " + MasterData.stores.size() + " POIs");
            for (int c = 0; c < stores.size(); c++) {
                ListStore store = stores.get(c);

                Category category;
                category = store.getCategory();
                CategoryType categoryType = CategoryType.parse(category.getIdentifier());



                //Icono del marker
                MarkerOptions opt = new MarkerOptions();
                opt.position(new LatLng(
                        store.getLocationLat(),
                        store.getLocationLong()));
                // The marker id is the key that onMarkerClick and fillShopItem use to find the store.
                opt.title(store.getName());
                // The icon depends on the store's category; onMarkerClick restores this same icon
                // on deselection.
                opt.icon(BitmapDescriptorFactory.fromResource(categoryType.getPoiIconId()));
                bounds.include(new LatLng(store.getLocationLat(), store.getLocationLong()));
                // Stores already on the map keep their existing marker.
                if (!hashMapStores.containsValue(store)) {
                    Marker marker = map.addMarker(opt);
                    hashMapStores.put(marker.getId(), store);
                }

            }
            // Only the first drawing fits the camera; redraws after a refresh leave it where the
            // user put it.
            if (moveCamera) {
                User user = User.getInstance(getActivity());
                //Si no selecciono una provincia desde el filtro agrego mi punto a los POIs
                if ((searchEvent == null || searchEvent.getProvinceId() == null)
                        && user.getLatitud() != 0
                        && user.getLongitud() != 0) {
                    // The user's position is added only without a filtered province and when both
                    // coordinates are non-zero.
                    bounds.include(new LatLng(user.getLatitud(), user.getLongitud()));
                }
                // Fitting bounds needs the map's size, so the camera moves once the map has loaded.
                final LatLngBounds fit = bounds.build();
                // Replaces any earlier loaded callback. The bounds always hold at least one store,
                // which build needs, and are shown with 50 pixels of padding.
                map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                    @Override
                    public void onMapLoaded() {
                        map.animateCamera(CameraUpdateFactory.newLatLngBounds(fit, 50));
                    }
                });
            }
        }
    }
}
