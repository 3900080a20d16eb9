/*
 * Shows a single store on an embedded Google map and tracks how the user moves the camera.
 * onCreateView adds a SupportMapFragment as a child fragment. When the map is ready, listeners are
 * set and drawPois adds the store marker and animates the camera to it. The camera listener
 * compares each new position with lastCamPos and sends a tracking event with zoom direction, pan
 * direction and distance from the user's stored location. ignoreCameraChange and lastCamPos keep
 * the programmatic animation out of the tracking.
 */
package com.lanrara.yaapshopping.fragments;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.lanrara.yaapshopping.R;
import com.lanrara.yaapshopping.beans.User;
import com.lanrara.yaapshopping.business.data.ListStore;
import com.lanrara.yaapshopping.event.YaapTagManager;
import com.lanrara.yaapshopping.utils.Utils;

import java.text.DecimalFormat;

public class MapShopFragment extends BaseFragment {

	private static final String TAG = MapShopFragment.class.getSimpleName();
	private ListStore store;

	/**
	 * Baseline for the next camera comparison. Null means the next change only records a baseline.
	 */
	private CameraPosition lastCamPos;

	/**
	 * True while drawPois's camera animation runs, so those moves only update the baseline.
	 */
	private boolean ignoreCameraChange;

	/**
	 * Null until onMapReady, so drawPois may only run from there.
	 */
	private GoogleMap map;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		rootView = inflater.inflate(R.layout.map_shop, container, false);
		Utils.hideKeyboard(rootView);

		String screenName = getArguments().getString("screenName");
		if(screenName == null)
			screenName = YaapTagManager.shopsMap;
		setScreenName(screenName);

		// The store under "shop_card" must be present, since drawPois dereferences it without a
		// check.
		store = (ListStore) getArguments().getSerializable("shop_card");

		GoogleMapOptions gmo = new GoogleMapOptions().zoomControlsEnabled(false).rotateGesturesEnabled(false);

		SupportMapFragment mapFragment = SupportMapFragment.newInstance(gmo);
		// The map arrives asynchronously, so all map setup and drawPois happen inside this
		// callback.
		mapFragment.getMapAsync(new OnMapReadyCallback() {
			@Override
			public void onMapReady(GoogleMap googleMap) {
				map = googleMap;
				map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
					@Override
					public void onMapClick(LatLng latLng) {
						Log.d(TAG, "Map click");
					}
				});

				map.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {

					@Override
					public void onCameraChange(CameraPosition cameraPosition) {
						String changeString = "";
						String zoomChangeString = "";
						// The first camera change, and changes during the store animation, only
						// record a baseline and are not tracked.
						if(lastCamPos == null || ignoreCameraChange)
							lastCamPos = cameraPosition;
						else{
							// Equal zoom leaves the zoom text empty, so a pure pan reports only a
							// direction.
							if(cameraPosition.zoom != lastCamPos.zoom){
								if(cameraPosition.zoom > lastCamPos.zoom)
									zoomChangeString = zoomChangeString+"Zoom in";
								else
									zoomChangeString = zoomChangeString+"Zoom out";
							}
							// Ties count as down and left, so a zoom with no pan still reports
							// "Abajo-Izquierda". Moving from (40.1, -3.7) to (40.2, -3.8) gives
							// "Arriba-Izquierda".
							if(cameraPosition.target.latitude > lastCamPos.target.latitude)
								changeString = changeString + "Arriba";
							else
								changeString = changeString + "Abajo";

							if(cameraPosition.target.longitude > lastCamPos.target.longitude)
								changeString = changeString + "-Derecha";
							else
								changeString = changeString + "-Izquierda";

							lastCamPos = cameraPosition;

							Log.d(TAG, "TotalChange " + zoomChangeString + " " + changeString);
							String distance = "no geolocation";
							// A stored latitude of 0 counts as no location. Otherwise the distance
							// from the user to the new camera target is formatted with at most 2
							// decimals, using the default locale's separators.
							if(User.getInstance(getActivity()).getLatitud() != 0) {
								DecimalFormat newFormat = new DecimalFormat();
								newFormat.setMaximumFractionDigits(2);
								distance = newFormat.format(Utils.calculationByDistance(new LatLng(User.getInstance(getActivity()).getLatitud(), User.getInstance(getActivity()).getLongitud()), map.getCameraPosition().target));
							}
							// The event looks like "Move_Zoom in Arriba-Derecha_distance_1.25".
							YaapTagManager.getInstance().sendButtonClick(getActivity(), "Move_" + zoomChangeString + " " + changeString + "_distance_" + distance, getScreenName());
						}
					}
				});

				drawPois();
			}
		});

		// A child fragment manager ties the map fragment to this fragment's lifecycle, placing it
		// in mapFragmentHole.
		FragmentManager fragmentManager = getChildFragmentManager();
		FragmentTransaction fragmentTransaction =
				fragmentManager.beginTransaction();
		fragmentTransaction.add(R.id.mapFragmentHole, mapFragment);
		fragmentTransaction.commit();

		return rootView;

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	private void drawPois(){
		LatLng storeLatLng = new LatLng(store.getLocationLat(), store.getLocationLong());
		MarkerOptions opt = new MarkerOptions();
		opt.position(storeLatLng);
		opt.title(store.getName());
		opt.snippet(store.getAddress());
		opt.icon(BitmapDescriptorFactory.fromResource(R.drawable.poi));
		// The info window opens at the icon's top centre. The icon's bottom-left corner sits on
		// the store position.
		opt.infoWindowAnchor(0.5f,  0);
		opt.anchor(0,1);

		map.addMarker(opt);

		// The my-location layer is enabled only with a location permission, since the maps API
		// throws a SecurityException without one.
		if (ActivityCompat.checkSelfPermission(getActivity(),Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(getActivity(),Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			map.setMyLocationEnabled(true);
		}

		// Set before animating so the camera changes the animation produces are not tracked as
		// user moves.
		ignoreCameraChange = true;
		map.animateCamera(CameraUpdateFactory.newLatLngZoom(
				storeLatLng, 18), new GoogleMap.CancelableCallback() {
			@Override
			public void onFinish() {
				// Clearing the baseline makes the first change after the animation only record a
				// position. A cancelled animation, for example one interrupted by a gesture, keeps
				// the last animated position as the baseline.
				ignoreCameraChange = false;
				lastCamPos = null;
			}

			@Override
			public void onCancel() {
				ignoreCameraChange = false;
			}
		});

	}

	/**
	 * Sends nothing when the form is cancelled.
	 */
	@Override
	public void sendCancelForm() {

	}

}
