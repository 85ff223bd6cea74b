/*
 * Hands a successful message-list response from ConnectMessageService.fetchMessages to
 * parseMessages, which saves it for this connection, and passes the saved messages to the
 * callback.
 */
package io.aida.carrot.services;

import io.aida.carrot.faq.Message2;
import io.aida.carrot.util.EventResponseHandler;
import io.aida.carrot.util.ResultCallback;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;

class MessagesResponseHandler extends EventResponseHandler {
    final ConnectMessageService service;
    final int connectId;
    final ResultCallback callback;

    MessagesResponseHandler(ConnectMessageService service, int connectId, ResultCallback callback) {
        this.service = service;
        this.connectId = connectId;
        this.callback = callback;
    }

    @Override
    public void onSuccess(int status, Header[] headers, JSONArray responseBody) {
        List<Message2> result = service.parseMessages(responseBody, connectId);
        callback.onResult(result);
    }


}
