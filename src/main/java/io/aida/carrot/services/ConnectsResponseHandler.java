/*
 * Receives the response to DelegateService.fetchConnects, saves the returned connection array
 * through the connect repository in a transaction, and hands the saved list to the callback.
 */
package io.aida.carrot.services;

import io.aida.carrot.faq.ConnectionRequest;
import io.aida.carrot.util.EventResponseHandler;
import io.aida.carrot.util.ResultCallback;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;

class ConnectsResponseHandler extends EventResponseHandler {
    final DelegateService service;
    final ResultCallback callback;

    ConnectsResponseHandler(DelegateService service, ResultCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onSuccess(int status, Header[] headers, JSONArray responseBody) {
        List<ConnectionRequest> result;
        // The finally block ends the transaction even when saving throws, and in that case the
        // callback is not called.
        try {
            service.connectDao.beginTransaction();
            result = service.connectDao.saveConnects(responseBody);
            service.connectDao.setTransactionSuccessful();
        } finally {
            service.connectDao.endTransaction();
        }
        callback.onResult(result);
    }

}
