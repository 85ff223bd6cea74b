package io.aida.carrot.activities.venuemap;

import android.content.DialogInterface;
import android.content.Intent;

import io.aida.carrot.activities.exhibitors.ExhibitorDetailActivity;

/**
 * Opens the detail screen for the tapped booth's exhibitor.
 */
class VisitClickListener implements DialogInterface.OnClickListener {
    final BoothDialogRunnable dialog;

    VisitClickListener(BoothDialogRunnable dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The parameter named dialog hides the field, so this.dialog is the runnable, not the
        // DialogInterface.
        Intent i = new Intent(this.dialog.touchListener.activity, ExhibitorDetailActivity.class);
        i.putExtra("id", this.dialog.booth.getIdentity());
        this.dialog.touchListener.activity.startActivity(i);
    }
}
