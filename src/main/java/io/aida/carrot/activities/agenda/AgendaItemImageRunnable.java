/*
 * Carries an adapter, an event and a view holder so that the adapter's image loading for that
 * event can be posted to a Handler and run later against the holder's image view.
 */
package io.aida.carrot.activities.agenda;

import io.aida.carrot.faq.Event;

class AgendaItemImageRunnable implements Runnable {
    final AgendaItemAdapter adapter;
    final Event session;
    final AgendaItemViewHolder holder;

    AgendaItemImageRunnable(AgendaItemAdapter adapter, Event session, AgendaItemViewHolder holder) {
        this.adapter = adapter;
        this.session = session;
        this.holder = holder;
    }

    @Override
    public void run() {
        adapter.loadImage(session, holder.imageView);
    }
}
