package io.aida.carrot.adapters;

import com.squareup.picasso.Callback;

/**
 * Only onSuccess() changes state: it marks the holder's image as loaded.
 */
class MarkLoadedCallback implements Callback {
    final ChatAdapter adapter;
    final MessageHolder holder;

    MarkLoadedCallback(ChatAdapter chatAdapter, MessageHolder messageHolder) {
        this.adapter = chatAdapter;
        this.holder = messageHolder;
    }

    @Override
    public void onSuccess() {
        this.holder.imageLoaded = true;
    }

    @Override
    public void onError() {
    }
}
