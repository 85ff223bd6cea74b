/*
 * Receives the response to DelegateService.acceptConnect. On success it saves the returned
 * connection array through the delegate service's connect repository in a transaction and hands
 * the saved list to the callback. On failure the callback gets null.
 */
package io.aida.carrot.services;

import io.aida.carrot.faq.ConnectionRequest;
import io.aida.carrot.util.EventResponseHandler;
import io.aida.carrot.util.ResultCallback;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;

class ConnectAcceptResponseHandler extends EventResponseHandler {
    final DelegateService service;
    final ResultCallback callback;

    ConnectAcceptResponseHandler(DelegateService service, ResultCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onSuccess(int status, Header[] headers, JSONArray responseBody) {
        List<ConnectionRequest> result;
        service.connectDao.beginTransaction();
        result = service.connectDao.saveConnects(responseBody);
        service.connectDao.setTransactionSuccessful();
        service.connectDao.endTransaction();
        callback.onResult(result);
    }

    @Override
    public void onFailure(int status, Header[] headers, String responseString, Throwable error) {
        callback.onResult(null);
    }
}
