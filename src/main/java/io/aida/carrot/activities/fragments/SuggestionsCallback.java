/*
 * Callback that passes fetched connection requests to the Requests fragment's adapter through
 * setConnections, the same method refresh() uses for the service's current connects.
 */
package io.aida.carrot.activities.fragments;

import io.aida.carrot.faq.ConnectionRequest;
import io.aida.carrot.util.ResultCallback;

import java.util.List;

class SuggestionsCallback extends ResultCallback<List<ConnectionRequest>> {
    final RequestsFragment fragment;

    SuggestionsCallback(RequestsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(List<ConnectionRequest> result) {
        fragment.requestsAdapter.setConnections(result);
    }
}
