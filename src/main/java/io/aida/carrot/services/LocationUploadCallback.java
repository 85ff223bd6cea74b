/*
 * Turns an HTTP text response into a yes/no result for a ResultCallback: only a success carrying
 * status 200 reports true, and every failure reports false.
 */
package io.aida.carrot.services;

import io.aida.carrot.util.ResultCallback;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

class LocationUploadCallback extends com.loopj.android.http.TextHttpResponseHandler {
    final ResultCallback callback;
    final PostService postService;

    LocationUploadCallback(PostService postService, ResultCallback callback) {
        this.postService = postService;
        this.callback = callback;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        callback.onResult(false);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        // Other statuses that still reach onSuccess, such as 201 or 204, are reported as false.
        if (statusCode != HttpStatus.SC_OK) {
            callback.onResult(false);
            // some other error ...
        } else {
            callback.onResult(true);
        }
    }

}
