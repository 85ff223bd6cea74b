/*
 * Receives the connection list returned after accepting a request. A null list is treated as
 * offline and only shows a toast. Otherwise ConnectAdapter.setConnections rebuilds the rows, which
 * removes the now accepted request.
 */
package io.aida.carrot.adapters;

import android.widget.Toast;

import io.aida.carrot.faq.ConnectionRequest;
import io.aida.carrot.util.ResultCallback;

import java.util.List;

class ConnectionsLoadCallback extends ResultCallback<List<ConnectionRequest>> {
    final ConnectAdapter adapter;

    ConnectionsLoadCallback(ConnectAdapter connectAdapter) {
        this.adapter = connectAdapter;
    }

    @Override
    public void onResult(List<ConnectionRequest> result) {
        if (result == null) {
            Toast.makeText(this.adapter.context, "This action cannot be performed in offline mode. Please check your network connection.", Toast.LENGTH_SHORT).show();
        } else {
            this.adapter.setConnections(result);
        }
    }
}
