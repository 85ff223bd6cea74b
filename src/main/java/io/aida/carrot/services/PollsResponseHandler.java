/*
 * Receives the published polls as a JSON array, stores them for the edition in one pollStore
 * transaction and passes the tag-filtered result to the caller's callback.
 */
package io.aida.carrot.services;

import io.aida.carrot.faq.PollList;
import io.aida.carrot.util.EventResponseHandler;
import io.aida.carrot.util.ResultCallback;

import org.apache.http.Header;
import org.json.JSONArray;

class PollsResponseHandler extends EventResponseHandler {
    final PollService owner;
    final int editionId;
    final ResultCallback callback;

    PollsResponseHandler(PollService owner, int editionId, ResultCallback callback) {
        this.owner = owner;
        this.editionId = editionId;
        this.callback = callback;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
        try {
            owner.pollStore.beginTransaction();
            PollList poll = owner.pollStore.savePoll(editionId, response);
            owner.pollStore.setTransactionSuccessful();
            // The callback runs before endTransaction, so it executes while the transaction is
            // still open; if it throws, the success mark is already set.
            callback.onResult(owner.buildPollResult(poll));
        } finally {
            owner.pollStore.endTransaction();
        }
    }
}
