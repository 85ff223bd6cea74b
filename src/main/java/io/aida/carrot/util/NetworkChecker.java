/*
 * Reports whether the device has an active network, through one shared instance whose static
 * context is replaced on every getInstance call.
 */
package io.aida.carrot.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkChecker {
    static Context context;
    private static NetworkChecker instance = new NetworkChecker();

    public static NetworkChecker getInstance(Context ctx) {
        context = ctx;
        return instance;
    }

    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // A network that is still connecting counts as online.
        if (netInfo != null && netInfo.isConnectedOrConnecting())
            return true;
        return false;
    }
}
