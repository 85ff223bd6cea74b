/*
 * Tells the user that their chat request to this speaker is still pending. The dialog's only
 * button, Ok, dismisses it; the null confirm text and listener go unused because showPositive is
 * false.
 */
package io.aida.carrot.adapters;

import android.view.View;

import io.aida.carrot.faq.Speaker2;

class PendingRequestClickListener implements View.OnClickListener {
    final SearchableConnectAdapter adapter;
    final Speaker2 speaker;

    PendingRequestClickListener(SearchableConnectAdapter searchableConnectAdapter, Speaker2 speaker) {
        this.adapter = searchableConnectAdapter;
        this.speaker = speaker;
    }

    @Override
    public void onClick(View v) {
        this.adapter.showDialog("Request Chat", String.format("Your chat request to %s is pending.", this.speaker.getFullName()), null, false, null, "Ok", true);
    }
}
