package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Maps API's SupportMapFragment (Google Maps needs the Play services program, not on
 * this host): a support-library fragment whose view is the stand-in GoogleMap's. As with the real one,
 * getMapAsync callbacks run on the main thread once the fragment's view (and so its map) exists. A
 * retained fragment keeps its map (markers, camera, listeners) when its view is made anew.
 */
public class SupportMapFragment extends Fragment {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<OnMapReadyCallback> waiting = new ArrayList<OnMapReadyCallback>();
    private GoogleMapOptions options;
    private GoogleMap map;

    public static SupportMapFragment newInstance(GoogleMapOptions options) {
        SupportMapFragment fragment = new SupportMapFragment();
        fragment.options = options;
        return fragment;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        waiting.add(callback);
        if (map != null) {
            deliverLater();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A retained fragment keeps its map across a rotation, as the real one does.
        if (map == null) {
            map = new GoogleMap(inflater.getContext());
        }
        deliverLater();
        return map.getView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (!getRetainInstance()) {
            map = null;
        }
    }

    private void deliverLater() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (map == null) {
                    return;
                }
                List<OnMapReadyCallback> ready = new ArrayList<OnMapReadyCallback>(waiting);
                waiting.clear();
                for (OnMapReadyCallback callback : ready) {
                    callback.onMapReady(map);
                }
            }
        });
    }
}
