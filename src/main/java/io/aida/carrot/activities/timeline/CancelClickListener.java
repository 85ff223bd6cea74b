/*
 * Handles Cancel on the post-message dialog. Nothing runs, so the dialog just closes and the typed
 * text goes with it.
 */
package io.aida.carrot.activities.timeline;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final TimelineActivity activity;

    CancelClickListener(TimelineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {

    }

}
