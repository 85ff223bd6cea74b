package io.aida.carrot.adapters;

import com.b.a.m;

/**
 * Only a() changes state: it marks the holder's image as loaded.
 */
class MarkLoadedCallback implements m {
    final ChatAdapter adapter;
    final MessageHolder holder;

    MarkLoadedCallback(ChatAdapter chatAdapter, MessageHolder messageHolder) {
        this.adapter = chatAdapter;
        this.holder = messageHolder;
    }

    @Override
    public void a() {
        this.holder.imageLoaded = true;
    }

    @Override
    public void b() {
    }
}
