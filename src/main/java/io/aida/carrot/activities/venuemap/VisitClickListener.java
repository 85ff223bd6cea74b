/*
 * Handles the booth dialog's Visit button by opening ExhibitorDetailActivity for that booth's
 * exhibitor. It reaches the activity through the dialog's touch listener and passes the exhibitor
 * identity as the id extra.
 */
package io.aida.carrot.activities.venuemap;

import android.content.DialogInterface;
import android.content.Intent;

import io.aida.carrot.activities.exhibitors.ExhibitorDetailActivity;

class VisitClickListener implements DialogInterface.OnClickListener {
    final BoothDialogRunnable boothDialog;

    VisitClickListener(BoothDialogRunnable boothDialog) {
        this.boothDialog = boothDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent i = new Intent(this.boothDialog.touchListener.activity, ExhibitorDetailActivity.class);
        i.putExtra("id", this.boothDialog.booth.getIdentity());
        this.boothDialog.touchListener.activity.startActivity(i);
    }
}
