/*
 * On Proceed, sends the chat request by passing the speaker id held by the click listener that
 * opened the dialog to SearchableConnectAdapter.sendRequest.
 */
package io.aida.carrot.adapters;

import android.content.DialogInterface;

class SendRequestConfirmListener implements DialogInterface.OnClickListener {
    final SendRequestClickListener clickListener;

    SendRequestConfirmListener(SendRequestClickListener sendRequestClickListener) {
        this.clickListener = sendRequestClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.clickListener.adapter.sendRequest(this.clickListener.speaker.getId());
    }
}
