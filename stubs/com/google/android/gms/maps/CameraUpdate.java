// Stand-in for Google Play services' com.google.android.gms.maps.CameraUpdate: one camera move, either
// to a target or to a zoom level.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    /** Where the camera moves to, or null if this update only zooms. */
    public final LatLng target;
    /** The zoom level set, or null if this update only moves. */
    public final Float zoom;

    CameraUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
