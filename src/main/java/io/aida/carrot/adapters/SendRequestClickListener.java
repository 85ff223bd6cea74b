/*
 * Asks the user to confirm sending a chat request to one speaker and warns that it can't be
 * revoked. Proceed hands off to SendRequestConfirmListener, which reads this listener's adapter
 * and speaker, and Cancel only dismisses the dialog.
 */
package io.aida.carrot.adapters;

import android.view.View;

import io.aida.carrot.faq.Speaker2;

class SendRequestClickListener implements View.OnClickListener {
    final SearchableConnectAdapter adapter;
    final Speaker2 speaker;

    SendRequestClickListener(SearchableConnectAdapter searchableConnectAdapter, Speaker2 speaker) {
        this.adapter = searchableConnectAdapter;
        this.speaker = speaker;
    }

    @Override
    public void onClick(View v) {
        this.adapter.showDialog("Request Chat", String.format("We will send a chat request to %s. You won't be able to revoke the request.", this.speaker.getFullName()), "Proceed", true, new SendRequestConfirmListener(this), "Cancel", true);
    }
}
