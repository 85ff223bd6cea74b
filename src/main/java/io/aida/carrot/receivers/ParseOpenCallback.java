package io.aida.carrot.receivers;

import android.util.Log;

import com.parse.gs;
import com.parse.rh;

class ParseOpenCallback implements rh {
    @Override
    public void a(gs ex) {
        // A null argument means the open was recorded.
        if (ex == null) {
            Log.d("com.parse.analytics", "pushed app open analytics to parse");
        } else {
            Log.e("com.parse.analytics", "failed to push app open analytics to parse", ex);
        }
    }
}
