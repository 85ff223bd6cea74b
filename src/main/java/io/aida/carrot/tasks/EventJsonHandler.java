package io.aida.carrot.tasks;

import io.aida.carrot.faq.Event2;
import io.aida.carrot.util.EventResponseHandler;
import io.aida.carrot.util.ResultCallback;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Builds an Event2 from the response through editionService.saveEvent and passes it to the
 * callback. Only the success path is handled here.
 */
class EventJsonHandler extends EventResponseHandler {
    final EventFetcher repository;
    final ResultCallback callback;

    EventJsonHandler(EventFetcher repository, ResultCallback callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        Event2 event = this.repository.editionService.saveEvent(response);
        callback.onResult(event);
    }
}
