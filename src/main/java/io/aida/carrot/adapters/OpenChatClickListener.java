/*
 * Handles a tap on a search row by opening ChatActivity for that connection, but only when the
 * connection is accepted; taps in any other state do nothing.
 */
package io.aida.carrot.adapters;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import io.aida.carrot.activities.profile.ChatActivity;
import io.aida.carrot.faq.ConnectionRequest;

class OpenChatClickListener implements View.OnClickListener {
    final SearchableConnectAdapter adapter;
    final boolean accepted;
    final ConnectionRequest connection;

    OpenChatClickListener(SearchableConnectAdapter searchableConnectAdapter, boolean accepted, ConnectionRequest connectionRequest) {
        this.adapter = searchableConnectAdapter;
        this.accepted = accepted;
        this.connection = connectionRequest;
    }

    @Override
    public void onClick(View v) {
        if (this.accepted) {
            // The data URI is just the connection id as text, such as "42". connection is non-null
            // here because the adapter passes accepted as true only when a connection exists.
            this.adapter.context.startActivity(new Intent("CHAT_OPEN_ACTION", Uri.parse(String.valueOf(this.connection.getId())), this.adapter.context, ChatActivity.class));
        }
    }
}
