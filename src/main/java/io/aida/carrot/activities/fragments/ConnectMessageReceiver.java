/*
 * Broadcast receiver that, on each "connect_message" broadcast, makes the Connect fragment's
 * ConnectMessageService fetch messages and then refreshes unread counts through
 * ReceiverResultCallback.
 */
package io.aida.carrot.activities.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ConnectMessageReceiver extends BroadcastReceiver {
    final ConnectFragment fragment;

    ConnectMessageReceiver(ConnectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // If the intent has no "id" extra, -1 is passed.
        fragment.connectService.fetchMessages(intent.getIntExtra("id", -1),
                new ReceiverResultCallback(this));
    }
}
