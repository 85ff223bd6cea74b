/*
 * Turns the text response of AttendeeService.connectFacebook into a boolean for the caller. The
 * result is true only when the success callback sees status 200; any other success status and
 * every failure give false.
 */
package io.aida.carrot.services;

import io.aida.carrot.util.ResultCallback;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

class ConnectResponseHandler extends com.loopj.android.http.TextHttpResponseHandler {
    final AttendeeService service;
    final ResultCallback callback;

    ConnectResponseHandler(AttendeeService service, ResultCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onFailure(int status, Header[] headers, String responseBody, Throwable error) {
        callback.onResult(false);
    }

    @Override
    public void onSuccess(int status, Header[] headers, String responseBody) {
        if (status != HttpStatus.SC_OK) {
            callback.onResult(false);
        } else {
            callback.onResult(true);
        }
    }
}
