/*
 * Handles the Cancel button of the poll sign-in dialog. Its body is empty, so the dialog just
 * closes.
 */
package io.aida.carrot.adapters;

import android.content.DialogInterface;

class PollSignInCancelListener implements DialogInterface.OnClickListener {
    final PollsAdapter adapter;

    PollSignInCancelListener(PollsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
