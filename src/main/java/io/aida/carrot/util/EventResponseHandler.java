/*
 * Logs request failures as warnings under the EventService tag and leaves success callbacks to the
 * JsonHttpResponseHandler defaults.
 */
package io.aida.carrot.util;

import android.util.Log;

import org.apache.http.Header;
import org.json.JSONObject;

public class EventResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {
    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject jsonObject) {
        Log.w("EventService", String.format("Failed with status code: %d, response: %s", statusCode, jsonObject), throwable);
    }

    /**
     * Handles failures whose body was not parsed as JSON and logs the raw string instead.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        Log.w("EventService", String.format("Failed with status code: %d, response: %s", statusCode, responseString), throwable);
    }
}
