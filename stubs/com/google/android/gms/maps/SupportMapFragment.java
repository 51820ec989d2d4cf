package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

/**
 * Stand-in for the Maps SDK's SupportMapFragment: a real Fragment whose view is a plain empty
 * FrameLayout. It holds one stand-in map ({@code i4.a_2}); {@code R} (getMapAsync) hands it to the
 * callback on the main thread once the view exists. {@code S} is newInstance(options).
 */
public class SupportMapFragment extends Fragment {
    public final i4.a_2 map = new i4.a_2();
    private final ArrayList<i4.c> pending = new ArrayList<>();

    public static SupportMapFragment S(GoogleMapOptions options) {
        SupportMapFragment fragment = new SupportMapFragment();
        // Only the camera is read, set on the map rather than kept in arguments as the Maps SDK
        // does, so recreation loses it.
        if (options != null && options.n != null) {
            fragment.map.camera = options.n;
        }
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        map.view = view;
        for (i4.c callback : pending) {
            deliver(callback);
        }
        pending.clear();
    }

    public void R(i4.c callback) {
        if (map.view == null) {
            pending.add(callback);
        } else {
            deliver(callback);
        }
    }

    private void deliver(i4.c callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.o(map));
    }
}
