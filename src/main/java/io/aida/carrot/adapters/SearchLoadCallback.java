/*
 * Receives the connection list returned after sending a chat request. A null list means offline
 * and only shows a toast. Otherwise setConnections re-indexes connections, recounts unread
 * messages, re-sorts and redraws, so the speaker's row turns to pending.
 */
package io.aida.carrot.adapters;

import android.widget.Toast;

import io.aida.carrot.faq.ConnectionRequest;
import io.aida.carrot.util.ResultCallback;

import java.util.List;

class SearchLoadCallback extends ResultCallback<List<ConnectionRequest>> {
    final SearchableConnectAdapter adapter;

    SearchLoadCallback(SearchableConnectAdapter searchableConnectAdapter) {
        this.adapter = searchableConnectAdapter;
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
