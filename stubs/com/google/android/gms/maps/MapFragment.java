// Stand-in for Google Play services' com.google.android.gms.maps.MapFragment (pre-2016 API with
// getMap()). No map renderer can be had here: the fragment shows a plain view, and its GoogleMap
// records what the app does with it.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class MapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new View(inflater.getContext());
    }

    public GoogleMap getMap() {
        return map;
    }
}
