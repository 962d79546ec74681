package com.velrolio.android.saferwalk;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.SupportMapFragment;

import unnamed.TouchTrackingLayout;

/**
 * Puts the map view inside a TouchTrackingLayout so touches on the map can be observed without
 * replacing the map's own handling.
 */
public class MySupportMapFragment extends SupportMapFragment {

    private View mapView;
    private TouchTrackingLayout touchContainer;

    // Wraps the map view so that touches on it can be observed.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mapView = super.onCreateView(inflater, container, savedInstanceState);
        touchContainer = new TouchTrackingLayout(getActivity());
        touchContainer.addView(mapView);
        return touchContainer;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * touchContainer exists only after onCreateView has built the view; calling this earlier throws
     * NullPointerException.
     */
    public void setTouchListener(View.OnTouchListener touchListener) {
        this.touchContainer.setMyTouchListner(touchListener);
    }

    public boolean isTouchEnabled() {
        return this.touchContainer.isTouching();
    }

    /**
     * Returns the inner map view, not the TouchTrackingLayout wrapper that onCreateView handed back.
     */
    @Override
    public View getView() {
        return mapView;
    }
}
