/*
 * Picasso callback for a ConnectAdapter card photo. It restores the anon placeholder when loading
 * fails or when the card has meanwhile been rebound to another position.
 */
package io.aida.carrot.adapters;

import com.squareup.picasso.Callback;

class ConnectImageCallback implements Callback {
    final ConnectAdapter adapter;
    final int position;
    final ConnectCardHolder holder;

    ConnectImageCallback(ConnectAdapter connectAdapter, int position, ConnectCardHolder connectCardHolder) {
        this.adapter = connectAdapter;
        this.position = position;
        this.holder = connectCardHolder;
    }

    @Override
    public void onSuccess() {
        // If the card was bound at 3 but now shows row 7, then 3 differs from 7, so the late photo
        // is replaced by the placeholder.
        if (this.position != this.holder.position) {
            this.holder.resetImage();
        }
    }

    @Override
    public void onError() {
        this.holder.resetImage();
    }
}
