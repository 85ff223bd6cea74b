/*
 * Save callback that logs at debug level when the app-open analytics push to Parse succeeds, and
 * at error level, with the exception, when it fails.
 */
package io.aida.carrot.receivers;

import android.util.Log;

import com.parse.ParseException;
import com.parse.SaveCallback;

public class ParseOpenCallback implements SaveCallback {
    @Override
    public void done(ParseException ex) {
        if (ex == null) {
            Log.d("com.parse.analytics", "pushed app open analytics to parse");
        } else {
            Log.e("com.parse.analytics", "failed to push app open analytics to parse", ex);
        }
    }
}
