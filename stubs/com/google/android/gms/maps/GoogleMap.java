// Stand-in for Google Play services' com.google.android.gms.maps.GoogleMap. It draws nothing: it
// records the camera updates and markers in order, so tests can read them.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    private final UiSettings uiSettings = new UiSettings();
    private final List<CameraUpdate> cameraUpdates = new ArrayList<CameraUpdate>();
    private final List<Marker> markers = new ArrayList<Marker>();

    GoogleMap() {
    }

    public void moveCamera(CameraUpdate update) {
        cameraUpdates.add(update);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options.getPosition());
        markers.add(marker);
        return marker;
    }

    public List<CameraUpdate> getCameraUpdates() {
        return new ArrayList<CameraUpdate>(cameraUpdates);
    }

    public List<Marker> getMarkers() {
        return new ArrayList<Marker>(markers);
    }
}
