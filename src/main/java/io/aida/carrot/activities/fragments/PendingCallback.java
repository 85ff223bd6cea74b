/*
 * Callback that passes fetched connection requests to the Connect fragment's adapter through
 * setConnections.
 */
package io.aida.carrot.activities.fragments;

import io.aida.carrot.faq.ConnectionRequest;

import java.util.List;

class PendingCallback extends io.aida.carrot.util.ResultCallback<List<ConnectionRequest>> {
    final ConnectFragment fragment;

    PendingCallback(ConnectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(List<ConnectionRequest> result) {
        fragment.connectionsAdapter.setConnections(result);
    }
}
