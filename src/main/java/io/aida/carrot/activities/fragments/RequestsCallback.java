/*
 * Callback that passes fetched attendees (Speaker2) to the Requests fragment's adapter through
 * setSpeakers.
 */
package io.aida.carrot.activities.fragments;

import io.aida.carrot.faq.Speaker2;
import io.aida.carrot.util.ResultCallback;

import java.util.List;

class RequestsCallback extends ResultCallback<List<Speaker2>> {
    final RequestsFragment fragment;

    RequestsCallback(RequestsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(List<Speaker2> result) {
        fragment.requestsAdapter.setSpeakers(result);
    }
}
