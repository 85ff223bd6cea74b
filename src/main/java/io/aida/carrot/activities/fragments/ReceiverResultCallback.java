/*
 * Callback for a message fetch started by ConnectMessageReceiver; it ignores the returned messages
 * and only asks the Connect fragment's adapter to update its unread counts.
 */
package io.aida.carrot.activities.fragments;

import io.aida.carrot.faq.Message2;

import java.util.List;

class ReceiverResultCallback extends io.aida.carrot.util.ResultCallback<List<Message2>> {
    final ConnectMessageReceiver receiver;

    ReceiverResultCallback(ConnectMessageReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onResult(List<Message2> result) {
        receiver.fragment.connectionsAdapter.updateUnreadCounts();
    }
}
