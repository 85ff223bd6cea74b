/*
 * Handles the negative button of the directions dialog in ExhibitorsActivity by doing nothing; the
 * dialog closes on its own.
 */
package io.aida.carrot.activities.exhibitors;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
    final ExhibitorsActivity activity;

    DialogCancelListener(ExhibitorsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
