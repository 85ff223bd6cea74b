// Stand-in for Google Play services' com.google.android.gms.maps.MapsInitializer. The stand-in map
// needs no set-up, so initializing always succeeds.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    /** ConnectionResult.SUCCESS. */
    private static final int SUCCESS = 0;

    private MapsInitializer() {
    }

    public static int initialize(Context context) {
        return SUCCESS;
    }
}
