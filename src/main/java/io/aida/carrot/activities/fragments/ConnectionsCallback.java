/*
 * Callback that passes a fetched list of attendees (Speaker2) to the Connect fragment's adapter
 * through setSpeakers.
 */
package io.aida.carrot.activities.fragments;

import io.aida.carrot.faq.Speaker2;

import java.util.List;

class ConnectionsCallback extends io.aida.carrot.util.ResultCallback<List<Speaker2>> {
    final ConnectFragment fragment;

    ConnectionsCallback(ConnectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(List<Speaker2> result) {
        fragment.connectionsAdapter.setSpeakers(result);
    }
}
