package io.aida.carrot.activities.timeline;

import android.content.DialogInterface;

/**
 * Needed so the dialog has a positive button; PostMessageClickListener handles the real clicks.
 */
class SubmitClickListener implements DialogInterface.OnClickListener {
    final TimelineActivity activity;

    SubmitClickListener(TimelineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // Submitting is handled by the listener set on the positive button after the dialog is shown
    }
}
