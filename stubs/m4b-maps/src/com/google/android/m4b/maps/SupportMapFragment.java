package com.google.android.m4b.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.m4b.maps.model.BitmapDescriptorFactory;

/**
 * Stand-in for Google Maps for Business' SupportMapFragment (Maps for Business needs Google's map
 * program and service, which can't be had here): a support-library fragment whose view is the stand-in
 * GoogleMap's. As with the real one, getMap() is null until the fragment's view has been made, and then
 * the same map (camera, markers, listeners) for the fragment's life, its view made anew with the
 * fragment's.
 */
public class SupportMapFragment extends Fragment {

    private GoogleMapOptions options;
    private GoogleMap map;
    private boolean hasView;

    public static SupportMapFragment newInstance() {
        return new SupportMapFragment();
    }

    public static SupportMapFragment newInstance(GoogleMapOptions options) {
        SupportMapFragment fragment = new SupportMapFragment();
        fragment.options = options;
        return fragment;
    }

    /** The map, or null while the fragment has no view yet (as the real getMap). */
    public GoogleMap getMap() {
        return hasView ? map : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        BitmapDescriptorFactory.markInitialized();
        if (map == null) {
            map = new GoogleMap(inflater.getContext().getApplicationContext(), options);
        }
        hasView = true;
        return map.newView(inflater.getContext());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        hasView = false;
    }
}
